/*
 * The empty addCommonCommands leaves only the base album and optional logon entries, without
 * wide-dynamic, ADAS or auto-record.
 */
package app.camera.profiles;

import com.dalterex.app.core.modules.camera.model.Device;

public class EmptyProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
  }
}
