package transfer;

import android.app.Activity;
import android.content.Intent;

import app.membership.ShareHelper;

/**
 * Hands a local video on: mode 1 opens the violation report on it (with the clip range in ms),
 * mode 0 sends the file to another app through the app's FileProvider.
 */
public final class TransferLauncher {

    public static final String REPORT_SCREEN = "com.dalterex.app.ui.activity.report.SelectVideoCoverActivity";

    private TransferLauncher() {
    }

    public static void launch(Activity activity, int mode, String path, long durationMs, long rangeStart, long rangeEnd) {
        if (mode == 1) {
            Intent intent = new Intent().setClassName(activity, REPORT_SCREEN);
            intent.putExtra("key_src_video_path", path);
            intent.putExtra("duration", durationMs);
            intent.putExtra("range_start", Math.min(rangeStart, durationMs));
            intent.putExtra("range_end", Math.min(rangeEnd, durationMs));
            activity.startActivity(intent);
        } else {
            ShareHelper.getInstance().shareFile(activity, path, ShareHelper.SHARE_TYPE_VIDEO);
        }
    }
}
