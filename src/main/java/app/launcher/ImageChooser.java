package app.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Lets the user pick one file of a MIME type (e.g. "image/*") with the system picker; the callback
 * gets its Uri, or null when nothing was picked. Create it while the caller is being created.
 */
public class ImageChooser {

    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<Uri> pending;

    public ImageChooser(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.GetContent(), this::onResult);
    }

    public void pick(String mimeType, ActivityResultCallback<Uri> callback) {
        pending = callback;
        launcher.launch(mimeType);
    }

    private void onResult(Uri uri) {
        ActivityResultCallback<Uri> callback = pending;
        pending = null;
        if (callback != null) {
            callback.onActivityResult(uri);
        }
    }
}
