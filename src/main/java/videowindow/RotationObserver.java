/*
 * Watches the system auto-rotate setting and runs a callback when it changes. start registers with
 * the activity's content resolver and runs the callback once; stop unregisters. The started flag
 * makes repeated start or stop calls do nothing, and start returns this for chaining.
 */
package videowindow;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import callback.Action;
import util.Logger;

public class RotationObserver extends ContentObserver {
    public final Action callback;
    public final AppCompatActivity activity;
    public boolean started = false;

    public RotationObserver(AppCompatActivity context, Handler handler, Action callback) {
        super(handler);
        this.activity = context;
        this.callback = callback;
    }

    public RotationObserver start() {
        Logger.debug("RotationObserver", "startObserver");
        if (!started) {
            started = true;
            // false means only changes to this exact setting URI are reported.
            activity.getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor
                            (Settings.System.ACCELEROMETER_ROTATION), false, this);
            //启动前初始化一次状态
            callback.invoke();
        }
        return this;
    }

    public void stop() {
        Logger.debug("RotationObserver", "stopObserver");
        if (started) {
            started = false;
            activity.getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        Logger.debug("RotationObserver", "onChange");
        super.onChange(selfChange);
        // The callback receives no value, so it must read the setting itself.
        callback.invoke();
    }
}
