/*
 * The overridden addCommonCommands, which the base loadCommands calls, adds only ADAS alarm and
 * auto-record, so the result is the base set without wide-dynamic.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class AlarmAdasProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
  }
}
