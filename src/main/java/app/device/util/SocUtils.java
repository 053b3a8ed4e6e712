package app.device.util;

import app.oem.OemUtils;

import android.Manifest;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.llmgr.LlService;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.MacHandler;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCap;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;

import app.link.DeviceLinkUtil;
import app.link.LinkHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.util.PermissionUtils;

import app.camera.DeviceFlagUtil;
import app.camera.OuliConfig;
import util.FileNameUtil;
import utils.JsonUtil;
import util.Logger;
import container.AppContainer;
import query.FileQueryState;
import app.timer.CollectionUtils;
import app.timer.FileUtils;
import app.timer.LocationConverter;
import app.timer.StringUtils;

public class SocUtils {

	public static boolean isAkeeyoP1(Device device) {
		return OemUtils.isBrandIn(device, "AKEEYO") && OemUtils.isModelIn(device, "P1");
	}

	public static boolean isOvamanHx(Device dev) {
		return OemUtils.isBrandIn(dev, "hx") && OemUtils.isModelIn(dev, "K6002111100-OVAMAN");
	}

	/**
	 * Listed device rules come first; anything else follows the user's decoder setting. SDK 29 and
	 * below means Android 10 or older.
	 */
	public static boolean isHardwareDecodeDevice(Device device) {
		if (device == null) {
			return false;
		}
		if (OemUtils.isSpIn(device, "GKUVISION")) {
			if (OemUtils.isModelIn(device, "D200")) {
				return true;
			}
			if (Build.VERSION.SDK_INT <= 29 && LocationConverter.isHwDecodePreferred()) {
				return true;
			}
		}
		if (OemUtils.isSpIn(device, "XM") && device.devType == 10) {
			return true;
		}
		return DalterexSDK.configMgr.config.getIsHwDecoder();
	}

	public static boolean isMeixinLx2Looking(Device device) {
		return OemUtils.isAppModeIn(AppMode.looking) &&
				OemUtils.isSpIn(device, "MEIXIN") &&
				OemUtils.isModelIn(device, "LX2");
	}

	public static boolean isLargeBufferPreview(Device device) {
		boolean largeBufferPreview = "eeasytech".equals(device.soc) || "lombotech".equals(device.soc) ||
				("PAPAGO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("S60", "ARK")) ||
				("BAINUO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("SL DVR-001", "ARK"));
		Logger.info("SocUtils", "isLargeBufferPreview: " + largeBufferPreview);
		return largeBufferPreview;
	}

	/**
	 * timelapseRecFrameRate is an index into timelapseRecFrameRateLabels, with -1 meaning unset.
	 * Any other value must be a valid index, or the array access throws.
	 */
	public static boolean isTimelapseCapable(Device dev) {
		if (dev.devType == 7) {
			return true;
		}
		if (OemUtils.isAppModeIn(AppMode.sargo) && OemUtils.isGyroOrSargo(dev)) {
			CameraService cs = DalterexSDK.getModule(CameraService.class);
			if (cs != null && (cs.curLiveMode == 3)) {
				return true;
			}
		}
		if (dev.devType == 1 && OemUtils.isSpIn(dev, "YANNUODA", "WANHUI")) {
			DeviceParamInfo param = dev.params;
			if (param.timelapseRecFrameRate > -1) {
				String s = param.timelapseRecFrameRateLabels[param.timelapseRecFrameRate];
				return !"off".equalsIgnoreCase(s);
			}
		}
		return false;
	}

	public static boolean isMaxLargeBufferPreview(Device device) {
		boolean maxLargeBufferPreview = device.isSameModelAndSp("CarDVL", "LELIAN") || device.isSameModelAndBrand("F222", "PAPAGO");
		Logger.info("SocUtils", "isMaxLargeBufferPreview: " + maxLargeBufferPreview);
		return maxLargeBufferPreview;
	}

	/**
	 * Can be true only in one app mode, under a zh_CN locale, with a stored storage help link.
	 * With several cards, any card with a non-zero status counts.
	 */
	public static boolean isStorageNotWorking(Device dev) {
		if (!OemUtils.isAppModeIn(AppMode.Viidure)) {
			return false;
		}
		String lang = ConfigMgr.appInfo.curLocale.toString();
		// Locale.toString() has the form language_COUNTRY, so zh_CN locales with a variant suffix
		// also match.
		if (!lang.startsWith("zh_CN")) {
			return false;
		}
		String l = ParamStore.get("app_res_links_tagstring", "");
		RspLinks links = JsonUtil.fromJson(RspLinks.class, l);
		if (RspLinks.getSDCardLink(links) != null) {
			if (dev.params.hasMultiStorage()) {
				List<DeviceSdCard> storageList = dev.params.storageList;
				for (int i = 0; i < storageList.size(); i++) {
					DeviceSdCard sdCard = storageList.get(i);
					int status = sdCard.getStatus(dev);
					if (status != 0) {
						return true;
					}
				}
				return false;

			} else {
				return !dev.status.isStorageCanWork();
			}
		}
		return false;
	}

	public static boolean isAdseFamily(Device dev) {
		if (dev.getDevType() == 6 || dev.getDevType() == 7) {
			return true;
		} else {
			if (dev.getDevType() == 4) {
				return "ADSE".equalsIgnoreCase(dev.sp);
			}
		}
		return false;
	}

	public static boolean isSpecialDvr(Device dev) {
		if (dev.devType == 9) {
			return true;
		}
		if (dev.devApiType == 8) {
			return true;
		}
		if (OemUtils.isModelIn(dev, "S60", "SL DVR-001") && OemUtils.isSpIn(dev, "ARK")) {
			return true;
		}
		return false;
	}

	public static boolean isSpecialPhoneModel() {
		PhoneService ps = DalterexSDK.getModule(PhoneService.class);
		String systemVerInfo = ps.getSystemVerInfo();
		return "Xiaomi 13".equalsIgnoreCase(systemVerInfo) || "blackshark 12".equalsIgnoreCase(systemVerInfo);
	}

	/** The user's decoder setting: hardware decoding unless turned off. */
	public static boolean isHwDecodeDefault() {
		return DalterexSDK.configMgr.config.getIsHwDecoder();
	}

	/** Record files that are neither MP4 nor TS are decoded in hardware. */
	public static boolean isHwDecodeFile(String path) {
		return isRecordFileNeedConvert(path);
	}

	/** Conversion to MP4 is offered wherever record files can need it. */
	public static boolean supportsMp4Convert() {
		return DalterexSDK.appMode != AppMode.hpmizhi;
	}

	public static boolean isRecordFileNeedConvert(String filename) {
		String p = FileNameUtil.getExtension(filename);
		return DalterexSDK.appMode != AppMode.hpmizhi && !p.equalsIgnoreCase("mp4") && !p.equalsIgnoreCase("ts");
	}

	public static boolean isFeatureAllowed(Device dev) {
		if (OemUtils.isSpIn(dev, "GKUVISION")) {
			return false;
		}
		if (OemUtils.isSpIn(dev, "zh") && dev.devApiType == 7) {
			return false;
		}
		if (OemUtils.isAppModeIn(AppMode.nicedvr) && dev.devApiType == 7) {
			return false;
		}
		return !OemUtils.isAppModeIn(AppMode.fitcamx, AppMode.sargo);
	}

	public static boolean isNonApi7Device(Device device, String ip) {
		return device == null || StringUtils.isEmpty(ip) || device.devApiType != 7;
	}

	public static boolean isBodyCameraDevice(Device device) {
		if (DalterexSDK.appMode == AppMode.aiguozhe) {
			return true;
		}
		if (device == null) {
			return false;
		}
		return device.getUseType() == 3;
	}

	public static boolean isAutoDownloadImageEnabled() {
		if (!isPermissionAppMode()) {
			return false;
		}
		// From API 33 the storage permission is split into READ_MEDIA_IMAGES and READ_MEDIA_VIDEO,
		// and both must be granted. Older versions need WRITE_EXTERNAL_STORAGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (PermissionUtils.hasPermissions(DalterexSDK.getContext(), Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
				return (DalterexSDK.configMgr.config.getAutoDownImg() == 2 || AppMode.theta == DalterexSDK.appMode);
			}
		} else {
			if (PermissionUtils.hasPermissions(DalterexSDK.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				return (DalterexSDK.configMgr.config.getAutoDownImg() == 2 || AppMode.theta == DalterexSDK.appMode);
			}
		}
		return false;
	}

	public static boolean isPermissionAppMode() {
		return OemUtils.isAppModeIn(AppMode.Viidure, AppMode.papago, AppMode.gosafe,
				AppMode.camaster, AppMode.gocam);
	}

	public static final boolean isLlServiceAvailable() {
		LlService llService = DalterexSDK.getModule(LlService.class);
		return !llService.isLicenseExpired() && isDapingAppMode();
	}

	public static boolean isDapingAppMode() {
		return DalterexSDK.appMode == AppMode.xiaoshuai_daping ||
				DalterexSDK.appMode == AppMode.yilu_daping ||
				DalterexSDK.appMode == AppMode.Viidure_daping;
	}

	public static boolean isSupportedPreviewDevice(Device device) {
		if (device == null || isDapingAppMode()) {
			return false;
		}
		int dt = device.devType;
		if (dt == 2) {
			if (!DeviceFlagUtil.isSupported(device)) {
				return false;
			}
		} else if (dt != 8 && !"eeasytech".equalsIgnoreCase(device.soc) &&
				!"iCatch".equalsIgnoreCase(device.soc) && !"sigmastar".equalsIgnoreCase(device.soc)
				&& !"lombotech".equals(device.soc)) {
			return false;
		}
		return true;
	}

	public static boolean isUnsupported(Device device) {
		return false;
	}

	public static boolean isOemRestricted(Device device) {
		OemUtils.isNeedVerifyDevice(device);
		return false;
	}

	/**
	 * Checks run in order and the first match decides. Only the app-mode checks above the useType
	 * test return before device is read.
	 */
	public static boolean canShowAlbum(Device device) {
		if (DalterexSDK.appMode.uiMode == 2) {
			return true;
		}
		if (DalterexSDK.appMode == AppMode.faninso) {
			return true;
		}
		// 车萝卜不显示相册
		if (DalterexSDK.appMode == AppMode.carpotato) {
			return false;
		}

		if (device.getUseType() == 3) {
			return false;
		}
		// cameraParkAlbum comes from position 2 of the capability string. -1 means not reported
		// and falls through to the rules below; 1 hides the album, and any other value shows it.
		int pa = device.capacity.cameraParkAlbum;
		if (pa != -1) {
			return pa != 1;
		}
		if (8 == device.devApiType || 7 == device.devApiType) {
			return false;
		}

		if (!AppContainer.getInstance().settings.features.isAlbumEnabled()) {
			return false;
		}
		if (DalterexSDK.appMode.uiMode == 1) {
			return false;
		}
		if (DalterexSDK.appMode == AppMode.feixiang) {
			return false;
		}
		String sp = device.sp;
		if (!StringUtils.isEmpty(sp) && sp.equalsIgnoreCase("JUNTAIDA")) {
			if (DalterexSDK.appMode == AppMode.papago || AppMode.gocam == DalterexSDK.appMode || DalterexSDK.appMode == AppMode.gosafe) {
				return true;
			}
			return false;
		}
		if ("PAPAGO".equalsIgnoreCase(device.brand) && ("p200pro".equalsIgnoreCase(device.model)
				|| "f666".equalsIgnoreCase(device.model) || "GoSafe970".equalsIgnoreCase(device.model))) {
			return false;
		}
		if (OemUtils.isAppModeIn(AppMode.redtiger, AppMode.wolfbox, AppMode.km99, AppMode.peztio, AppMode.navycrest, AppMode.asanicam, AppMode.hugologdash, AppMode.gkugo)) {
			return false;
		}
		if ("pasens".equalsIgnoreCase(device.brand) && "A88".equalsIgnoreCase(device.model)) {
			return false;
		}
		if (("eeasytech".equalsIgnoreCase(device.soc) || "lombotech".equals(device.soc))
				&& "HUAXIN".equalsIgnoreCase(device.sp)) {
			return false;
		}
		return true;
	}

	public static boolean isNotDevType7Check(Device dev) {
		return dev.devType != 7;
	}

	public static boolean isNotDevType7(Device dev) {
		return dev.devType == 1 && !OemUtils.isSpIn(dev, "ADSE", "GSHJ");
	}

	/**
	 * Only a gps capability of 0 or -1 (not reported) allows the assistant; any other reported
	 * value turns it off.
	 */
	public static boolean needsGpsAssist(Device device) {
		if (device == null) {
			return false;
		}
		if (DalterexSDK.configMgr.config.getIsCloseGpsAssistant()) {
			return false;
		}
		if (device.isGpsPart()) {
			return false;
		}
		int gps = device.capacity.gps;
		if (gps != 0 && gps != -1) {
			return false;
		}
		return AppContainer.getInstance().settings.features.isGpsAssistantEnabled();
	}

	public static boolean isDevType10(Device dev) {
		return dev != null && dev.devType == 10;
	}

	/**
	 * App mode takes precedence over the provider rules, and every unmatched device polls every
	 * 100 ms.
	 */
	public static long getPollIntervalMs(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.autosight)) {
			return 10;
		} else if (OemUtils.isSpIn(dev, "XM") && dev.devType == 10) {
			return 50;
		} else if (OemUtils.isSpIn(dev, "XD") && dev.devType == 4) {
			return 0;
		} else if (OemUtils.isSpIn(dev, "LANBO")) {
			return 0;
		} else {
			return 100;
		}
	}

	public static boolean isCompactAppMode() {
		if (DalterexSDK.appMode.uiMode == 2) {
			return true;
		}
		return DalterexSDK.appMode == AppMode.zjty;
	}

	public static boolean isUseType5(Device device) {
		return device.getUseType() == 5;
	}

	/**
	 * Cuts the name at the first '$' and then at the first '@', e.g. "Cam$01@x" becomes "Cam". A
	 * '$' at index 0 is kept, and a leading '@' leaves an empty string. Null or empty input is
	 * returned unchanged.
	 */
	public static String normalizeDeviceName(Device dev, String devName) {
		if (!StringUtils.isEmpty(devName)) {
			int i = devName.indexOf('$');
			if (i > 0) {
				devName = devName.substring(0, i);
			}
			if (devName.contains("@")) {
				devName = devName.split("@")[0];
			}
		}
		return devName;
	}

	/**
	 * Sets isShowResetPasswordDialog before returning true, so for one device status this returns
	 * true at most once.
	 */
	public static boolean shouldShowResetPassword(Device dev) {
		if (dev == null) {
			return false;
		}
		if (OemUtils.isAppModeIn(AppMode.honda) && dev.capacity.isSupportModifyWifiPwd()
				&& !dev.status.isShowResetPasswordDialog
				&& !ParamStore.get("need_guide_reset_account_tagboolean", false)) {
			dev.status.isShowResetPasswordDialog = true;
			return true;
		}
		return false;
	}

	public static boolean isNotJl5601(Device dev) {
		if (DalterexSDK.appMode == AppMode.lingjing) {
			String model = dev.model;
			if (!StringUtils.isEmpty(model) && model.equalsIgnoreCase("JL5601")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null when the camera module is absent.
	 */
	public static Device findUseType5Device() {
		CameraService cs = DalterexSDK.getModule(CameraService.class);
		if (cs == null) {
			return null;
		}
		Collection<Device> collection = cs.getDeviceList();
		return CollectionUtils.find(collection, SocUtils::isUseType5);
	}

	public static boolean isHondaRecording(Device device) {
		if (device == null) {
			return false;
		}
		if (!device.recordInfo.isStarted) {
			return false;
		}
		return OemUtils.isAppModeIn(AppMode.honda);
	}

	public static int getMaxClipSeconds(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.comcam) && OemUtils.isSpIn(dev, "YANNUODA")) {
			return 20;
		}
		return 50;
	}

	/**
	 * A null device may snapshot. A snapshot value of 2 blocks only when checkActive is set, while
	 * 1 always blocks; the value comes from position 7 of the capability string.
	 */
	public static boolean canSnapshot(Device device, boolean checkActive) {
		if (device == null) {
			return true;
		}
		if (checkActive && device.capacity.snapshot == 2) {
			return false;
		}
		if (device.capacity.snapshot == 1) {
			return false;
		}
		String model = device.getModel();
		if (!StringUtils.isEmpty(model) && (model.equalsIgnoreCase("f986x")
				|| model.equalsIgnoreCase("f986w")
				|| model.equalsIgnoreCase("f990x")
				|| model.equalsIgnoreCase("f990w"))) {
			return false;
		}
		String sp = device.getSp();
		if (!StringUtils.isEmpty(sp) && sp.equalsIgnoreCase("OULI")) {
			String ouliCode = OuliConfig.ouliCode;
			if (!StringUtils.isEmpty(ouliCode) && ouliCode.charAt(0) == '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * A null dev falls back to the last connected device.
	 */
	public static int getQifenType(Device dev) {
		if (dev == null) {
			CameraService cameraService = DalterexSDK.getModule(CameraService.class);
			if (cameraService != null) {
				dev = cameraService.getLastConnectedDev();
			}
		}
		return (OemUtils.isSpIn(dev, "QIFEN") || OemUtils.isBrandIn(dev, "SGK")) ? 1 : 0;
	}

	/**
	 * Same parsing as parseFileTime, but any failure yields the current time, so callers cannot
	 * tell a parsed time from the fallback.
	 */
	public static long parseFileTimeOrNow(String videoName, SimpleDateFormat videoSdf) {
		try {
			int pos = StringUtils.getTimeStartIndex(videoName);
			String suffixVideoName = videoName;
			if (pos > 0) {
				suffixVideoName = videoName.substring(pos);
			}
			suffixVideoName = suffixVideoName.replace("_", "");
			suffixVideoName = suffixVideoName.substring(0, 14);
			return videoSdf.parse(suffixVideoName).getTime();
		} catch (Exception e) {
			Logger.logException("SocUtils", e);
		}
		return System.currentTimeMillis();
	}

	/**
	 * Takes the 14 characters from the time start index, with underscores removed, and parses them
	 * with sdf, so its pattern must cover exactly those 14 characters. A name that is too short
	 * throws StringIndexOutOfBoundsException, which is logged and returns -1. SimpleDateFormat is
	 * not thread-safe, so one sdf must not be used from several threads at once.
	 */
	public static long parseFileTime(String name, SimpleDateFormat sdf) {
		try {
			int pos = StringUtils.getTimeStartIndex(name);
			String fileTime = name;
			// A time start index of 0 or less keeps the whole name.
			if (pos > 0) {
				fileTime = name.substring(pos);
			}
			fileTime = fileTime.replace("_", "");
			fileTime = fileTime.substring(0, 14);
			return sdf.parse(fileTime).getTime();
		} catch (Exception e) {
			Logger.logException("SocUtils", e);
		}
		return -1;
	}

	public static boolean isRpgOrGkugoMode() {
		return OemUtils.isAppModeIn(AppMode.gkugo, AppMode.rpgcam);
	}

	/**
	 * Falls back in order: MAC for the IP, then MAC from the SSID, then the phone's IMEI plus a
	 * numeric suffix.
	 */
	public static String generateDeviceId(List<Device> devList, String ssid, String ip) {
		String bssid = MacHandler.getMacByIpAddress(ip);
		if (StringUtils.isEmpty(bssid)) {
			bssid = MacHandler.getMacFromSSID(ssid);
			if (StringUtils.isEmpty(bssid)) {
				// The suffix starts at a random value from 10000 to 99999. It is increased until
				// no device in devList has that id; the loop ends because devList is finite.
				int random = (int) ((Math.random() * 9 + 1) * 10000);
				while (true) {
					PhoneService ps = DalterexSDK.getModule(PhoneService.class);
					String imei = ps.getImei();
					bssid = imei + "_" + (random++);
					Device findDev = findDeviceByBssid(devList, bssid);
					if (findDev == null) {
						break;
					}
				}
			}
		}
		return bssid;
	}

	/**
	 * Uses bssid.equals(dev.bssid), so devices with a null bssid never match, but bssid itself
	 * must not be null. The first match wins.
	 */
	public static Device findDeviceByBssid(List<Device> devList, String bssid) {
		for (Device dev : devList) {
			if (bssid.equals(dev.bssid)) {
				return dev;
			}
		}
		return null;
	}

	public static boolean isSjdcType6(Device dev) {
		return OemUtils.isSpIn(dev, "SJDC") && dev.devType == 6;
	}

	public static boolean isHaloStickMode() {
		CameraService cs = DalterexSDK.getModule(CameraService.class);
		if (cs != null) {
			Device stickDevice = cs.getStickDevice();
			if (stickDevice != null) {
				String model = stickDevice.getModel();
				if (DalterexSDK.appMode == AppMode.xiaoshuai || DalterexSDK.appMode == AppMode.yilu ||
						DalterexSDK.appMode == AppMode.lenovo) {
					if ("H2980II".equalsIgnoreCase(model)) {
						return true;
					}
				} else if (DalterexSDK.appMode == AppMode.pasens || AppMode.carpotato == DalterexSDK.appMode) {
					if ("m6a".equalsIgnoreCase(model)) {
						return true;
					}
				} else if ("HALO".equalsIgnoreCase(stickDevice.sp)) {
					return true;
				}
			}

			if (OemUtils.isAppModeIn(AppMode.feichang, AppMode.kamatto, AppMode.faimee,
					AppMode.autosight)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In this app mode this rule replaces the general one, so the soc and provider checks below do
	 * not apply there.
	 */
	public static int getReconnectDelay(Device device) {
		if (OemUtils.isAppModeIn(AppMode.kycam2)) {
			return OemUtils.isSpIn(device, "YF") ? 0 : 30;
		}
		return ("iCatch".equalsIgnoreCase(device.soc) || OemUtils.isSpIn(device, "XM", "QIFEN"))
				? 0 : 30;
	}

	public static boolean isMovAviTsFile(String filename) {
		String p = FileNameUtil.getExtension(filename);
		return !OemUtils.isAppModeIn(AppMode.papago, AppMode.gosafe) &&
				(p.equalsIgnoreCase("mov") || p.equalsIgnoreCase("avi") || p.equalsIgnoreCase("ts"));
	}

	/**
	 * The first matching rule decides. isHaloStickMode answers for a null device or for one that
	 * no rule matches.
	 */
	public static boolean isPlaybackSupported(Device dev) {
		boolean isHaloStickMode = isHaloStickMode();
		if (dev != null) {
			if ("HYT".equalsIgnoreCase(dev.sp)) {
				if (OemUtils.isModelIn(dev, "HC101", "SUXI_S500pro", "F9 Lite")) {
					return false;
				} else {
					return !"Hi3516CV610".equalsIgnoreCase(dev.soc);
				}
			} else if ("YOUQING".equalsIgnoreCase(dev.sp) && OemUtils.isModelIn(dev, "F7N")) {
				return true;
			} else if ("LIANGCAI".equalsIgnoreCase(dev.sp) || "JHT".equalsIgnoreCase(dev.sp) || "G840H".equalsIgnoreCase(dev.model)) {
				return true;
			} else if (dev.capacity.playbackType == 2 || dev.capacity.playbackType == 1) {
				return true;
			} else if ("LINGTUO".equalsIgnoreCase(dev.sp) && "eeasytech".equalsIgnoreCase(dev.soc)) {
				return false;
			} else if ("eeasytech".equalsIgnoreCase(dev.soc) || "lombotech".equals(dev.soc)) {
				return true;
			} else if (dev.devType == 8) {
				return true;
			} else if (OemUtils.isAppModeIn(AppMode.nicedvr) && dev.devType == 1) {
				return true;
			} else if (OemUtils.isAppModeIn(AppMode.autosight) && OemUtils.isSpIn(dev, "MEIXIN")) {
				return true;
			}
		}
		return isHaloStickMode;
	}

	public static String getHostIp(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		try {
			DhcpInfo dhcp = wifi.getDhcpInfo();
			String serverAddress = Formatter.formatIpAddress(dhcp.serverAddress);
			if (!StringUtils.isEmpty(serverAddress) && !serverAddress.equals("0.0.0.0")) {
				return serverAddress;
			}
		} catch (Exception e) {
			Logger.error("SocUtils", "getHostIp.getDhcpInfo", e);
		}
		try {
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			if (wifiInfo != null) {
				String localIp = Formatter.formatIpAddress(wifiInfo.getIpAddress());
				if (!StringUtils.isEmpty(localIp) && !localIp.equals("0.0.0.0")) {
					String hostIp = localIp.substring(0, localIp.lastIndexOf('.')) + ".1";
					return hostIp;
				}
			}
		} catch (Exception e) {
			Logger.error("SocUtils", "getHostIp.WifiInfo", e);
		}
		return null;
	}

	public static String getCurrentHostIp() {
		return SocUtils.getHostIp(DalterexSDK.getContext());
	}

	/**
	 * Types 10, 8 and 2 have fixed values. Only type 1 scales with card capacity, and every other
	 * type gets 20.
	 */
	public static int getVideoBitrate(Device dev) {
		if (dev.devType == 10) {
			return 70;
		}
		if (dev.devType == 8 || dev.devType == 2) {
			return 60;
		}
		int bit = 20;
		if (dev.devType == 1) {
			double sdSize = FileUtils.parseSize(dev.sdCapacity);
			// The L on the last factor makes the product a long. 512*1024*1024 is 536,870,912 and
			// still fits an int; multiplying by 1024L gives 549,755,813,888. In int arithmetic
			// this would overflow.
			if (sdSize >= (512 * 1024 * 1024 * 1024L)) {
				bit = 180;
			} else if (sdSize >= (256 * 1024 * 1024 * 1024L)) {
				bit = 120;
			} else if (sdSize >= (128 * 1024 * 1024 * 1024L)) {
				bit = 60;
			}
		}
		return bit;
	}

	public static boolean isNotLanboH5Device(Device device) {
		return !OemUtils.isSpIn(device, "LANBO") || !OemUtils.isModelIn(device, "H5-V533");
	}

	public static boolean isNotFhRc6Hardware(Device device) {
		return !"FH".equalsIgnoreCase(device.sp) || !"V2.10-WIFI-RC6-20220516".equals(device.hardversion);
	}

	/**
	 * The legacy check runs first and wins over devApiType. For type 4, protocol 1 is used only
	 * when a current link exists and its linkType is 0.
	 */
	public static int getPreviewProtocolType(Device dev) {
		if (isLegacyPlaybackDevice(dev)) {
			return 9;
		}
		if (dev.devApiType == 4) {
			LinkHolder linkHolder = LinkHolder.getInstance();
			if (linkHolder.currentLink != null && 0 == DeviceLinkUtil.getLinkInfo(dev, linkHolder.currentLink).linkType) {
				return 1;
			}
			return 12;
		} else {
			if (dev.devType == 7) {
				return 8;
			} else {
				return 10;
			}
		}
	}

	public static boolean isLegacyPlaybackDevice(Device device) {
		if (OemUtils.isAppModeIn(AppMode.looking) && OemUtils.isSpIn(device, "MEIXIN")) {
			return false;
		}
		if (isArkPapagoOrGocam(device)) {
			return true;
		}
		if (device.devType == 1 && (DalterexSDK.appMode.uiMode == 1
				|| OemUtils.isSpIn(device, "SPT"))) {
			return true;
		}
		return false;
	}

	/**
	 * Reads a capability string in which each position is one single-digit flag, e.g. "10" sets
	 * gps to 1 and switches the UI mode to 1. Positions beyond the string's length leave their
	 * fields unchanged.
	 */
	public static void parseCapability(Device dev, String capability) {
		Logger.info("SocUtils", "capability:" + capability);
		// Each character of the capability string is one flag, read by its position.
		if (StringUtils.isEmpty(capability)) {
			return;
		}
		capability = capability.trim();
		int length = capability.length();
		DeviceCap capacity = dev.capacity;
		capacity.devCapabilityStr = capability;
		// Parsing stops at the first non-digit flag. With "11x", gps and uiMode are applied, the
		// exception is logged, and cameraParkAlbum and every later field keep their old values.
		try {
			if (length > 0) {
				capacity.gps = Integer.parseInt(capability.substring(0, 1));
				// A gps flag of 5 is also persisted and posted on the event bus, not only stored
				// on the device.
				if (dev.capacity.gps == 5) {
					ParamStore.put("connect_ride_track_camera_tagboolean", true);
					EventBus.getDefault().post(new ConfigEBusMsg(2, null));
				}
			}
			AppMode appMode = DalterexSDK.appMode;
			// savedUiMode holds the app's own UI mode while a device overrides it, with -1 meaning
			// no override. Restoring it first keeps one device's override from carrying over to
			// the next device.
			int mode = appMode.savedUiMode;
			if (mode != -1) {
				appMode.uiMode = mode;
			}
			if (length > 1) {
				if (capability.charAt(1) == '1') {
					appMode = DalterexSDK.appMode;
					// Saved only when no override is pending, so repeated calls never replace the
					// original mode with an override value.
					if (appMode.savedUiMode == -1) {
						appMode.savedUiMode = appMode.uiMode;
					}
					appMode.uiMode = 1;
				} else if (capability.charAt(1) == '2') {
					ParamStore.put("connect_police_body_camera_tagboolean", true);
					dev.setUseType(3);
				}

				// Runs after the position 1 check and wins over it: a listed model gets uiMode 2
				// even when position 1 is '1'.
				if ("TANLINK".equalsIgnoreCase(dev.brand) && "REDTIGER-H1".equalsIgnoreCase(dev.model) ||
						"AKEEYO".equalsIgnoreCase(dev.brand) && "AKY-M1".equalsIgnoreCase(dev.model) ||
						"JARVIS".equalsIgnoreCase(dev.model)) {
					appMode = DalterexSDK.appMode;
					if (appMode.savedUiMode == -1) {
						appMode.savedUiMode = appMode.uiMode;
					}
					appMode.uiMode = 2;
				}
			}
			if (length > 2) {
				capacity.cameraParkAlbum = Integer.parseInt(capability.substring(2, 3));
			}
			if (length > 3) {
				capacity.canLockVideo = Integer.parseInt(capability.substring(3, 4));
			}
			if (length > 4) {
				capacity.cannotDeleteLockVideo = Integer.parseInt(capability.substring(4, 5));
			}
			if (length > 5) {
				capacity.snapScreen = Integer.parseInt(capability.substring(5, 6));
			}
			if (length > 6) {
				dev.capacity.playbackType = Integer.parseInt(capability.substring(6, 7));
			}
			if (length > 7) {
				dev.capacity.snapshot = Integer.parseInt(capability.substring(7, 8));
			}
			if (length > 8) {
				dev.capacity.wifiInfoModify = Integer.parseInt(capability.substring(8, 9));
			}
			if (length > 9) {
				dev.capacity.copyFile = Integer.parseInt(capability.substring(9, 10));
			}
			if (length > 10) {
				dev.capacity.videoDownType = Integer.parseInt(capability.substring(10, 11));
			}
			if (length > 11) {
				dev.capacity.recordCtrl = Integer.parseInt(capability.substring(11, 12));
			}
		} catch (Exception e) {
			Logger.warn("SocUtils", "capability is invalid:" + e.getMessage());
		}
	}

	/**
	 * For devApiType 7, 1 and 10 the result is returned directly, so the model override at the end
	 * does not apply to them.
	 */
	public static boolean isStreamPreviewEnabled(Device dev) {
		String sp = dev.getSp();
		String model = dev.getModel();
		boolean streamChannelEnable = true;
		if (dev.devApiType == 4) {
			LinkHolder linkHolder = LinkHolder.getInstance();
			if (linkHolder.currentLink != null && 1 == linkHolder.currentLink.getStreamMode()) {
				streamChannelEnable = true;
			} else {
				streamChannelEnable = false;
			}
		} else if (dev.devApiType == 7) {
			return FileQueryState.previewMode == 0;
		} else if (dev.devApiType == 1) {
			if ("tcp".equalsIgnoreCase(dev.streamTransport)) {
				return false;
			}

			return !OemUtils.isAppModeIn(AppMode.papago, AppMode.gocam, AppMode.gosafe) &&
					!OemUtils.isSpIn(dev, "JGHT", "JINGUANG", "WANHUI");
		} else if (dev.devApiType == 10) {
			return !"tcp".equalsIgnoreCase(dev.streamTransport);
		} else if (dev.devApiType != 2) {
			streamChannelEnable = false;
		} else {
			if (StringUtils.isEmpty(dev.getBrand()) ||
					(!dev.getBrand().equals("WJC") &&
							(!dev.getBrand().equals("pasens") &&
									!OemUtils.isAppModeIn(AppMode.feichang, AppMode.papago, AppMode.gocam, AppMode.mgdvrpro, AppMode.kamatto, AppMode.gosafe, AppMode.faimee)) ||
							(!StringUtils.isEmpty(model) && model.equalsIgnoreCase("C029HM")))) {
				streamChannelEnable = true;
			} else {
				streamChannelEnable = false;
			}

			if (!StringUtils.isEmpty(sp)) {
				if ("OULI".equalsIgnoreCase(sp)) {
					String ouliCode = OuliConfig.ouliCode;
					// With ouliCode's 24th character (index 23) set to '1', the stream is
					// disabled. A missing or shorter code leaves it enabled.
					streamChannelEnable = StringUtils.isEmpty(ouliCode) || ouliCode.length() < 24 || ouliCode.charAt(23) != '1';
					if (OemUtils.isAppModeIn(AppMode.hpmizhi) && OemUtils.isModelIn(dev, "x3")) {
						streamChannelEnable = false;
					}
				} else if ("LELIAN".equalsIgnoreCase(dev.sp) || "JIMU".equalsIgnoreCase(dev.sp)) {
					streamChannelEnable = false;
				}
			}

			// The reported transport overrides every rule above in this branch: tcp always
			// disables the stream and udp always enables it.
			if ("tcp".equalsIgnoreCase(dev.streamTransport)) {
				streamChannelEnable = false;
			} else if ("udp".equalsIgnoreCase(dev.streamTransport)) {
				streamChannelEnable = true;
			}
		}
		if (OemUtils.isAppModeIn(AppMode.pasens, AppMode.carpotato) && OemUtils.isModelIn(dev, "m6a", "g13max")) {
			streamChannelEnable = true;
		}
		return streamChannelEnable;
	}

	/**
	 * Only the three listed types are prefixed with the model; any other type is its own key. The
	 * match ignores case, but the key keeps type as given, so "Video" and "video" give different
	 * keys. type must not be null.
	 */
	public static String buildMenuKey(String model, String type) {
		if (type.equalsIgnoreCase("preview") ||
				type.equalsIgnoreCase("video") || type.equalsIgnoreCase("all")) {
			return "menu_" + model + "_" + type;
		}
		return type;
	}

	public static boolean isVersionOrBrandMatch(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.feichang, AppMode.mgdvrpro, AppMode.kamatto, AppMode.faimee)) {
			String version = dev.getVersion();
			if (!StringUtils.isEmpty(version)) {
				// Locale.ENGLISH keeps lowercasing independent of the phone's language, which
				// would otherwise change letters such as the Turkish dotted and dotless i.
				String lower = version.toLowerCase(Locale.ENGLISH).trim();
				if (lower.startsWith("fc") || lower.startsWith("dvr") || lower.startsWith("dch") || lower.startsWith("sunlink")) {
					return true;
				}
			}
			return false;
		} else if (AppMode.papago == DalterexSDK.appMode) {
			String brand = dev.getBrand();
			return !StringUtils.isEmpty(brand) && brand.equalsIgnoreCase("PAPAGO");
		} else if (DalterexSDK.appMode == AppMode.gosafe) {
			String brand = dev.getBrand();
			return !StringUtils.isEmpty(brand) && brand.equalsIgnoreCase("GOSAFE");
		} else if (DalterexSDK.appMode == AppMode.sgktest) {
			return "SGK".equalsIgnoreCase(dev.getBrand());
		} else if (DalterexSDK.appMode == AppMode.boult) {
			String brand = dev.getBrand();
			return !StringUtils.isEmpty(brand) && brand.equalsIgnoreCase("YCSJ");
		} else if (DalterexSDK.appMode == AppMode.axiomcam) {
			String brand = dev.getBrand();
			return !StringUtils.isEmpty(brand) && brand.equalsIgnoreCase("Axiom");
		} else if (DalterexSDK.appMode == AppMode.honda) {
			String brand = dev.getBrand();
			return !StringUtils.isEmpty(brand) && brand.equalsIgnoreCase("Honda");
		}
		return true;
	}


	/**
	 * The first match decides. In the two listed modes the front camera is hidden when there are
	 * more than two cameras or it is not being viewed.
	 */
	public static boolean isFrontCamHidden(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.looking)) {
			return true;
		}
		if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
			return dev.params.getCamCount(dev) > 2 || !dev.params.isViewedFront();
		}
		if (dev.getDevType() == 7) {
			return false;
		}
		if (OemUtils.isSpIn(dev, "XYCYZ", "BSD")) {
			return false;
		}
		if (OemUtils.isAppModeIn(AppMode.hpmizhi, AppMode.mufuvideo, AppMode.wuling, AppMode.motocam,
				AppMode.kycam2, AppMode.gaadicam, AppMode.hfkeyr, AppMode.avylet, AppMode.rpgcam, AppMode.veecar)) {
			return false;
		}
		if (OemUtils.isAppModeIn(AppMode.nicedvr) && dev.getDevType() == 2) {
			return false;
		}
		return !dev.params.isViewedFront();
	}

	public static boolean isSamoonAkeeyo(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.akeeyo)) {
			return OemUtils.isSpIn(dev, "SAMOON");
		}
		return false;
	}

	/**
	 * A type 1 device that never reported the flag (-1) is treated as unable to delete locked
	 * videos. Other types are blocked only by an explicit 1, or by the app mode below.
	 */
	public static boolean canDeleteLockVideo(Device dev) {
		if (DalterexSDK.appMode == AppMode.suichepai) {
			return true;
		}
		if (dev == null) {
			return true;
		}
		if (dev.devType == 1 && dev.capacity.cannotDeleteLockVideo == -1) {
			return false;
		}
		if (dev.capacity.cannotDeleteLockVideo == 1) {
			return false;
		}
		if (DalterexSDK.appMode == AppMode.nicedvr) {
			return false;
		}
		return true;
	}

	public static boolean isSupportedDvr(Device dev) {
		if (dev == null) return false;
		boolean supportedDev = isSupportedPreviewDevice(dev);
		return (dev.devType == 2 && supportedDev);
	}

	public static boolean isLingtuoType10(Device dev) {
		if (dev == null) {
			return false;
		}
		if (dev.devType == 10) {
			return OemUtils.isSpIn(dev, "LINGTUO");
		}
		return false;
	}

	/**
	 * Order matters: the two listed app modes force a limit for types 1 and 6 before the type 1
	 * exemption below is checked. For types 2 and 3 without a listed provider, the status flag
	 * decides.
	 */
	public static boolean needsRecordTimeLimit(Device dev) {
		if (OemUtils.isAppModeIn(AppMode.papago, AppMode.gosafe) && (dev.devType == 1 || dev.devType == 6)) {
			return true;
		}
		if (dev.devType == 1 && OemUtils.isAppModeIn(AppMode.nicedvr)) {
			return false;
		}
		if (dev.devType == 1 || dev.devType == 7) {
			return true;
		}
		if (dev.devType == 10) {
			if ("eeasytech".equalsIgnoreCase(dev.soc) || "lombotech".equalsIgnoreCase(dev.soc) || "iCatch".equalsIgnoreCase(dev.soc) ||
					"hongxin".equalsIgnoreCase(dev.soc) || dev.params.needRecordTime) {
				return true;
			}
			if ("sigmastar".equalsIgnoreCase(dev.soc) && OemUtils.isSpIn(dev, "GKUVISION")) {
				return true;
			}
			if ("hisoc".equalsIgnoreCase(dev.soc) && OemUtils.isSpIn(dev, "GKUVISION")) {
				return true;
			}

		}
		if (dev.devType == 2) {
			if (OemUtils.isSpIn(dev, "LING_DU")) {
				return true;
			} else {
				return dev.status.hasLongConnectRecDurationInfo;
			}
		}
		if (dev.devType == 3) {
			if (OemUtils.isSpIn(dev, "DSJET")) {
				return true;
			} else {
				return dev.status.hasLongConnectRecDurationInfo;
			}
		}

		if (dev.devType == 6 && OemUtils.isSpIn(dev, "SJDC", "YF")) {
			return true;
		}
		if (dev.devType == 8) {
			return true;
		}
		return false;
	}

	public static boolean isFeatureAlwaysOn() {
		return true;
	}

	public static boolean isAlwaysAllowed(Device dev) {
		return true;
	}

	/**
	 * Prefixes devUuid with the model, e.g. model "X1" and uuid "abc" become "X1_abc". Ids that
	 * already start with the model are left alone, so a second call changes nothing.
	 */
	public static void fixDevUuid(Device device, boolean saveDb) {
		if (!StringUtils.isEmpty(device.brand) && !StringUtils.isEmpty(device.model) &&
				!StringUtils.isEmpty(device.devUuid) && device.devUuid.startsWith(device.brand + "@" + device.model + "@")) {
			//不需要解决这个问题
			return;
		}
		if (!StringUtils.isEmpty(device.model) &&
				!StringUtils.isEmpty(device.devUuid) && !device.devUuid.startsWith(device.model)) {
			device.devUuid = device.model + "_" + device.devUuid;
			// Saves only when asked and only for rows already stored (id > 0); otherwise the
			// change stays in memory.
			if (saveDb && device.getId() > 0) {
				CameraService cameraService = DalterexSDK.getModule(CameraService.class);
				if (cameraService != null) {
					cameraService.devDao.save(device);
				}
			}
		}
	}

	public static boolean isArkPapagoOrGocam(Device dev) {
		if ("ARK".equalsIgnoreCase(dev.sp) && "GOCAM".equalsIgnoreCase(dev.brand)) {
			return true;
		} else if (OemUtils.isSpIn(dev, "ARK") && OemUtils.isBrandIn(dev, "BAINUO", "HUANXIANG")) {
			return true;
		} else if ("ARK".equalsIgnoreCase(dev.sp) && "PAPAGO".equalsIgnoreCase(dev.brand)) {
			return true;
		}
		return false;
	}

	public static boolean isDebugPreviewOnly(Device dev) {
		if (dev != null && (dev.devType == 9 || dev.devType == 8)) {
			return false;
		}
		if (!DalterexSDK.IS_DEBUG || DalterexSDK.appMode != AppMode.Viifactory) {
			return false;
		}
		return false;
	}

	public static boolean isLimitedDevice(Device dev) {
		return false;
	}

	public static boolean isNeverSupported(Device dev) {
		return false;
	}

	public static boolean isDisabledDevice(Device dev) {
		return DalterexSDK.appMode != AppMode.sargo;
	}


	/**
	 * The firmware version a camera reports, as stored on the device: trimmed of spaces and the
	 * NUL padding some cameras send; null stays null.
	 */
	public static String parseVersion(Device device, String version) {
		if (version == null) {
			return null;
		}
		return version.replace("\u0000", "").trim();
	}
}
