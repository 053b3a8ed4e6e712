package app.launcher;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dalterex.app.ui.fw.provider.MyContentProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into a new file under the app's cache ("capture/"), shared
 * through the app's FileProvider; the callback gets the photo's Uri, or null when none was taken.
 * Create it while the caller (an activity or fragment) is being created.
 */
public class CaptureLauncher {

    private final ActivityResultCaller caller;
    private final ActivityResultLauncher<Uri> launcher;
    private Uri photoUri;
    private ActivityResultCallback<Uri> pending;

    public CaptureLauncher(ActivityResultCaller caller) {
        this.caller = caller;
        launcher = caller.registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onResult);
    }

    public void capture(ActivityResultCallback<Uri> callback) {
        Context context = caller instanceof Fragment ? ((Fragment) caller).requireContext() : (Context) caller;
        File photo = new File(new File(context.getCacheDir(), "capture"), System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        photoUri = FileProvider.getUriForFile(context, MyContentProvider.CONTENT_AUTHORITY, photo);
        pending = callback;
        launcher.launch(photoUri);
    }

    private void onResult(Boolean saved) {
        ActivityResultCallback<Uri> callback = pending;
        pending = null;
        if (callback != null) {
            callback.onActivityResult(Boolean.TRUE.equals(saved) ? photoUri : null);
        }
    }
}
