/*
 * Static wrappers over android.util.Log; each passes tag, message and throwable through unchanged
 * at its level.
 */
package util;

import android.util.Log;

/** App logging over android.util.Log, one method per level. */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logException(String tag, Throwable tr) {
        // String.valueOf makes the message the throwable's toString, or "null" for a null
        // throwable, and the throwable itself supplies the stack trace.
        Log.e(tag, String.valueOf(tr), tr);
    }
}
