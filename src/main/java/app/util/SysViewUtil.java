/*
 * Launches system screens and clipboard actions: copying text with a toast, composing an email
 * with a clipboard fallback, and opening Wi-Fi settings with a manufacturer-specific path. It also
 * holds integer codes for how a link or file is opened. The Wi-Fi helper works with or without an
 * activity by falling back to the application instance.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

import util.Logger;
import toast.ToastUtils;

public class SysViewUtil {

    public static void copyToClipboard(Context context, String text) {
        // "text" is only the clip's description label; a toast confirms every copy.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.show(context.getString(R.string.comm_msg_copy_success));
    }

    public static void sendEmail(BaseActivity context, String emailNo) {
        // Any failure, such as ActivityNotFoundException when no app handles mailto, copies the
        // address instead so the user still has it.
        try {
            Uri uri = Uri.parse("mailto:" + emailNo);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            copyToClipboard(context, emailNo);
        }
    }

    /**
     * 打开wifi设置界面
     * @param activity 可以为null,如果为null就使用ApplicationContext来启动
     */
    public static void openWifiSettings(final Activity activity) {
        Logger.info("SysViewUtil", "into system wifi setting.");
        try {
            // Starts a Wi-Fi scan before leaving the app. If the scan or the launch throws, the
            // exception is logged and no screen opens.
            DalterexSDK.getModule(PhoneService.class).netMgr.wifiHandler.scanWifi(false);
            Intent intent = new Intent();

            // LGE devices get the standard Wi-Fi settings action, and if no activity resolves it
            // the settings component is named directly. Other makers get the Wi-Fi picker action.
            if (Build.MANUFACTURER.equalsIgnoreCase("LGE")) {
                intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
                List<ResolveInfo> list = MyApplication.getInstance()
                        .getPackageManager()
                        .queryIntentActivities(intent, 0);
                if (list == null || list.isEmpty()) {
                    intent = new Intent();
                    intent.setClassName("com.android.settings",
                            "com.android.settings.wifi.WifiSettings");
                }
                if (activity != null) {
                    // Starts with request code 0; no result handling appears in this class.
                    activity.startActivityForResult(intent, 0);
                }else {
                    // An application context has no task of its own, so starting an activity from
                    // it needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            } else {
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }

            }
        } catch (Exception e) {
            Logger.logException("SysViewUtil", e);
        }
    }

    /** openAs浏览器打开方式 */
    public static final int OPENAS_BROWSER_INNER = 1001;
    /** openAs浏览器打开方式 */
    public static final int OPENAS_BROWSER_SYSTEM = 1002;
    /** 在淘宝APP打开 */
    public static final int OPENAS_BROWSER_TAOBAO_APP = 1003;
    /** 在京东APP打开 */
    public static final int OPENAS_BROWSER_JD_APP = 1004;
    /** 在天猫网页打开 */
    public static final int OPENAS_TMALL_WEBSITE = 1005;


    public static final int OPENAS_NONE = 0;
    /** 根据文件类型自动判定打开方式 */
    public static final int OPENAS_APP_AUTO_BYTYPE = 1;
}
