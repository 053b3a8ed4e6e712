/*
 * Battery-value entry (cmd 8005) added on top of the unchanged base load. Putting it any earlier
 * would lose it when the base starts a new map.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class BatteryValueProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    super.addCommonCommands();
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    commands.put(AbsApi.DEV_GET_BATTERY_VALUE.name(),
        new CmdEntry("/?custom=1&cmd=8005&par=", "8005"));
  }
}
