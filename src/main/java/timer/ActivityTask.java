package timer;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/** A TimerTask that holds its activity weakly and cancels itself once the activity is gone. */
public abstract class ActivityTask<A extends Activity> extends TimerTask {
    private final WeakReference<A> activityRef;

    public ActivityTask(A activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void run() {
        A activity = activityRef.get();
        if (activity == null) {
            cancel();
            return;
        }
        run(activity);
    }

    public abstract void run(A activity);
}
