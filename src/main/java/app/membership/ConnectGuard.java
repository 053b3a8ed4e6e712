package app.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.customview.ActionDialog;
import com.dalterex.web.ui.WebActivity;

import app.timer.StringUtils;
import app.util.DialogFactory;
import help.HelpOpener;

/**
 * Before a connect: the phone's location service must be on (Android hides the Wi-Fi name
 * without it, and the GPS record needs it). Also opens the pages the connect screens link to.
 */
public final class ConnectGuard {

    private ConnectGuard() {
    }

    /**
     * Whether the location service is on (the GPS provider itself when needGps). When it is off and
     * showTip, a dialog offers the location settings.
     */
    public static boolean canConnect(Activity activity, boolean showTip, boolean needGps) {
        if (check(needGps)) {
            return true;
        }
        if (showTip) {
            ActionDialog dialog = DialogFactory.createTwoButtonDialog(activity,
                    activity.getString(R.string.tips_open_location_service), "dlg_open_location_service");
            dialog.setConfirmText(activity.getString(R.string.comm_btn_goto_setting));
            dialog.setOnConfirmListener(v -> {
                dialog.dismiss();
                HelpOpener.start(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            });
            dialog.show(activity);
        }
        return false;
    }

    /** Whether the location service is on (the GPS provider itself when needGps). */
    public static boolean check(boolean needGps) {
        LocationManager lm = (LocationManager) DalterexSDK.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return needGps ? lm.isProviderEnabled(LocationManager.GPS_PROVIDER) : LocationManagerCompat.isLocationEnabled(lm);
    }

    /** Opens the phone's Wi-Fi settings, where the user joins the camera's Wi-Fi. */
    public static void gotoConnect(Activity activity) {
        HelpOpener.start(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** A mail address opens a new mail, anything else the app's web page. */
    public static void openUrl(Activity activity, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("mailto:") || (url.contains("@") && !url.contains("/"))) {
            HelpOpener.sendEmail(activity, url.replace("mailto:", ""));
        } else {
            HelpOpener.open(activity, url);
        }
    }

    /** Opens url in the app's web page titled title; with a request code above 0, for a result. */
    public static void openWebPage(Context context, String title, String url, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", title);
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            HelpOpener.start(context, intent);
        }
    }

    /** Hands a PDF link to the phone's viewer. */
    public static void openPdf(Activity activity, String url) {
        HelpOpener.openUrl(activity, url);
    }

    /** Opens a connect guide page titled title. */
    public static void openGuide(Activity activity, String title, String url) {
        openWebPage(activity, title, url, 0);
    }
}
