/*
 * Starts the viewer activity with the file paths as a string-list extra under the viewer's
 * DATA_LIST key.
 */
package preview;

import android.app.Activity;
import android.content.Intent;

import com.dalterex.app.ui.custom.common.play.CommonVideoImageActivity;

import java.util.ArrayList;
import java.util.List;

/** Opens the image/video viewer over the given local files. */
public final class ImagePreviewLauncher {
    private ImagePreviewLauncher() {
    }

    public static void launch(Activity activity, List<String> paths) {
        // The paths are copied into an ArrayList because this extra needs one, whatever List the
        // caller passes.
        Intent intent = new Intent(activity, CommonVideoImageActivity.class)
                .putStringArrayListExtra(CommonVideoImageActivity.DATA_LIST, new ArrayList<>(paths));
        activity.startActivity(intent);
    }
}
