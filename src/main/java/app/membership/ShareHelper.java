/*
 * Maps a share type to a MIME type, turns the file path into a FileProvider content Uri, and
 * starts a system chooser over an ACTION_SEND intent that carries the Uri as EXTRA_STREAM with
 * read permission. A single shared instance is used, and share simply delegates to shareFile.
 */
package app.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalterex.app.ui.fw.provider.MyContentProvider;

import java.io.File;

/** Shares a file (or, for text, a text file's path) through the system's ACTION_SEND chooser. */
public class ShareHelper {
    /**
     * These values select only the MIME type; SHARE_TYPE_TEXT and any unknown value fall through
     * to text/plain.
     */
    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_IMG = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    public static final int SHARE_TYPE_AUDIO = 3;

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, String path, int type) {
        shareFile(activity, path, type);
    }

    public void shareFile(Context context, String path, int type) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(mimeType(type));
        File file = new File(path);
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, MyContentProvider.CONTENT_AUTHORITY, file);
        send.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // framework refuses the start.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static String mimeType(int type) {
        switch (type) {
            case SHARE_TYPE_IMG: return "image/*";
            case SHARE_TYPE_VIDEO: return "video/*";
            case SHARE_TYPE_AUDIO: return "audio/*";
            default: return "text/plain";
        }
    }
}
