/*
 * Decides which device features to offer from the current app mode, the device's brand and sp
 * values, a non-empty ak and a uCode of 0. A ParamStore value under "vip__tagstring" equal to
 * NO_VIP_FUNC_PERMISSION, ignoring case, switches off the two checks that read it. The
 * supportVerify* methods judge a single device, while the support*Func* methods add the uCode
 * test, and the account-wide check scans every device known to CameraService.
 */
package com.dalterex.app.core.modules.account.model;

import app.oem.OemUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.List;

import app.timer.CollectionUtils;

/**
 * 判断VIP功能权限
 */
public class VIPPermissionUtils {

    /**
     * 企业专属：支持车牌车道线检测功能 + vip
     * @param deviceCloud
     * @return
     */
    public static boolean supportCarLineAndPlateFuncDevice(Device deviceCloud) {
        // 无VIP功能权限
        boolean vipPermission = VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(ParamStore.get("vip__tagstring", ""));
        // The stored value overrides everything, so this returns false for any device without
        // looking at it.
        if (vipPermission) {
            return false;
        }
        // The verify step needs a fixed app mode, one brand, one of two sp values and a non-empty
        // ak; uCode is read only after it passes, and by then ak has been read, so the device is
        // non-null.
        return supportVerifyCarLineAndPlateDevice(deviceCloud) && deviceCloud.uCode == 0;
    }

    /**
     * 企业专属：支持车牌检测功能 无需会员
     * @param deviceCloud
     * @return
     */
    public static boolean supportCarPlateFuncDevice(Device deviceCloud) {
        // The first check needs a fixed app mode, one sp value and a non-empty ak; in the other
        // app mode only the brand is checked, with no ak requirement.
        if (supportVerifyCarPlateDevice(deviceCloud)) {
            return deviceCloud.uCode == 0;
        } else if (OemUtils.isAppModeIn(AppMode.gocam)) {
            return OemUtils.isBrandIn(deviceCloud, "GOCAM") && deviceCloud.uCode == 0;
        }
        // Any other app mode gets no plate feature.
        return false;
    }

    public static boolean supportNoUserVipFuncDevice() {
        // These are the same app modes that supportVerifyNoUserVipDevice handles, so the filter
        // below can only find a device in one of them.
        if (OemUtils.isAppModeIn(AppMode.carpotato, AppMode.pasens, AppMode.honnmono, AppMode.hccamx, AppMode.roadvideo, AppMode.feixiang, AppMode.iiwey, AppMode.alpine)) {
            // 无VIP功能权限
            boolean vipPermission = VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(ParamStore.get("vip__tagstring", ""));
            if (vipPermission) {
                return false;
            }
            // VIP检测
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // No camera service or an empty device list means no eligible device, so false.
            if (cameraService != null && !CollectionUtils.isEmpty(cameraService.getDeviceList())) {
                // Passes when at least one known device qualifies and has uCode 0; under the mode
                // where every device qualifies, that is any device with uCode 0.
                List<Device> list = CollectionUtils.filter(cameraService.getDeviceList(), element -> supportVerifyNoUserVipDevice(element) && element.uCode == 0);
                return !CollectionUtils.isEmpty(list);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 传入设备是否为会员有车道线功能设备
     * @param deviceCloud
     * @return
     */
    public static boolean supportVerifyCarLineAndPlateDevice(Device deviceCloud) {
        // 企业专属
        return OemUtils.isAppModeIn(AppMode.Viidure)
                && OemUtils.isBrandIn(deviceCloud, "TENGDA")
                && OemUtils.isSpIn(deviceCloud, "LINGTUO", "XYW")
                && !TextUtils.isEmpty(deviceCloud.ak);
    }

    /**
     * 传入设备是否为无须会员有车牌检测功能设备
     * @param deviceCloud
     * @return
     */
    public static boolean supportVerifyCarPlateDevice(Device deviceCloud) {
        // 企业专属
        return OemUtils.isAppModeIn(AppMode.Viidure)
                && OemUtils.isSpIn(deviceCloud, "HYT")
                && !TextUtils.isEmpty(deviceCloud.ak);
    }

    /**
     * 传入设备是否为无须会员有VIP功能设备
     * @param deviceCloud
     * @return
     */
    public static boolean supportVerifyNoUserVipDevice(Device deviceCloud) {
        // A null device is rejected; otherwise the first branch whose app mode matches decides,
        // and a mode with no branch falls through to false.
        if (deviceCloud != null) {
            // Each of these branches needs its own brand, one of its sp values and a non-empty ak.
            if (OemUtils.isAppModeIn(AppMode.carpotato, AppMode.pasens)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "pasens")
                        && OemUtils.isSpIn(deviceCloud, "HUAXIN")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.honnmono)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "Honnmono")
                        && OemUtils.isSpIn(deviceCloud, "HUAXIN")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.roadvideo)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "TaiHua")
                        && OemUtils.isSpIn(deviceCloud, "HUIYING")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.feixiang)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "FEIXIANG")
                        && OemUtils.isSpIn(deviceCloud, "FH", "LUKE", "SGK")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.iiwey)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "IIWEY")
                        && OemUtils.isSpIn(deviceCloud, "YQ")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.alpine)) {
                // 企业专属
                return OemUtils.isBrandIn(deviceCloud, "Alpine")
                        && OemUtils.isSpIn(deviceCloud, "HUIYING")
                        && !TextUtils.isEmpty(deviceCloud.ak);
            } else if (OemUtils.isAppModeIn(AppMode.hccamx)) {
                // 所有设备均有VIP相关功能
                return true;
            }
        }
        return false;
    }

    /**
     * 传入设备是否为企业专属有VIP功能设备
     * @param deviceCloud
     * @return
     */
    public static boolean supportVerifyVipDevice(Device deviceCloud) {
        // 企业专属
        return deviceCloud != null
            && OemUtils.isAppModeIn(AppMode.Viidure)
            && OemUtils.isBrandIn(deviceCloud, "BAINUO", "HUANXIANG", "CHEKESHI", "GELUSHI")
            && OemUtils.isSpIn(deviceCloud, "ARK", "HYT", "SGK", "HUIYING", "LINGTUO")
            && !TextUtils.isEmpty(deviceCloud.ak);
    }

    /**
     * 需要VIP功能的设备
     * @param deviceCloud
     * @return
     */
    public static boolean supportVipFuncDeVice(Device deviceCloud) {
        // Adds uCode 0 to supportVerifyVipDevice, which needs a non-null device, a fixed app mode,
        // one of four brands, one of five sp values and a non-empty ak.
        return supportVerifyVipDevice(deviceCloud) && deviceCloud.uCode == 0;
    }

}
