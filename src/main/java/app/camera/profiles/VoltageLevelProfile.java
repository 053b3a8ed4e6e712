/*
 * Devices whose sp matches MEIXIN get voltage-level items, speaker level, parking duration and
 * parking frame commands (cmds 8037, 8038, 3040, 3041) plus a start-up voice entry. Other devices
 * get the base entries plus auto-record.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;
import app.oem.OemUtils;

public class VoltageLevelProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
    // Reads the device field, which loadCommands sets before calling this method. A call made
    // before any load sees a null device.
    if (OemUtils.isSpIn(device, "MEIXIN")) {  // every model of this sp gets the start-up voice setting
      commands.put(AbsApi.Config_Voice_StartUp.name(), new CmdEntry(""));
    }
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    if (OemUtils.isSpIn(device, "MEIXIN")) {
      commands.put(AbsApi.Config_Volgate_level_items.name(),
          new CmdEntry("/?custom=1&cmd=8037&par=", "8037"));
      commands.put(AbsApi.Config_Voice_SpeakerLevel.name(),
          new CmdEntry("/?custom=1&cmd=8038&par=", "8038"));
      commands.put(AbsApi.Config_Parking_DurationLimit.name(),
          new CmdEntry("/?custom=1&cmd=3040&par=", "3040"));
      commands.put(AbsApi.Config_Parking_RecFrame.name(),
          new CmdEntry("/?custom=1&cmd=3041&par=", "3041"));
    }
  }
}
