/*
 * Uses five common entries, including parking sensor and battery value, in place of the base set.
 * They are applied by the base load and again right after it.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;
import app.timer.StringUtils;

public class SensorProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    // None of these carries a command string; each key maps to an empty entry.
    commands.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Parking_Sensor.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Snapshot_ImageSize.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();

    String sp = device.getSp();
    if(!StringUtils.isEmpty(sp)){
      switch (sp) {
      }
    }
  }
}
