/*
 * Puts five empty common entries, an ADAS alarm command with cmd 8020 and a parking-duration
 * entry. It then adds model-specific entries chosen by device.getModel().
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import cmd.CmdEntry;
import app.timer.StringUtils;
import util.Logger;

public class NvtSpecialProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Parking_RecFrame.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Snapshot_ImageSize.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  @Override public void loadCommands(Device device) {
    super.loadCommands(device);
    addCommonCommands();

    // This is put after the common entries, so it is the entry kept unless a model branch replaces
    // it.
    commands.put(AbsApi.Config_ALARM_ADAS.name(),
        new CmdEntry("/?custom=1&cmd=8020&par=", "8020"));

    // Both arguments carry the same four '#'-joined numbers.
    commands.put(AbsApi.Config_Parking_DurationLimit.name(),
            new CmdEntry("/?custom=1&cmd=6015#9968#3041#3040&par=", "6015#9968#3041#3040"));

    String model = device.getModel();
    // An empty model skips the switch, and any model other than the listed ones adds nothing more.
    if (!StringUtils.isEmpty(model)) {
      switch (model) {
        case "M2":
          Logger.info(TAG, "nvt special cmd for M2");
          commands.put(AbsApi.Basic_Auth_Logon.name(), new CmdEntry("/?custom=1&cmd=3035", "3035"));
          break;
        // M9, UQ-ID7 and UQ-M3 share one branch and the same log text.
        case "M9":
        case "UQ-ID7":
        case "UQ-M3":
          Logger.info(TAG, "nvt special cmd for M9");
          commands.put(AbsApi.Basic_Device_SetTheme.name(), new CmdEntry(""));
          commands.put(AbsApi.Config_Device_ScreenLight.name(), new CmdEntry("/?custom=1&cmd=8060&par=", "8060"));
          // Replaces the cmd 8020 entry from above with an empty one; for example, UQ-M3 ends with
          // Config_ALARM_ADAS mapped to an empty entry.
          commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
          commands.put(AbsApi.Config_ALARM_ADAS_ITEMS.name(), new CmdEntry("/?custom=1&cmd=8022&par=", "8022"));
          break;
        default:
          break;
      }
    }
  }
}
