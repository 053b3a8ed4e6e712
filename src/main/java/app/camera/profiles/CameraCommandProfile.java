/*
 * Builds the per-device table of named command entries. loadCommands stores the device, starts a
 * new map, adds the album copy entries and an optional logon entry, then calls the overridable
 * addCommonCommands. Subclasses override that method or put entries after super.loadCommands, and
 * the later put wins per key.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;

import app.device.util.CmdMap;
import cmd.CmdEntry;
import app.oem.OemUtils;

public class CameraCommandProfile extends CmdMap {
  public Device device;

  public void addCommonCommands() {
    commands.put(AbsApi.Config_Video_WideDynamic.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_ALARM_ADAS.name(), new CmdEntry(""));
    commands.put(AbsApi.Config_Video_AutoRecord.name(), new CmdEntry(""));
  }

  public void loadCommands(Device device) {
    this.device = device;
    // A fresh map on each load, so entries from an earlier device do not carry over.
    commands = new HashMap<>();
    // This template opens with a %s slot ahead of the query, unlike the two entries below it.
    commands.put(AbsApi.Album_Emmc_copyto_sdcard.name(),
        new CmdEntry("%s?custom=1&cmd=9949&par=1", "9949"));

    commands.put(AbsApi.Album_Emmc_copyto_sdcard_check_plugin.name(),
        new CmdEntry("?custom=1&cmd=9947", "9947"));

    commands.put(AbsApi.Album_Emmc_copyto_sdcard_progress.name(),
        new CmdEntry("?custom=1&cmd=9948", "9948"));

    if (OemUtils.isSpIn(device, "CZS")) {
      commands.put(AbsApi.Basic_Auth_Logon.name(), new CmdEntry(""));
    }

    addCommonCommands();
  }
}
