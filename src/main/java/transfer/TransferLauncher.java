package transfer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a local video on: mode 1 opens the violation report on it (with the clip range in ms),
 * mode 0 sends the file to another app.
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
            Intent send = new Intent(Intent.ACTION_SEND).setType("video/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            activity.startActivity(Intent.createChooser(send, null));
        }
    }
}
