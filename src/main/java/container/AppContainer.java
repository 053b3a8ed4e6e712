package container;

import android.app.Application;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** App-wide holder: the Application, the splash ad manager, the device APIs and the app's feature settings. */
public final class AppContainer {

    private static final AppContainer INSTANCE = new AppContainer();

    /** The app mode picked in the test tool's splash, before the SDK starts; null otherwise. */
    public static String testToolSelectAppMode;

    public Application app;

    public final SplashManager splashManager = new SplashManager();

    public final ApiMgr apiMgr = new ApiMgr();

    public final Settings settings = new Settings();

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    /** Holds the boot-screen ad that was fetched for the next start. */
    public static final class SplashManager {

        public AppBootScreen bootScreen;

        /** The boot screen to show now: one whose image has been downloaded, else null. */
        public AppBootScreen hasSplashNeedShow() {
            AppBootScreen screen = bootScreen;
            if (screen == null || screen.adResLocalPath == null
                    || !new File(screen.adResLocalPath).isFile()) {
                return null;
            }
            return screen;
        }
    }

    /** The device APIs by devApiType; a type without its own API gets the default one. */
    public static final class ApiMgr {

        public final ApiSettings settings = new ApiSettings();

        public final Map<Integer, DeviceApi> apis = new HashMap<>();

        private final DeviceApi defaultApi = new DeviceApi();

        public DeviceApi getApi(Device device) {
            DeviceApi api = apis.get(device.devApiType);
            return api != null ? api : defaultApi;
        }
    }

    /** Settings of the device APIs: whether they are enabled. */
    public static final class ApiSettings {

        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** What a device API allows: deleting files, recording control and locking videos. */
    public static class DeviceApi {

        public boolean deleteFile = true;
        public boolean supportRecord = true;
        public boolean supportLockVideo;

        public boolean canDeleteFile() {
            return deleteFile;
        }

        public boolean isSupportRecord() {
            return supportRecord;
        }
    }

    /** The app's settings: its features. */
    public static final class Settings {

        public final Features features = new Features();
    }

    /** App features that can be turned off: the camera album and the GPS assistant. */
    public static final class Features {

        public boolean albumEnabled = true;
        public boolean gpsAssistantEnabled = true;

        public boolean isAlbumEnabled() {
            return albumEnabled;
        }

        public boolean isGpsAssistantEnabled() {
            return gpsAssistantEnabled;
        }

        /** Album: park-recording files, audio files, and the playback timeline. */
        public boolean parkSupported = true;
        public boolean audioSupported;
        public boolean timelineSupported = true;

        public boolean isParkSupported() {
            return parkSupported;
        }

        public boolean isAudioSupported() {
            return audioSupported;
        }

        public boolean isTimelineSupported() {
            return timelineSupported;
        }
    }
}
