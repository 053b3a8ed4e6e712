/*
 * Inherits the full base load and common entries, then adds a battery-value entry for cmd 8005 to
 * the map that super.loadCommands just built.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

public class BatteryProfile extends CameraCommandProfile {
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
