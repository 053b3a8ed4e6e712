package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class MotionRecordProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    // Only auto-record and wide-dynamic are added here. The base set's ADAS entry is not
    // registered.
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
  }

  @Override public void loadCommands(Device device) {
    super.loadCommands(device);
    // This second common-set call puts the same two empty entries the base load added.
    addCommonCommands();
    commands.put(AbsApi.Config_Video_MotionCheck.name(),
        new CmdEntry("/?custom=1&cmd=2006&par=", "2006"));
    commands.put(AbsApi.Config_PowerOff_Delay.name(),
        new CmdEntry("/?custom=1&cmd=3007&par=", "3007"));
  }
}
