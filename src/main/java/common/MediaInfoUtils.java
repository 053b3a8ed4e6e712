package common;

import android.media.MediaMetadataRetriever;

/** Facts read from a media file's metadata. */
public final class MediaInfoUtils {
    private MediaInfoUtils() {
    }

    /** The file's length in ms; 0 when it cannot be read. */
    public static long getDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
