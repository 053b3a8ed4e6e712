/*
 * Common entries are parking duration, auto-record and ADAS, all empty, in place of the base set
 * with wide-dynamic. They are re-put right after the base load.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Objects;

import cmd.CmdEntry;
import app.timer.StringUtils;

public class SpecialDeviceProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_Parking_DurationLimit.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();

    String sp = device.getSp();
    if (!StringUtils.isEmpty(sp)) {
      Objects.requireNonNull(sp);
    }
  }
}
