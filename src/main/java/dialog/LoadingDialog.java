package dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The app's modal "please wait" dialog, hidden again after a timeout when one is given. */
public class LoadingDialog extends ProgressDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = this::dismissIfShowing;
    private final Runnable showLater;
    private Activity owner;

    private LoadingDialog(Context context) {
        super(context);
        showLater = () -> {
            if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
                show();
            }
        };
    }

    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** Spinner only, not closed by a tap outside. */
    public void applyStyle() {
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    /** A bar from 0 to 100 instead of the spinner; set before showing. */
    public void enableProgress() {
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setIndeterminate(false);
        setMax(100);
    }

    /** Shows over the activity, hidden after timeoutSeconds (0: until dismissed). */
    public void showOn(Activity activity, int timeoutSeconds) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        owner = activity;
        show();
        handler.removeCallbacks(hide);
        if (timeoutSeconds > 0) {
            handler.postDelayed(hide, timeoutSeconds * 1000L);
        }
    }

    /** Shows only when still wanted after delayMillis, so quick work shows no dialog. */
    public void showDelayed(Activity activity, int delayMillis) {
        owner = activity;
        handler.postDelayed(showLater, delayMillis);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(showLater);
        handler.removeCallbacks(hide);
        dismissIfShowing();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
