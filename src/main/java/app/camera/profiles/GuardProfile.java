/*
 * Keeps the base common entries and re-puts auto-record. The parking-guard command with cmd 8020
 * is added after the common entries are in place.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class GuardProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    super.addCommonCommands();
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();
    commands.put(AbsApi.Config_Parking_Guard.name(), new CmdEntry("/?custom=1&cmd=8020&par=", "8020"));
  }
}
