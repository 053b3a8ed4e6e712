/*
 * Runs DalterexSDK.start and then DalterexSDK.startDelay once, on a thread named startup, opening
 * one latch after each stage. prepare and waitReady each block for at most WAIT_SECONDS and then
 * return whether or not the stage finished, since the timed await's result is ignored. Both
 * latches are also counted down in finally, so a failing start still releases the waiters.
 */
package startup;

import android.app.Application;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import container.AppContainer;
import util.Logger;

/**
 * Starts the SDK modules in the background. prepare() waits until they are created and
 * initialised; waitReady() also waits for their delayed initialisation.
 */
public class StartupTask {

    private static final String TAG = "StartupTask";
    private static final long WAIT_SECONDS = 20;

    private final Application app;
    private final CountDownLatch prepared = new CountDownLatch(1);
    private final CountDownLatch ready = new CountDownLatch(1);
    /**
     * Read and set only inside the synchronized start, so only the first call spawns the thread.
     */
    private boolean started;

    public StartupTask(Application app) {
        this.app = app;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread(() -> {
            try {
                DalterexSDK.start(app, appMode());
                // Releases prepare() before the delayed stage runs; the second countDown in
                // finally then has no effect.
                prepared.countDown();
                DalterexSDK.startDelay();
            } catch (RuntimeException e) {
                Logger.logException(TAG, e);
            } finally {
                prepared.countDown();
                ready.countDown();
            }
        }, "startup").start();
    }

    public void prepare() {
        await(prepared);
    }

    public void waitReady() {
        await(ready);
    }

    /** The test tool's choice, else the mode named by the application id's last part. */
    private AppMode appMode() {
        String name = AppContainer.testToolSelectAppMode;
        if (name == null) {
            String pkg = app.getPackageName();
            // The text after the last dot is taken: an id ending in ".demo" gives "demo", and
            // valueOf needs an exact constant name or throws IllegalArgumentException, which the
            // thread's catch logs.
            name = pkg.substring(pkg.lastIndexOf('.') + 1);
        }
        return AppMode.valueOf(name);
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
