package violation;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/** Opens the traffic-violation report on the first of the given local videos (none = the user picks one there). */
public final class ReportOpener {

    static final String REPORT_SCREEN = "com.dalterex.app.ui.activity.report.SelectVideoCoverActivity";

    private ReportOpener() {
    }

    public static void open(Context context, List<String> videoPaths) {
        Intent intent = new Intent().setClassName(context, REPORT_SCREEN);
        if (!videoPaths.isEmpty()) {
            intent.putExtra("key_src_video_path", videoPaths.get(0));
        }
        context.startActivity(intent);
    }
}
