/*
 * Keeps the base common set, then replaces its empty wide-dynamic entry with one carrying cmd
 * 2004. This put must follow super.loadCommands to win.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class WideDynamicProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    super.addCommonCommands();
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry("/?custom=1&cmd=2004&par=", "2004"));
  }
}
