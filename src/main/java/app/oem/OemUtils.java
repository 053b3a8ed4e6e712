/*
 * Answers feature and branding questions for the app by combining the running AppMode
 * (DalterexSDK.appMode) with fields of a camera Device such as devType, devApiType, sp, brand,
 * model, capacity, params and status. Each method either decides whether a screen or function is
 * offered or picks a value: SSID prefixes, a public-key string or a pair of numeric bounds. String
 * matching on a device goes through isSpIn, isModelIn and isBrandIn, which compare
 * case-insensitively and return false for a null device or an empty field, while mode checks go
 * through isAppModeIn. Several methods fall back to the camera service's last connected device
 * when given null. The AR and plate path shares state: isArSupported first runs
 * initPlateDetectFlags and updateCarPlateOnlyFlag, which set static flags in CarDetUtils and
 * persist one boolean in ParamStore.
 */
package app.oem;

import android.text.TextUtils;
import android.util.Pair;

import app.ar.detect.CarDetUtils;
import container.AppContainer;
import app.device.util.SocUtils;
import util.Logger;
import app.timer.CollectionUtils;
import app.timer.LocationConverter;
import app.timer.RegionUtil;
import app.timer.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.model.VIPPermissionUtils;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.libs.video.VideoLib;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OemUtils {
    public static final String TAG = "OemUtils";

    /**
     * The device must be non-null. For devType 3 the result is true unless device.sp is the listed
     * excluded value; for example sp "FH" with model "X1" fails the first test but passes the
     * second and still returns true. For devType 1 it is true unless sp is one of the two listed
     * values, devType 4 is always true, and every other type is false.
     */
    public static boolean isMatchedDevType(Device device) {
        if (device.devType == 3) {
            if (isSpIn(device, "FH") && !isModelIn(device, "X1", "2950")) {
                return true;
            }

            if (!isSpIn(device, "JUNTAIDA")) {
                return true;
            }
        }

        if (device.devType == 1 && !isSpIn(device, "Goke", "GSHJ")) {
            return true;
        } else {
            return device.devType == 4;
        }
    }

    public static boolean isGocamOrPapago() {
        return DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.papago;
    }

    public static boolean isArSupported() {
        // Both flag updates run before the checks so the CarDetUtils flags are current. Passing
        // null lets the helpers that handle it fall back to the last connected device.
        initPlateDetectFlags();
        updateCarPlateOnlyFlag(null);
        boolean isSupport = isHcxaiOrAr(null) || isCarPlateSupported(null) || DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe;
        // The value is logged before the develop-build override below, so the log can show false
        // while the method returns true.
        Logger.info("OemUtils", "support ar:" + isSupport);
        // Viidure develop builds get AR whatever the device and VIP checks said.
        if (isAppModeIn(AppMode.Viidure) && AppInfo.isDevelopVersion()) {
            return true;
        }
        return isSupport;
    }

    public static boolean isAiguozheMode(Device device) {
        return DalterexSDK.appMode == AppMode.aiguozhe;
    }

    public static boolean isSargoG10Device(Device device) {
        // All three conditions must hold; each comparison is case-insensitive, and a null device
        // gives false.
        return isSpIn(device, "JGHT", "JINGUANG") && isBrandIn(device, "SARGO") && isModelIn(device, "G10", "G10+", "A11", "G11");
    }

    public static boolean isOnreal2Mode() {
        return isAppModeIn(AppMode.onreal2);
    }

    public static boolean isNotPlaybackCapable(Device device) {
        // A null device skips the capability test and goes straight to the mode check.
        if (device != null) {
            int devApiType = device.devApiType;
            // Any of these capability signs means the device can play back, so false is returned
            // whatever the mode; device.capacity must be non-null here.
            if (devApiType == 8 || devApiType == 7 || device.devType == 4 || device.capacity.playbackType > 0) {
                return false;
            }
        }
        // Reached for a null device or one without those signs: true unless the app runs as one of
        // the four listed modes.
        return !isAppModeIn(AppMode.redtiger, AppMode.wolfbox, AppMode.asanicam, AppMode.veecar);
    }

    public static boolean isGeqimoGroup() {
        return DalterexSDK.appMode == AppMode.geqimo || DalterexSDK.appMode == AppMode.faninso || DalterexSDK.appMode == AppMode.mohawk || DalterexSDK.appMode == AppMode.carlover;
    }

    public static boolean isViidureOrAcercam() {
        // Both the mode and the region must match; either region test is enough.
        return (DalterexSDK.appMode == AppMode.Viidure || DalterexSDK.appMode == AppMode.acercam) && (RegionUtil.isMainRegion() || RegionUtil.isSubRegion());
    }

    public static boolean isCgiEnabled(Device device) {
        // The device and its params must be non-null. The sp comparisons are written
        // literal-first, so a null sp counts as not excluded.
        if (device.params.cgiSwitch && device.devType != 1 && device.devType != 7 && device.devType != 8
                && !"BOTAI".equalsIgnoreCase(device.sp) && !"Yeestek".equalsIgnoreCase(device.sp)) {
            return true;
        }
        return false;
    }

    public static String[] getSsidPrefixes(Device device) {
        // The prefixes depend only on the app mode, except in kycam2 mode, where they come from
        // the device's own SSID.
        switch(DalterexSDK.appMode) {
            case papago:
                return new String[]{"F666_", "PAPAGO_", "P100pro_I6-", "S100pro_I6-", "P500pro_", "PPG_S60_", "P600_", "F888_", "GS970_", "S36-4K-", "PAPAGO-N291-", "PAPAGO-N291S-", "S200pro_", "RayP_", "PPG_S60-", "Ray9_", "P200pro-", "MotoOne-", "GS110-", "P5_", "F300_", "PAPAGO-Moto3-", "GS560WiFi-", "PPG_S60P_", "PAPAGO-Moto5-", "P6_", "P300P_", "G360_", "N200_", "P200_", "N200pro_", "P100plus_", "P200_", "S100plus_", "N200pro_", "P100plus_", "F222_", "S200plus_", "Ray500_", "G640_", "G620_"};
            case kycam2: {
                String ssid = device.ssid;
                if (StringUtils.isNotEmpty(ssid)) {
                    // Splits on either '_' or '-', and the prefix keeps the first separator. For
                    // example "AB12_5F3C" gives parts ["AB12","5F3C"], and substring(0, 5) returns
                    // "AB12_".
                    String[] parts = ssid.split("_|-");
                    // A prefix is taken only when a separator exists and the part before it has at
                    // most 10 characters; otherwise the fixed default below is used.
                    if (parts.length > 1 && parts[0].length() <= 10) {
                        return new String[]{ssid.substring(0, parts[0].length() + 1)};
                    }
                }

                return new String[]{"MT53_"};
            }
            case fitcamx:
                // Returns an empty array rather than null, so callers that loop over it get no
                // prefixes.
                return new String[0];
            default:
                return new String[]{"DB-1_", "WJC_", "WJC-", "hp_", "NVT_", "SAMEUO_", "FISANG-", "SUNLINK", "CARDV-", "CarDV_", "XB", "D1Plus-", "GS560WiFi-", "MT", "CAR-", "car-", "car_", "Lhd_", "youpuda_", "YPD_", "CAR_", "H6_", "BDDVR_", "HiDvr_", "himc_", "Playing_", "car boy dvr", "P5_", "hp_", "HALO ", "CVR_", "M-", "D100_", "BSJ_", "X9_", "H2930_", "H2980_", "R815_", "SUNLINK", "HimDvr_", "LLHT301_", "DY831_", "D101_", "Peztio_", "NPD_", "hp_", "wifi_camera_ac54_", "MATEGO-", "Numbus-", "Midland ", "GPCVR_", "GPLUSPRO", "PILOT ", "BD_", "fvDvr_", "GS970_", "S36-4K-", "RayP_", "Ray9_", "BSJ_S8PRO_", "Onlook_", "CC_"};
        }
    }

    public static boolean isDashcamDevice(Device device) {
        // The three listed modes return true even for a null device; in other modes a null device
        // gives false, devType 8 gives true, and anything else depends on device.sp.
        if (!isAppModeIn(AppMode.nicedvr, AppMode.gaadicam, AppMode.looking)) {
            if (device == null) {
                return false;
            } else if (device.devType == 8) {
                return true;
            } else {
                return isSpIn(device, "XINSHIYUN");
            }
        } else {
            return true;
        }
    }

    public static boolean isPapagoGroup() {
        return DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest || DalterexSDK.appMode == AppMode.gosafe || DalterexSDK.appMode == AppMode.vycol || DalterexSDK.appMode == AppMode.pelseedashcam || DalterexSDK.appMode == AppMode.avylet;
    }

    public static boolean isGyroOrSargo(Device device) {
        return isSargoG10Device(device) || isMotocamOrSargoDevice(device);
    }

    public static boolean isFixedDvrDevice(Device device) {
        // The mode lists take precedence over the device, so a null device is only reached in the
        // final sp check, which treats it as false.
        if (isAppModeIn(AppMode.fitcamx, AppMode.skycamm, AppMode.motocam, AppMode.gaadicam, AppMode.pelseedashcam, AppMode.vycol, AppMode.gkugo, AppMode.finalcamx, AppMode.hpmizhi)) {
            return true;
        } else if (DalterexSDK.appMode == AppMode.lenovo) {
            return false;
        } else {
            return isSpIn(device, "CZS", "DANHAI", "XYW");
        }
    }

    public static boolean isBleCapable(Device device) {
        if (DalterexSDK.appMode == AppMode.Viidure && device != null) {
            // && binds tighter than ||: either a devType 1 device with non-empty bleInfo, or one
            // that passes isShunchiDevice.
            return device.devType == 1 && !TextUtils.isEmpty(device.bleInfo) || isShunchiDevice(device);
        } else {
            return false;
        }
    }

    public static boolean isRoadrayDevice(Device device) {
        return "ROADRAY".equals(device.sp);
    }

    public static boolean isSupportPreviewArFlag() {
        // True when the settings API reports enabled, or when LocationConverter is not available.
        return AppContainer.getInstance().apiMgr.settings.isEnabled() || !LocationConverter.isAvailable();
    }

    public static boolean canDeleteFile(Device device) {
        // A null device leaves the default true.
        boolean result = true;
        if (device != null) {
            boolean canDelete = AppContainer.getInstance().apiMgr.getApi(device).canDeleteFile();
            // devType 7 needs both the API permission and the device's own status flag; other
            // types follow the API alone.
            if (device.devType == 7) {
                if (!canDelete || !device.status.isCanDeleteFile) {
                    result = false;
                }
            } else {
                result = canDelete;
            }
        }

        return result;
    }

    /** Picture-in-picture album files: none of the supported cameras records them. */
    public static boolean isPipSupported() {
        return false;
    }

    public static boolean canCopyFile(Device device) {
        boolean ok = false;
        if (device != null) {
            DeviceParamInfo params = device.params;
            // Copying needs either the params flag or capacity.copyFile equal to 1.
            if (params.isCanCopy || device.capacity.copyFile == 1) {
                List<DeviceSdCard> cardList = params.storageList;
                // params.sdcard is used as an index into storageList, so it must lie within the
                // list. The selected card's type is compared as the string "0".
                if (cardList != null && cardList.get(params.sdcard).type.equals("0")) {
                    ok = true;
                }
            }
        }
        return ok;
    }

    public static boolean isSargoA7Device(Device device) {
        return isSpIn(device, "JGHT", "JINGUANG") && isBrandIn(device, "SARGO") && isModelIn(device, "A7", "A13");
    }

    public static boolean isCamasterHcxai(Device device) {
        // A null device falls back to the last connected device when the camera service is
        // available.
        if (device == null) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            if (service != null) {
                device = service.getLastConnectedDev();
            }
        }

        // The sp must match case-insensitively, and the mode must be camaster or pasens;
        // Viidure_daping counts only in beta builds, because && binds tighter than ||.
        if (device != null && "HCXAI".equalsIgnoreCase(device.sp) && (DalterexSDK.appMode == AppMode.camaster || DalterexSDK.appMode == AppMode.pasens || DalterexSDK.appMode == AppMode.Viidure_daping && AppInfo.isBetaVersion())) {
            return true;
        }
        return false;
    }

    public static boolean isCarPlateSupported(Device device) {
        // Same fallback to the last connected device as isCamasterHcxai; either VIP plate check is
        // enough.
        if (device == null) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            if (service != null) {
                device = service.getLastConnectedDev();
            }
        }
        return VIPPermissionUtils.supportCarPlateFuncDevice(device)
                || VIPPermissionUtils.supportCarLineAndPlateFuncDevice(device);
    }

    public static boolean isSupportPreviewAr(Device device) {
        // Starts from the VIP AR permission; devices allowed both car line and plate get AR even
        // without it.
        boolean isSupport = isVipFuncIn(Func.VIP_AR);
        if (VIPPermissionUtils.supportCarLineAndPlateFuncDevice(device)) {
            isSupport = true;
        }
        if (isSupport) {
            boolean isHw = SocUtils.isHardwareDecodeDevice(device);
            // Hardware decoding always wins: once SocUtils reports it for the device, AR preview
            // is off. The configured HwDecoder value is only logged, not used in the decision.
            isSupport = !isHw;
            Logger.info("OemUtils", "preview is use hw decode:" + isHw + ",so support ar:" + isSupport + ",config HwDecoder:"
                    + DalterexSDK.configMgr.config.getIsHwDecoder());
        }
        Logger.info("OemUtils", "isSupportPreviewArFromApp is:" + isSupport);
        return isSupport;
    }

    public static boolean isPreviewAllowed(Device device) {
        // The model must be readable, so device must be non-null; a model of "NA" in any case
        // blocks preview in every mode.
        if ("NA".equalsIgnoreCase(device.model)) {
            return false;
        } else if (DalterexSDK.appMode != AppMode.kycam2 && DalterexSDK.appMode != AppMode.lenovo && DalterexSDK.appMode != AppMode.carpotato && DalterexSDK.appMode != AppMode.boult) {
            // In papago mode the three listed models are refused as well; every other device in
            // the remaining modes is allowed.
            if (DalterexSDK.appMode == AppMode.papago && isModelIn(device, "PPG_D88C", "PPG_D88T", "PPG_D88E")) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSupportBoostAfterDisConnAp() {
        return true;
    }

    public static String getPapagoSsidPrefix(Device device) {
        // No SSID means no prefix in any mode.
        if (TextUtils.isEmpty(device.ssid)) {
            return null;
        }
        if (DalterexSDK.appMode == AppMode.papago) {
            // Captures "PPG_", then letters, digits or hyphens, then the first '_', and at least
            // one more character must follow. For example "PPG_S60-2_ABCD" yields "PPG_S60-2_",
            // while "PPG_S60_" with nothing after the underscore yields no match and null.
            Matcher matcher = Pattern.compile("^(PPG_[A-Za-z0-9-]+_).+").matcher(device.ssid);
            if (matcher.find()) {
                String prefix = matcher.group(1);
                if (prefix != null && device.ssid.startsWith(prefix)) {
                    return prefix;
                }
            }
        }
        return null;
    }

    public static boolean isPapagoB100(Device device) {
        return DalterexSDK.appMode == AppMode.papago
                && isModelIn(device, "B100", "B120");
    }

    public static boolean isGroupOneMode() {
        // AppMode carries a group number, and mode group 1 is tested here.
        return DalterexSDK.appMode.group == 1;
    }

    public static boolean isStopRecWhenMicSwitch(Device device) {
        // Without the capacity flag the answer is false, whatever the brand or sp.
        if (!device.capacity.isNeedStopRecWhenMicSwitch) {
            return false;
        }
        // A matching brand returns here, so the sp check below is never reached for that brand;
        // only the two listed models give true.
        if ("PAPAGO".equalsIgnoreCase(device.brand)) {
            return "F666".equalsIgnoreCase(device.getModel())
                    || "p200pro".equalsIgnoreCase(device.getModel());
        }
        // Any device with this sp gives true, provided the capacity flag is set and the brand
        // check above did not match.
        if ("ZHENXIANG".equalsIgnoreCase(device.sp)) {
            return true;
        }
        if (device.devType == 2 || DeviceFlags.isNeoMe) {
            if ("LELIAN".equals(device.sp)
                    || "LUKE".equals(device.sp)) {
                return false;
            }
            if ("JIMU".equals(device.sp)) {
                return false;
            }
            return false;
        }

        return false;
    }

    public static boolean isDsjDevice(Device device) {
        if (isAppModeIn(AppMode.aiguozhe)) {
            return isSpIn(device, "DSJ"
            );
        } else {
            return false;
        }
    }

    public static boolean isMotocamOrSargoDevice(Device device) {
        // Unlike the helpers, these sp and brand tests use equals and are case-sensitive, and
        // device must be non-null because its fields are read directly.
        boolean isMotocam = "JGHT".equals(device.sp) && "Motocam".equals(device.brand) && isModelIn(device, "S2", "S2+", "S5", "S5Pro");
        boolean isSargo = isSpIn(device, "JGHT", "JINGUANG") && isBrandIn(device, "SARGO")
                && isModelIn(device, "A11", "G20", "G20Pro", "A9PRO", "G21", "A7", "A13");
        // Either group is excluded when devCapabilityStr is exactly "01".
        return (isMotocam || isSargo) && !"01".equals(device.capacity.devCapabilityStr);
    }

    public static boolean isShunchiDevice(Device device) {
        if (DalterexSDK.appMode == AppMode.Viidure && device != null) {
            return isModelIn(device, "M20PRO") && isBrandIn(device, "SHUNCHI") && isSpIn(device, "JINGUANG");
        } else {
            return false;
        }
    }

    public static boolean isOnreal2AppMode() {
        return DalterexSDK.appMode == AppMode.onreal2;
    }

    public static final boolean isGyroSupported(Device device) {
        // Three sp and devType pairs qualify, tried in order; the third also requires the brand.
        // The result is logged on every call.
        boolean isSupport = "HYT".equalsIgnoreCase(device.sp) && device.devType == 6;
        if (!isSupport) {
            isSupport = "ARK".equalsIgnoreCase(device.sp) && device.devType == 1;
        }
        if (!isSupport) {
            isSupport = "HUAXIN".equalsIgnoreCase(device.sp)
                    && device.devType == 10
                    && "PAPAGO".equalsIgnoreCase(device.brand);
        }
        Logger.info("OemUtils", "isSupport gyro:" + isSupport);
        return isSupport;
    }

    public static boolean isHcxaiOrAr(Device device) {
        // True if either check passes; a null device reaches both, and each handles it in its own
        // way.
        return isCamasterHcxai(device) || isSupportPreviewAr(device);
    }

    /** Whether the algorithm (AR) data of a recording can be used. */
    public static boolean isAlgorithmSupported() {
        return isVipFuncIn(Func.VIP_AR);
    }

    public static boolean isVipFuncIn(Func... funs) {
        // Devices with no-user VIP functions get every VIP function without checking the account
        // info.
        if (VIPPermissionUtils.supportNoUserVipFuncDevice()) {
            return true;
        }

        boolean enable = false;
        VIPPermissionInfo info = ConfigMgr.appInfo.vipPermissionInfo;
        if (funs != null && info != null && !CollectionUtils.isEmpty(info.func)) {
            // The account's functions count only while they are not expired and the alarm field is
            // not 1.
            if (!info.isFuncExpired() && info.alarm != 1) {
                for (Func fu : funs) {
                    // Any one of the given functions is enough; a null or empty argument list
                    // leaves the result false.
                    if (info.func.contains(fu.code)) {
                        enable = true;
                        break;
                    }
                }
            }
        }
        return enable;
    }

    /** Data may be fetched from the cloud (map data, cloud files): not in overseas builds. */
    /** In landscape the player and the track map sit side by side. */
    public static boolean isSideBySideLandscape() {
        return true;
    }

    public static boolean isCloudSyncAllowed() {
        return !AppInfo.isOverseas();
    }

    /**
     * The preview stream is smaller than the recording when the camera records above 1080p, so the
     * panel warns about it. A null device means the connected one.
     */
    public static boolean shouldShowResWarn(Device device) {
        if (device == null) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            // A missing camera service leaves device null, which gives false below.
            device = service != null ? service.curConnectedDevice : null;
        }
        if (device == null || device.params.videoGraphicQC == null || device.params.videoGraphicQC.name == null) {
            return false;
        }
        // Upper-casing with a fixed locale lets "p" and "k" suffixes match the patterns.
        String name = device.params.videoGraphicQC.name.toUpperCase(Locale.ENGLISH);
        Matcher m = Pattern.compile("(\\d{3,4})P").matcher(name);
        // "4K" or "2K" anywhere in the name warns at once; otherwise the first run of 3 or 4
        // digits followed by P is compared with 1080, so "1440P" warns and "1080P" or "720P" does
        // not.
        return name.contains("4K") || name.contains("2K") || (m.find() && Integer.parseInt(m.group(1)) > 1080);
    }

    /** Brands whose feedback must carry a contact. */
    public static boolean isSpecialBrandMode() {
        return isAppModeIn(AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.skycamm, AppMode.iiwey);
    }

    /** Brands whose feedback contact is checked to be a real e-mail or phone number. */
    public static boolean isContactFormatCheckMode() {
        return isAppModeIn(AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.papago, AppMode.hugologdash);
    }

    public static boolean isSpecialAppMode() {
        return isAppModeIn(AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.motocam, AppMode.aobenma, AppMode.youche, AppMode.hfkeyr, AppMode.finalcamx, AppMode.airide, AppMode.gkugo);
    }

    public static boolean hasBatteryInfo(Device device) {
        // In looking mode battery info is never shown; otherwise a positive batteryCapactiy is
        // required, so a zero or negative value means none.
        if (isAppModeIn(AppMode.looking)) {
            return false;
        }
        return device.status.batteryCapactiy > 0;
    }

    public static boolean isSupportedByBrandOrMode(Device device) {
        // A brand match decides alone: only the listed devTypes 1, 2, 3, 6, 8, 9, 10 and 11
        // qualify.
        if ("PAPAGO".equalsIgnoreCase(device.brand)) {
            int devType = device.devType;
            return devType == 2 || devType == 1 || devType == 6 || devType == 9 || devType == 10 || devType == 3
                    || devType == 8 || devType == 11;
        }
        // For other brands, devType 8 qualifies in every mode, and all other devices depend on the
        // mode list.
        if (device.devType == 8) {
            return true;
        }
        return isAppModeIn(AppMode.wolfbox, AppMode.redtiger, AppMode.km99, AppMode.gkugo, AppMode.pelseedashcam, AppMode.vycol,
                AppMode.boult, AppMode.akeeyo);
    }

    public static boolean isAlwaysSupported() {
        return true;
    }

    public static boolean isAkeeyoOrViidure() {
        return isAppModeIn(AppMode.akeeyo, AppMode.Viidure);
    }

    public static boolean isAppModeIn(AppMode... modes) {
        // A null array gives false, and so does an empty one, since the loop never runs.
        if (modes == null) {
            return false;
        }

        for (AppMode mode : modes) {
            // Enum constants are singletons, so comparing with == is enough.
            if (DalterexSDK.appMode == mode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNiceDvrMode(Device device) {
        return isAppModeIn(AppMode.nicedvr, AppMode.gaadicam, AppMode.looking, AppMode.utour);
    }

    public static boolean isSpIn(Device device, String... sps) {
        // Each element of sps must be non-null, because equalsIgnoreCase is called on the element.
        if (device == null || TextUtils.isEmpty(device.sp) || sps == null) {
            return false;
        }
        for (String sp : sps) {
            if (sp.equalsIgnoreCase(device.sp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isModelIn(Device device, String... models) {
        // Same rules as isSpIn, applied to device.model.
        if (device == null || TextUtils.isEmpty(device.model) || models == null) {
            return false;
        }
        for (String model : models) {
            if (model.equalsIgnoreCase(device.model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHfkeyrModeOnly() {
        return isAppModeIn(AppMode.hfkeyr);
    }

    public static boolean isBrandIn(Device device, String... brands) {
        // Same rules as isSpIn, applied to device.brand; an empty list returns false early.
        if (device == null || TextUtils.isEmpty(device.brand) || brands == null || brands.length == 0) {
            return false;
        }
        for (String b : brands) {
            if (b.equalsIgnoreCase(device.brand)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canConvertVideoCode(String url) {
        boolean isSupportType = false;
        // Tests the ending of the lowercased URL, so ".TS" and ".ts" both qualify.
        if (url.toLowerCase(Locale.ENGLISH).endsWith("ts")) {
            isSupportType = true;
        } else if (url.toLowerCase(Locale.ENGLISH).endsWith("mov")) {
            // Files ending in "mov" qualify only when the currently connected device has the
            // listed sp.
            Device dev = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
            if (dev != null && "HUAXIN".equalsIgnoreCase(dev.sp)) {
                isSupportType = true;
            }
        }
        // A matching type still needs VideoLib to confirm it can convert the code of that URL
        // while downloading.
        if (!isSupportType || !VideoLib.getInstance().isSupportConvertCodeCWhenDown(url)) {
            return false;
        }
        return true;
    }

    public static boolean isNotAvyletOrTerunsoul() {
        return !isAppModeIn(AppMode.avylet, AppMode.terunsoul);
    }

    public static boolean isNotExcludedMode() {
        return DalterexSDK.appMode != AppMode.zjty
                && DalterexSDK.appMode != AppMode.heaboli
                && DalterexSDK.appMode != AppMode.lincoln && DalterexSDK.appMode != AppMode.changma;
    }

    public static boolean isWithoutRecordCtrl(Device device) {
        // True when the device API supports recording but capacity.recordCtrl is 0.
        return AppContainer.getInstance().apiMgr.getApi(device).isSupportRecord() && device.capacity.recordCtrl == 0;
    }

    public static String getDevicePublicKey(Device device) {
        // Branches are tested in order and the first match wins. A device whose sp matches both a
        // brand-specific branch and the sp-only branches at the end gets the brand-specific
        // string. One branch tests the app mode instead of sp.
        if (isSpIn(device, "HUIYING") && isBrandIn(device, "Alpine")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIKmsnAS9DzdSvPM55rC1+J01Q4yz/8LVFOZZDDDD2DCqjoDPvhtQN3rWLcbkWReeCZW0FY/BGiUfkzSNC4RfPMCAwEAAQ==";
        } else if (isSpIn(device, "YQ") && isBrandIn(device, "IIWEY")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMRBrFXmw8bEajSI2xKZTK4HBQhVbDftcIh47PuSsYXRzgdyJ6e9QWdyrSdlZx9yJKThq0lSYn5waPVadYXKO6ECAwEAAQ==";
        } else if (isSpIn(device, "LUKE", "FH", "SGK") && isBrandIn(device, "FEIXIANG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKq4LrqHhKwLu8TvLWPAJMrCX2p32K0iaFBVPhwG/PUpB1qX+oDo9qy9H2rjErdA4qW/KycRh0kmzFEJhSbasq8CAwEAAQ==";
        } else if (isSpIn(device, "HUIYING") && isBrandIn(device, "TaiHua")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAI61DjNoQoWHn9Suo7/UShleQqFSBAG+qD8ZIySLn1NOh0hRourUZFgd333krmrLokCwLnOOjWKCG8zLiNBsnisCAwEAAQ==";
        } else if (isSpIn(device, "HUAXIN") && isBrandIn(device, "Honnmono")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK20HZkKHEL5GXatQkgzJ77wKcdar4vbM1eAKLDj7QJQa3/uoFWZnEsky5zp14jHslekWneLssO+M1su3RNhK4MCAwEAAQ==";
        } else if (isAppModeIn(AppMode.hccamx) && isBrandIn(device, "HUACHONG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ2UQOVpTgJa0+77oTGSHjVDvYNm92MyyaIYCPPsYP2W5digjWqqjlRcIZmEJXuv7000C3O/Kd+bGxIQ6sh8bYECAwEAAQ==";
        } else if (isSpIn(device, "SGK", "LINGTUO") && isBrandIn(device, "CHEKESHI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKJ0l0pK+yrDa6ZelvvaqRmWfVLGPYB3QW8OwepqL2cDZXFbBLvuirtvLASHcHeg4GyEO57YYy/7b2pzwgIVuSUCAwEAAQ==";
        } else if (isSpIn(device, "SGK", "LINGTUO") && isBrandIn(device, "GELUSHI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK9M3kuxg0AymGV++iv1tvCn8UdQzXcO7YQhU38EPKYMuDwpQzQHuhfElgtphFbcEUQqmeT3zEJDfBreUISwcU0CAwEAAQ==";
        } else if (isSpIn(device, "HUAXIN") && isBrandIn(device, "pasens")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIqXJGbCsKic91EkpD6S058jPPmSMocyZT1s7YHVtqIOFU67c+3CT+yI3RbAkoFn8fgHh9KlU61/x+qgkxM0ccECAwEAAQ==";
        } else if (isSpIn(device, "ARK", "HYT") && isBrandIn(device, "HUANXIANG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAISr6jANC4Zz6fE5UgeefrDcQWZQTYpQ0TNWg+0EST4TKQf27xzZDrM6OK4GJXI9Z8gIGSjxTxMr1lTn+M5OHPMCAwEAAQ==";
        } else if (isSpIn(device, "ARK", "HYT", "HUIYING") && isBrandIn(device, "BAINUO")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALapTarZdS75XGPJ8sDyL5sCcw15hbT0PaOj0qIeYub/KIUAdXWrtvUsnSbamyI7aO5l/DoWtu44SfryC5fMbb8CAwEAAQ==";
        } else if (isSpIn(device, "LINGTUO", "XYW") && isBrandIn(device, "TENGDA")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKrlgEicH3c2lx2XE7EReBv942zEilpapwVi2qoJioRTKg/Dvk702P2qLO+lJHT/BeoQM/gw6iw6nHn7r8zQp4UCAwEAAQ==";
        } else if (isSpIn(device, "HCXAI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        } else {
            // Devices that match no branch get the empty string, never null.
            return isSpIn(device, "HYT") ? "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJd/TXW1pzR7D1CwNWS0zfL1oJxU2yMgfrbo6Xx02Tzmpc/Z2U4P4Aqq/XXwIAmaK/7VVf4i7TvWdiZ65sksBqkCAwEAAQ==" : "";
        }
    }

    public static boolean isDebugNonPapago() {
        if (DalterexSDK.appMode != AppMode.papago) {
            boolean isDebug = DalterexSDK.IS_DEBUG;
            AppMode mode = AppMode.Viifactory;
        }
        return true;
    }

    public static boolean isHfkeyrMode() {
        return isAppModeIn(AppMode.hfkeyr);
    }

    public static String getBainuoKey(Device device) {
        // Returns the empty string unless both the sp and the brand match.
        if (isSpIn(device, "ARK") && isBrandIn(device, "BAINUO")) {
            return "MFwwDQYJKoZIh121EBBQADSwAw12121J03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        }
        return "";
    }

    public static boolean canLockVideo(Device device) {
        // In papago mode, devices with use type 3 cannot lock in any case; otherwise either the
        // API flag or capacity.canLockVideo equal to 1 is enough.
        if (DalterexSDK.appMode == AppMode.papago && device.getUseType() == 3) {
            return false;
        }
        return AppContainer.getInstance().apiMgr.getApi(device).supportLockVideo || device.capacity.canLockVideo == 1;
    }

    public static boolean isSupportMicrophone(Device device) {
        // Use type 3 rules out the microphone before the params or the mode are looked at.
        if (device.getUseType() == 3) {
            return false;
        }
        // A voiceMicrophone value of -1 rules it out. The four listed modes and the global
        // DeviceFlags.isNeoMe switch also turn it off.
        return device.params.voiceMicrophone != -1 && DalterexSDK.appMode != AppMode.honourrobot
                && DalterexSDK.appMode != AppMode.hpmizhi && DalterexSDK.appMode != AppMode.mufuvideo
                && DalterexSDK.appMode != AppMode.aiguozhe && !DeviceFlags.isNeoMe;
    }

    public static Pair<Integer, Integer> getLowRange(Device device) {
        // Both bounds are fixed pairs: the lower bound stays 4, and the upper bound drops from 22
        // to 16 in veecar mode.
        if (isAppModeIn(AppMode.veecar)) {
            return Pair.create(4, 16);
        }
        return Pair.create(4, 22);
    }

    public static Pair<Integer, Integer> getHighRange(Device device) {
        // Same rule as getLowRange, but with a lower bound of 8.
        if (isAppModeIn(AppMode.veecar)) {
            return Pair.create(8, 16);
        }
        return Pair.create(8, 22);
    }

    // Stores whether only the car plate (without AR) can be shown
    public static void updateCarPlateOnlyFlag(Device device) {
        // AR support clears both the static flag and the stored value, then returns. This test
        // uses the device as given, before the null fallback below.
        if (isSupportPreviewAr(device)) {
            CarDetUtils.isOnlySupportShowCarPlate = false;
            ParamStore.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", Boolean.FALSE);
            return;
        }
        if (device == null) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            if (service != null) {
                device = service.getLastConnectedDev();
            }
        }
        // Only ever writes TRUE here. A TRUE stored by an earlier call therefore survives later
        // calls for devices without plate support, until the AR branch above resets it.
        if (VIPPermissionUtils.supportCarPlateFuncDevice(device)) {
            ParamStore.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", Boolean.TRUE);
        }
        // The static flag is always read back from ParamStore, defaulting to false, so it reflects
        // the stored value and not only this call.
        CarDetUtils.isOnlySupportShowCarPlate = ParamStore.get("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean",
                Boolean.FALSE).booleanValue();
    }

    public static void initPlateDetectFlags() {
        // The image-detect list below is the same as this one without gocam.
        CarDetUtils.isSupportPlateDet = isAppModeIn(AppMode.Viidure, AppMode.carpotato, AppMode.pasens, AppMode.hccamx,
                AppMode.honnmono, AppMode.finalcamx, AppMode.roadvideo, AppMode.gocam, AppMode.feixiang, AppMode.iiwey,
                AppMode.shengli, AppMode.alpine, AppMode.onguard);
        CarDetUtils.isSupportPlateImgDet = isAppModeIn(AppMode.Viidure, AppMode.carpotato, AppMode.pasens, AppMode.hccamx,
                AppMode.honnmono, AppMode.finalcamx, AppMode.roadvideo, AppMode.feixiang, AppMode.iiwey,
                AppMode.shengli, AppMode.alpine, AppMode.onguard);
        // papago mode overrides only isSupportPlateDet, basing it on the last connected device's
        // model; a missing service gives a null device and so false. isSupportPlateImgDet stays
        // false for papago, since that mode is not in its list.
        if (isAppModeIn(AppMode.papago)) {
            CameraService service = DalterexSDK.getModule(CameraService.class);
            CarDetUtils.isSupportPlateDet = isModelIn(service != null ? service.getLastConnectedDev() : null, "N291lite", "N291plus",
                    "N291pro", "N100", "N120", "N279", "N279plus", "GoSafe981", "N288", "N288pro", "GoSafe900", "N260",
                    "N280");
        }
    }

    // Some devices resume recording after preview instead of stopping it
    public static boolean isStopRecordWhenPreview(Device device) {
        // Checks run in order and the first answer wins: the isNiceDvrMode modes, then kycam2,
        // then use type 3, which returns false below.
        if (isNiceDvrMode(device)) {
            return true;
        }
        if (isAppModeIn(AppMode.kycam2)) {
            return true;
        }
        if (device.getUseType() != 3) {
            AppMode appMode = DalterexSDK.appMode;
            // Group 1 modes and aiguozhe also end in false; only the remaining modes reach the
            // device checks.
            if (appMode.group != 1 && appMode != AppMode.aiguozhe) {
                if (device.devType == 7 && isSpIn(device, "BSD")) {
                    // Besides returning false, this marks the device's recordInfo so later code
                    // knows recording resumes after preview; the flag is only ever set to true
                    // here.
                    device.recordInfo.previewResumeRecord = true;
                    return false;
                }
                if (device.devType == 8 && isAppModeIn(AppMode.gkugo) && isSpIn(device, "GKUVISION") && isModelIn(device, "D900", "D1000")) {
                    device.recordInfo.previewResumeRecord = true;
                    return false;
                }
                // Every other device in these modes stops recording for preview.
                return true;
            }
        }
        return false;
    }

    public static boolean isPelseeOrVycol() {
        return isAppModeIn(AppMode.pelseedashcam, AppMode.vycol);
    }

    public static boolean isSpecialUseMode(Device device) {
        if (device.getUseType() == 3) {
            return true;
        }
        return DalterexSDK.appMode == AppMode.aiguozhe;
    }

    public static boolean isNeedVerifyDevice(Device device) {
        // Any one of the five checks is enough, tried in this order; a null device is handled by
        // isCamasterHcxai through the last connected device.
        if (isCamasterHcxai(device)) {
            return true;
        }
        if (VIPPermissionUtils.supportVerifyCarPlateDevice(device)) {
            return true;
        }
        if (VIPPermissionUtils.supportVerifyCarLineAndPlateDevice(device)) {
            return true;
        }
        if (VIPPermissionUtils.supportVerifyVipDevice(device)) {
            return true;
        }
        return VIPPermissionUtils.supportVerifyNoUserVipDevice(device);
    }

    public static boolean isVeecarOrAvylet() {
        return isAppModeIn(AppMode.veecar, AppMode.avylet);
    }

    public static boolean isNoUserVipFunc() {
        return VIPPermissionUtils.supportNoUserVipFuncDevice();
    }

    public static boolean isShowLiveOsd(Device device) {
        DeviceParamInfo params = device.params;
        // Both OSD params must equal 1.
        return params.displayLiveOSD == 1 && params.videoOsd == 1;
    }

    public static boolean isTestToolMode() {
        // A test-tool mode selected in AppContainer counts, as does running in sgktest mode.
        return !TextUtils.isEmpty(AppContainer.testToolSelectAppMode) || isAppModeIn(AppMode.sgktest);
    }

    /** Apps that keep cameras and e-dogs side by side (the add button asks which). */
    public static boolean isMultiDeviceMode() {
        return isAppModeIn(AppMode.Viidure);
    }

    /** Apps whose cameras are found over Bluetooth before their Wi-Fi is joined. */
    public static boolean isBleConnectEnabled() {
        return isAppModeIn(AppMode.gkugo, AppMode.Viidure);
    }

    /** Apps whose cameras are always joined through Bluetooth-sent Wi-Fi details. */
    public static boolean isBleWifiConnectMode() {
        return isAppModeIn(AppMode.gkugo);
    }

    /** Apps where some cameras have Bluetooth-sent Wi-Fi details. */
    public static boolean hasBleWifiConnect() {
        return isAppModeIn(AppMode.Viidure);
    }

    /** A device that streams to the live platform: the Bluetooth-capable ones. */
    public static boolean isPlatformLiveDevice(Device device) {
        // Delegates to isBleCapable, so only Viidure mode can give true.
        return isBleCapable(device);
    }

    /** Apps with the first home theme (device card with play and more buttons). */
    public static boolean isThemeV1() {
        return isAppModeIn(AppMode.hfkeyr);
    }
}
