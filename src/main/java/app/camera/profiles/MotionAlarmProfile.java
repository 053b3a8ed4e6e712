package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class MotionAlarmProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  @Override public void loadCommands(Device device) {
    // There is no explicit common-set call here. The base load already invokes this class's
    // override.
    super.loadCommands(device);

    commands.put(AbsApi.Config_Video_MotionCheck.name(), new CmdEntry("/?custom=1&cmd=2006&par=", "2006"));
  }
}
