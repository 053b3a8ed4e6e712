/*
 * Common entries are limited to auto-record and wide-dynamic, so ADAS is absent. The call after
 * super.loadCommands re-puts the same two keys.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class RecordWideProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();
  }
}
