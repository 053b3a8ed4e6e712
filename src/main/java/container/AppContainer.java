package container;

import android.app.Application;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.app.core.modules.skin.service.SkinService;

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

    public final Membership membership = new Membership();

    public final Configs configs = new Configs();

    public final Services services = new Services();

    /** App-wide service objects. */
    public static final class Services {

        public final feature.FeatureConfig featureConfig = new feature.FeatureConfig();
    }

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    /** The skin module: banners and boot screens from the server. */
    public SkinService getSkinService() {
        return DalterexSDK.getModule(SkinService.class);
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

        /** Speed and GPS features (speed unit, GPS assistant); the login can be hidden. */
        public boolean speedGpsEnabled = true;
        public boolean loginHidden;

        public boolean isSpeedGpsEnabled() {
            return speedGpsEnabled;
        }

        public boolean isLoginHidden() {
            return loginHidden;
        }
    }

    /** The user's membership. */
    public static final class Membership {

        public final Vip vip = new Vip();
    }

    /** VIP state: the logged-in user's VIP permission is in force. */
    public static final class Vip {

        public boolean isVip() {
            AccountService account = DalterexSDK.getModule(AccountService.class);
            return account != null && account.user != null && account.user.isVIPMemberShip();
        }
    }

    /** Feature settings: the app's, and those of a device. */
    public static final class Configs {

        public final AppConfig appConfig = new AppConfig();

        public final DeviceConfig defaultDeviceConfig = new DeviceConfig();

        public DeviceConfig deviceConfig(Device device) {
            return defaultDeviceConfig;
        }
    }

    /** App features: the phone GPS record banner and e-dog data updates. */
    public static final class AppConfig {

        public boolean gpsRecordEnabled = true;
        public boolean dataOtaEnabled;

        public boolean isGpsRecordEnabled() {
            return gpsRecordEnabled;
        }

        public boolean isDataOtaEnabled() {
            return dataOtaEnabled;
        }

        /** The user can log in (the account type supports it); membership is sold in the app. */
        public boolean vipEnabled;

        public boolean isLoginEnabled() {
            return DalterexSDK.accountType.isSupportLogin();
        }

        public boolean isVipEnabled() {
            return vipEnabled;
        }
    }

    /** What a device reports: whether its record state can be read. */
    public static final class DeviceConfig {

        public boolean recordStatusSupported = true;

        public boolean isRecordStatusSupported() {
            return recordStatusSupported;
        }
    }

    /** Per-device state seen while connected, by device identity. */
    public final DeviceStates deviceStates = new DeviceStates();

    public static final class DeviceStates {
        private final Map<String, DeviceState> states = new HashMap<>();

        public synchronized DeviceState stateOf(Device device) {
            String key = device.devUuid != null ? device.devUuid : String.valueOf(device.getId());
            return states.computeIfAbsent(key, k -> new DeviceState());
        }
    }

    /** What a connected device showed: whether it reported its Wi-Fi name. */
    public static final class DeviceState {
        public boolean hasSsid = true;
    }
}
