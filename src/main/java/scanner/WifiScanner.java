/*
 * Launches the scanner activity resolved through the component router, with a title extra, and
 * reads the SCAN_RESULT extra from its result. Each call registers its own launcher on the
 * activity's result registry and drops it once that result arrives.
 */
package scanner;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.xiaojinzi.component.Component;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import callback.BitmapCallback;

/** Opens the QR scanner (route modzxingscan/scan_qr_code) and hands the scanned text back. */
public final class WifiScanner {

    /**
     * Numbers each registration, so scans still waiting get distinct registry keys.
     */
    private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();

    private WifiScanner() {
    }

    /** Scans with the given title; onResult gets the code's text, and nothing when the scan is left. */
    public static void scan(ComponentActivity activity, String title, BitmapCallback<String> onResult) {
        Intent intent = new Intent(activity, Component.getRouterBean("modzxingscan/scan_qr_code").getTargetClass());
        intent.putExtra("SCAN_TITLE", title);
        // The holder lets the callback reach the launcher, which exists only once the register
        // call it is passed to returns.
        AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        // This overload takes no lifecycle owner, so it can be called at any time and must be
        // unregistered by hand.
        launcher.set(activity.getActivityResultRegistry().register(
                "WifiScanner#" + REQUEST_COUNT.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Unregistered on every result, cancelled ones included, so the key does not
                    // stay in the registry.
                    launcher.get().unregister();
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        String text = result.getData().getStringExtra("SCAN_RESULT");
                        if (text != null) {
                            onResult.invoke(text);
                        }
                    }
                }));
        launcher.get().launch(intent);
    }
}
