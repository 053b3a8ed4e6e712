package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class MotionCheckProfile extends CameraCommandProfile {
  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);

    // Uses the base common set unchanged, then adds motion detection as code 2006.
    commands.put(AbsApi.Config_Video_MotionCheck.name(),
        new CmdEntry("/?custom=1&cmd=2006&par=", "2006"));
  }
}
