package app.launcher;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

/**
 * Lets the user pick several files of a MIME type (e.g. "image/*") with the system picker; the
 * callback gets their Uris, an empty list when nothing was picked. Create it while the caller is
 * being created.
 */
public class ContentPicker {

    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<List<Uri>> pending;

    public ContentPicker(ActivityResultCaller caller) {
        launcher = caller.registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), this::onResult);
    }

    public void pick(String mimeType, ActivityResultCallback<List<Uri>> callback) {
        pending = callback;
        launcher.launch(mimeType);
    }

    private void onResult(List<Uri> uris) {
        ActivityResultCallback<List<Uri>> callback = pending;
        pending = null;
        if (callback != null) {
            callback.onActivityResult(uris);
        }
    }
}
