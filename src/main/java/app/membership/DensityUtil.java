package app.membership;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.core.view.WindowCompat;

/** dp/px conversion, and a status bar that the content is drawn behind. */
public final class DensityUtil {

    /** Density for conversions without a context, taken from the screen set by init. */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    private DensityUtil() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Lays the activity's content out behind a transparent status bar. */
    public static void adjustStatusBar(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
