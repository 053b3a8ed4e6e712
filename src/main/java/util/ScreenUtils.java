/*
 * Reads the display metrics and configuration from the context's resources on every call; nothing
 * is cached.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;

/** Screen size in px and orientation of a context's display. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        // Only landscape gives true; portrait and an undefined orientation both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
