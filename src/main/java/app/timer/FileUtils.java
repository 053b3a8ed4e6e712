package app.timer;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collections;

import util.FileNameUtil;

/** File helpers: existence, extensions, card sizes and the system delete request for media files. */
public final class FileUtils {

    private static final long GIB = 1024L * 1024L * 1024L;

    private FileUtils() {
    }

    public static boolean isVideo(String path) {
        return FileNameUtil.isVideo(path);
    }

    public static boolean exists(String path) {
        return FileNameUtil.exists(path);
    }

    public static String stripExtension(String name) {
        return FileNameUtil.removeExtension(name);
    }

    /** Extension of the file's name without the dot, "" when it has none. */
    public static String getExtension(File file) {
        return FileNameUtil.getExtension(file.getName());
    }

    /**
     * Rounds a card's byte count up to its nominal size, a power of two in GiB (a 128 GB card
     * reporting 119 GiB gives 128 GiB), in bytes.
     */
    public static double parseSize(long bytes) {
        if (bytes <= 0) {
            return 0;
        }
        long gib = 1;
        while (gib * GIB < bytes) {
            gib <<= 1;
        }
        return (double) gib * GIB;
    }

    /**
     * Starts the system request to delete a media file (mediaType 2 video, else image). Returns
     * true when the request was started; its result arrives in onActivityResult with requestCode.
     */
    public static boolean requestDelete(Activity activity, int requestCode, String path, int mediaType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        Uri table = mediaType == 2
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = activity.getContentResolver().query(table,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            Uri uri = ContentUris.withAppendedId(table, cursor.getLong(0));
            activity.startIntentSenderForResult(MediaStore.createDeleteRequest(
                    activity.getContentResolver(), Collections.singletonList(uri)).getIntentSender(),
                    requestCode, null, 0, 0, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
