/*
 * Answers whether internet access is available, using the network config held by
 * PhoneService.netMgr, and can tell the user when it is not. The three BaseActivity overloads of
 * checkInternet fill in defaults (dialog on, devnet_msg_internet_error text) and end in the
 * Context version. That version combines hasInternetNetwork, hasWifi and isInternetWifi. Each
 * query catches Throwable and logs it; the queries then report false, while checkInternet reports
 * true.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.util.DialogFactory;

import com.dalterex.base.ui.customview.ActionDialog;

import util.Logger;

/**
 * 网络检测工具类
 * 检查网络连接状态（Wi-Fi vs 移动网络 / 互联网连接），并在网络不可用时显示提示对话框
 */
public class NetworkChecker {

    /**
     * 检查互联网网络连接（available）时使用。
     */
    public static boolean checkInternet(BaseActivity activity) {
        return checkInternet(activity, true);
    }

    /**
     * 检查互联网网络连接（available）时使用。
     */
    public static boolean checkInternet(BaseActivity activity, boolean isShowDialog) {
        return checkInternet(activity, isShowDialog, activity.getString(R.string.devnet_msg_internet_error));
    }

    /**
     * 检查互联网网络连接（available）时使用。
     *
     * @param tip  自定义错误提示文本
     */
    public static boolean checkInternet(BaseActivity activity, boolean isShowDialog, String tip) {
        // The cast selects the Context overload. Without it the call would resolve to this same
        // method and recurse.
        return checkInternet((Context) activity, isShowDialog, tip);
    }

    public static boolean checkInternet(Context activity, boolean isShowDialog, String tip) {
        try {
            // Fails when there is no internet network at all. When isShowDialog is false, it also
            // fails when Wi-Fi is present but not marked as internet-capable. Example: Wi-Fi
            // without internet plus a mobile internet network returns true with isShowDialog true,
            // and false with it false.
            if (!hasInternetNetwork() ||
                    (!isShowDialog && hasWifi() && !isInternetWifi())) {
                // Whether a dialog appears depends only on tip. A non-empty tip shows it even when
                // isShowDialog is false, and a null or empty tip returns false with no dialog.
                if (!TextUtils.isEmpty(tip)) {
                    ActionDialog dialog = DialogFactory.createOneButtonDialog(activity,
                            tip, "devnet_msg_internet_error");
                    // A BaseActivity gets the show overload that takes the activity; other
                    // contexts use plain show.
                    if (activity instanceof BaseActivity) {
                        dialog.show((BaseActivity) activity);
                    } else {
                        dialog.show();
                    }
                }
                return false;
            }
        } catch (Throwable throwable) {
            Logger.error("NetworkChecker", "checkInternet", throwable);
        }
        return true;
    }

    /**
     * 检查是否有互联网网络连接（available）；
     */
    public static boolean hasInternetNetwork() {
        try {
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            NetworkConfig config = phoneService.netMgr.getConfig();
            // Only a non-null internet network counts. A null config throws into the catch and
            // yields false.
            return null != config.getInternetNetwork();
        } catch (Throwable throwable) {
            Logger.error("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }

    /**
     * 检查 WiFi 是否有可能互联网连接（available）；
     */
    public static boolean isInternetWifi() {
        try {
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            NetworkConfig config = phoneService.netMgr.getConfig();
            // Needs both a Wi-Fi entry and the isInternetWifi flag; Wi-Fi alone is not enough.
            return null != config.wifi && config.isInternetWifi;
        } catch (Throwable throwable) {
            Logger.error("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }

    /**
     * 检查是否有 WiFi 网络可用；
     */
    public static boolean hasWifi() {
        try {
            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            NetworkConfig config = phoneService.netMgr.getConfig();
            return null != config.wifi;
        } catch (Throwable throwable) {
            Logger.error("NetworkChecker", "checkInternet", throwable);
            return false;
        }
    }
}
