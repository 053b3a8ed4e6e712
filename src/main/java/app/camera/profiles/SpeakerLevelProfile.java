/*
 * Keeps the same three common entries as the base, then adds speaker level (cmd 8052) and parking
 * duration limit (cmd 3041).
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class SpeakerLevelProfile extends CameraCommandProfile {
  @Override public void addCommonCommands() {
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
  }

  @Override public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();
    commands.put(AbsApi.Config_Voice_SpeakerLevel.name(),
        new CmdEntry("/?custom=1&cmd=8052&par=", "8052"));

    // Put after the common entries, so the parking-duration key holds this command-bearing entry.
    commands.put(AbsApi.Config_Parking_DurationLimit.name(),
        new CmdEntry("/?custom=1&cmd=3041&par=", "3041"));
  }
}
