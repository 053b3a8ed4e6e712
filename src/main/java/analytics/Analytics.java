package analytics;

import android.content.Context;

import util.Logger;

/** Records a user event (a page or button, with its label) in the app's log. */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String event, String label) {
        Logger.info("Analytics", event + " " + label);
    }
}
