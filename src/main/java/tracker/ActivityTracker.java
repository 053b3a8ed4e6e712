/*
 * Keeps one shared, ordered list of activities behind a single instance, with both methods
 * synchronized so screens on any thread can register and unregister.
 */
package tracker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The album screens that are open, most recently resumed last. */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        // Removing first keeps each activity listed once and moves a re-added one to the end, e.g.
        // [A, B] plus A gives [B, A].
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
