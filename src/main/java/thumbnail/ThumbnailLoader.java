package thumbnail;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads something for a target off the main thread: resolve(target) runs in the background and
 * onResolved(result) on the main thread, unless load was called again for another target meanwhile
 * (a recycled view then shows only its latest file).
 */
public abstract class ThumbnailLoader<T, R> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String key;
    private volatile T target;

    public ThumbnailLoader(String key) {
        this.key = key;
    }

    public abstract R resolve(T target);

    public abstract void onResolved(R result);

    public T getTarget() {
        return target;
    }

    public void load(T item) {
        target = item;
        EXECUTOR.execute(() -> {
            if (target != item) {
                return;
            }
            R result = resolve(item);
            MAIN.post(() -> {
                if (target == item) {
                    onResolved(result);
                }
            });
        });
    }
}
