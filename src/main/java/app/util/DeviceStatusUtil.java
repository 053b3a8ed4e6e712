/*
 * Maps a device model to UI resources: an icon chosen by the device's use type, and a localized
 * storage-card warning chosen from its status flags.
 */
package app.util;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;

public class DeviceStatusUtil {

    /**
     * Use types 2 and 5 get their own drawables; a null device or any other type falls back to the
     * camera icon.
     */
    public static int getDeviceIconRes(Device device) {
        if(null == device) return R.drawable.home_img_camera;
        switch (device.getUseType()) {
            case 2:
                return R.drawable.car_refrigerator;
            case 5:
                return R.drawable.home_img_edog;
            default:
                return R.drawable.home_img_camera;
        }
    }

    /**
     * 获取sd卡错误提示信息
     */
    public static String getSdCardErrorTip(Context context , Device device) {
        // An empty string means the storage works and no tip is shown, and device must be
        // non-null. Checks run in priority order, so a card that both needs formatting and is full
        // reports the format tip; a fault that matches no flag gets the generic error text.
        String tip = "";
        if (!device.status.isStorageCanWork()) { //异常的情况下提示
            if (device.status.isTFExpNeedFormat()) {
                tip = context.getString(R.string.comm_lable_sdcard_exp);
            } else if (device.status.isTFUnPlugin()) {
                tip = context.getString(R.string.storage_con_dev_sdcard_format_unplugin);
            } else if(device.status.isTFCardFullNoRec()){
                tip = context.getString(R.string.tips_sdcard_storage_full);
            } else {
                tip = context.getString(R.string.preview_lable_sdcard_error);
            }
        }
        return tip;
    }
}
