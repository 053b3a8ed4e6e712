/*
 * Each execute submits to one cached pool, which starts threads as needed and reuses idle ones.
 * The two-argument forms post the follow-up to the main looper after the work returns.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** Runs work on a shared background pool and hands what follows to the main thread. */
public final class AsyncTaskHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncTaskHelper() {
    }

    public static void execute(Runnable work) {
        EXECUTOR.execute(work);
    }

    public static void execute(Runnable work, Runnable onMain) {
        EXECUTOR.execute(() -> {
            work.run();
            // Reached only when work returns normally; if it throws, onMain is never posted.
            new Handler(Looper.getMainLooper()).post(onMain);
        });
    }

    public static <T> void execute(Supplier<T> work, Consumer<T> onResult) {
        EXECUTOR.execute(() -> {
            // Computed on the pool thread and passed to the main thread as it is, null included.
            T result = work.get();
            new Handler(Looper.getMainLooper()).post(() -> onResult.accept(result));
        });
    }
}
