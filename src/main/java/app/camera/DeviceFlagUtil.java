package app.camera;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Per-device and per-file flags of the camera code. No device or file is flagged yet: every devType 2
 * device may preview and no camera file is marked.
 */
public final class DeviceFlagUtil {

    private DeviceFlagUtil() {
    }

    /** Whether a devType 2 device can preview. */
    public static boolean isSupported(Device device) {
        return true;
    }

    /** Whether the camera file at url is marked to be listed with the storage files. */
    public static boolean isMarked(String url) {
        return false;
    }
}
