/*
 * Base command set plus one battery-value entry with cmd 8005. The put must follow
 * super.loadCommands, which replaces the map with a new HashMap and would drop anything put
 * earlier.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;

// 电量查询命令
public class BatteryOnlyProfile extends CameraCommandProfile {
  @Override public void addCommonCommands() {
    super.addCommonCommands();
  }

  @Override public void loadCommands(Device device) {
    super.loadCommands(device);
    commands.put(AbsApi.DEV_GET_BATTERY_VALUE.name(),
        new CmdEntry("/?custom=1&cmd=8005&par=", "8005"));
  }
}
