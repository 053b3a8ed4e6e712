/*
 * Replaces the base common set with seven empty entries: parking duration, parking mode, wide
 * dynamic, ADAS, parking frame, battery value and snapshot size. None of them carries a command
 * string.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class ParkingProfile extends CameraCommandProfile {
  @Override public void addCommonCommands() {
    commands.put(AbsApi.Config_Parking_DurationLimit.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Parking_Mode.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Parking_RecFrame.name(), new CmdEntry(""));
    commands.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Snapshot_ImageSize.name(), new CmdEntry(""));
  }

  @Override public void loadCommands(Device device) {
    super.loadCommands(device);
    // This call re-puts the same seven keys that the base load already added through the override.
    addCommonCommands();
  }
}
