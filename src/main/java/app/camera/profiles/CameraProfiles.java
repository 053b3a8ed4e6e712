package app.camera.profiles;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Set;

import app.oem.OemUtils;

/**
 * Picks the command profile of a Novatek-style camera: by model or sp where a profile is written
 * for them, else by the special command codes the camera lists as supported (3002), else the base
 * profile.
 */
public final class CameraProfiles {

    private CameraProfiles() {
    }

    public static CameraCommandProfile forDevice(Device device, Set<String> supported) {
        String model = device.getModel() == null ? "" : device.getModel();
        if (model.equals("M2") || model.equals("M9") || model.startsWith("UQ-")) {
            return new NvtSpecialProfile();
        }
        if (OemUtils.isSpIn(device, "MEIXIN")) {
            return new VoltageLevelProfile();
        }
        if (supported == null) {
            return new CameraCommandProfile();
        }
        if (supported.contains("3513") || supported.contains("3514")) {
            return new MailBoxProfile();
        }
        if (supported.contains("2006") && supported.contains("3007")) {
            return new MotionRecordProfile();
        }
        if (supported.contains("2006")) {
            return new MotionCheckProfile();
        }
        if (supported.contains("8052")) {
            return new SpeakerLevelProfile();
        }
        if (supported.contains("8020")) {
            return new GuardProfile();
        }
        if (supported.contains("8005")) {
            return new BatteryProfile();
        }
        if (supported.contains("2004")) {
            return new WideDynamicProfile();
        }
        return new CameraCommandProfile();
    }
}
