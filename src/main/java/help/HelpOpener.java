package help;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalterex.web.ui.WebActivity;

/** Opens help pages and links: in the app's web page, in the system browser, or as an e-mail. */
public final class HelpOpener {

    private HelpOpener() {
    }

    /** Shows the page at url in the app's web screen. */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        start(context, intent);
    }

    /** Hands url to the system (browser, downloads or a viewer app). */
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the mail app with a new message to address. */
    public static void sendEmail(Context context, String address) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /** Starts the intent, from outside an activity too; nothing happens when no app on the phone handles it. */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the phone opens it.
        }
    }
}
