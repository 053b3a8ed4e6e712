/*
 * Copies the chosen album files and uploads them one at a time on a background thread through the
 * cloud module, then shows a short toast on the UI thread telling whether all of them went up.
 */
package fileshare;

import android.app.Activity;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.netdev.fw.EventType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Uploads album files to the user's cloud album in the background and tells how it went. */
public final class FileShareUtils {

    private FileShareUtils() {
    }

    public static void uploadFiles(Activity activity, List<? extends VBaseFile> files) {
        // The copy keeps later changes to the caller's list from reaching the thread.
        List<VBaseFile> toUpload = new ArrayList<>(files);
        new Thread(() -> {
            CloudService cloudService = DalterexSDK.getModule(CloudService.class);
            // A missing cloud module counts as failure; with the module and an empty list, the
            // toast says done.
            boolean ok = cloudService != null;
            for (VBaseFile file : toUpload) {
                if (!ok) {
                    break;
                }
                // A null reply marks the run failed, so the loop stops before the remaining files.
                ok = cloudService.uploadNormalFile(EventType.UNKNOWN, new File(file.getLocalUrl())) != null;
            }
            final boolean done = ok;
            activity.runOnUiThread(() -> android.widget.Toast.makeText(activity,
                    done ? R.string.cloud_upload_done : R.string.cloud_upload_failed,
                    android.widget.Toast.LENGTH_SHORT).show());
        }, "cloud_upload").start();
    }
}
