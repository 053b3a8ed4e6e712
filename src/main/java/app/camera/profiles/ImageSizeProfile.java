/*
 * Overrides the common set with only the snapshot image-size entry, so the base wide-dynamic, ADAS
 * and auto-record entries are never added.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class ImageSizeProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_Snapshot_ImageSize.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
  }
}
