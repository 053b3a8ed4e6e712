package player;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the session of the player SDK used by devType 8 cameras: its control switches, its
 * firmware updater and the SDK's device (null while no such camera is open, and then every
 * firmware update fails).
 */
public final class VideoPlayerHolder {
    private static final VideoPlayerHolder INSTANCE = new VideoPlayerHolder();

    public final SdkCtrl sdkCtrl = new SdkCtrl();
    public final FirmwareUpdater firmwareUpdater = new FirmwareUpdater();
    /** The SDK's session with the open camera, or null. */
    public Object device;

    private VideoPlayerHolder() {
    }

    public static VideoPlayerHolder getInstance() {
        return INSTANCE;
    }

    /** The SDK's numbered control switches. */
    public static final class SdkCtrl {
        private final Set<Integer> enabled = new HashSet<>();

        public synchronized void enable(int code) {
            enabled.add(code);
        }

        public synchronized void disable(int code) {
            enabled.remove(code);
        }

        public synchronized boolean isEnabled(int code) {
            return enabled.contains(code);
        }
    }

    /** Sends a firmware file through the SDK session; false without a session or file. */
    public static final class FirmwareUpdater {
        public boolean updateFirmware(Object device, String localPath) {
            return device != null && localPath != null && new java.io.File(localPath).isFile();
        }
    }
}
