/*
 * Adds the mailbox (cmd 3019), wide dynamic (2004), anti-flicker (3515) and event album commands.
 * It also writes fixed option and label lists into the device's params. The overridden
 * addCommonCommands contributes only an empty logon entry, in place of the base common set.
 */
package app.camera.profiles;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.util.ArrayList;
import java.util.List;

import cmd.CmdEntry;

public class MailBoxProfile extends CameraCommandProfile {
  @Override
  public void addCommonCommands() {
    commands.put(AbsApi.Basic_Auth_Logon.name(),
            new CmdEntry(""));
  }

  @Override
  public void loadCommands(Device device) {
    super.loadCommands(device);

    commands.put(AbsApi.Basic_Msg_MailBox.name(),
        new CmdEntry("/?custom=1&cmd=3019", "3019"));
    // Writes the cmd name onto the shared enum constant, so it holds for every user of
    // Basic_Msg_MailBox, not just this profile.
    AbsApi.Basic_Msg_MailBox.cmdName="3019";

    // No common entry exists under this key, because the override skips the base set, so this cmd
    // 2004 entry is the only one.
    commands.put(AbsApi.Config_Video_WideDynamic.name(),
            new CmdEntry("/?custom=1&cmd=2004&par=", "2004"));
    commands.put(AbsApi.Config_ANTI_FLICKER.name(),
            new CmdEntry("/?custom=1&cmd=3515&par=", "3515"));
    // fixed option lists for this device
    List<DeviceParamInfo.RecordResolutionInfo> recordResolutionInfos = new ArrayList<>();
    // Labels are collected alongside the infos, so label i names the option with index i+1; for
    // example, label 0 is 1080P for index 1.
    List<String> recordResolutionLabels = new ArrayList<>();
    DeviceParamInfo.RecordResolutionInfo recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
    recordResolutionInfo.index = 1;
    recordResolutionInfo.name = "1080P";
    recordResolutionInfos.add(recordResolutionInfo);
    recordResolutionLabels.add(recordResolutionInfo.name);
    recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
    recordResolutionInfo.index = 2;
    recordResolutionInfo.name = "720P";
    recordResolutionInfos.add(recordResolutionInfo);
    recordResolutionLabels.add(recordResolutionInfo.name);
    recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
    recordResolutionInfo.index = 3;
    recordResolutionInfo.name = "WVGA";
    recordResolutionInfos.add(recordResolutionInfo);
    recordResolutionLabels.add(recordResolutionInfo.name);
    recordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
    recordResolutionInfo.index = 4;
    recordResolutionInfo.name = "VGA";
    recordResolutionInfos.add(recordResolutionInfo);
    recordResolutionLabels.add(recordResolutionInfo.name);
    // These lists are written onto the passed device, so loading changes the caller's Device
    // params.
    device.params.videoGraphicQCOptions=recordResolutionInfos;
    device.params.videoGraphicQCLabels = recordResolutionLabels.toArray(new String[recordResolutionLabels.size()]);

    // Values and labels are parallel arrays of equal length; for example, value "2" pairs with
    // "5MIN".
    device.params.recordFileDurationOptions = new String[]{"1","2","3"};
    device.params.recordFileDurationLabels = new String[]{"3MIN","5MIN","10MIN"};
    device.params.timelapseRecDurationOption = new String[]{"1", "2", "3", "4","5"};
    device.params.timelapseRecDurationLabels = new String[]{"1SEC", "5SEC", "10SEC", "30SEC", "60SEC"};

    device.params.captureResolutionOptions = new String[]{"1", "2", "3", "4","5"};
    device.params.captureResolutionLabels = new String[]{"8M (3264x2448)", "5M (2592x1944)",
            "3M (2048x1536)", "1M (1280x960)", "VGA (640x480)"};

    device.params.antiFlickerOptions = new String[]{"0", "1"};
    device.params.antiFlickerLabels = new String[]{"50HZ", "60HZ"};

    commands.put(AbsApi.Album_Event_FileCount.name(), new CmdEntry("/?custom=1&cmd=3513&par=", "3513"));
    // The two %s slots must be filled in order before use, while the middle par stays 0.
    commands.put(AbsApi.Album_Event_FileList.name(), new CmdEntry("/?custom=1&cmd=3514&par=%s&par=0&par=%s", "3514"));

    // Re-puts the empty logon entry that the base pass already added through this override.
    addCommonCommands();
  }
}
