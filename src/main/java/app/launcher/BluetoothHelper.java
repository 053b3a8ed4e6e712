package app.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.function.BiConsumer;

/**
 * Starts an activity for its result (e.g. the system's enable-Bluetooth prompt) and hands the
 * result code and data to the callback of that launch. Create it while the caller is being created.
 */
public class BluetoothHelper {

    private final ActivityResultLauncher<Intent> launcher;
    private BiConsumer<Integer, Intent> pending;

    public BluetoothHelper(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    public void launch(Intent intent, BiConsumer<Integer, Intent> onResult) {
        pending = onResult;
        launcher.launch(intent);
    }

    private void onResult(ActivityResult result) {
        BiConsumer<Integer, Intent> onResult = pending;
        pending = null;
        if (onResult != null) {
            onResult.accept(result.getResultCode(), result.getData());
        }
    }
}
