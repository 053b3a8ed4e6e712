package query;

/** State of the camera file queries and preview: the preview mode and whether a file list is being read. */
public final class FileQueryState {

    /** 0 while the camera previews its live stream. */
    public static int previewMode;

    public static boolean isFileListQuerying;

    private FileQueryState() {
    }

    /** Index of the camera file being played back, -1 when none. */
    public static int currentIndex = -1;

    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public static void stopPlayback() {
        currentIndex = -1;
    }
}
