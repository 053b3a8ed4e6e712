package query;

/** State of the camera file queries and preview: the preview mode and whether a file list is being read. */
public final class FileQueryState {

    /** 0 while the camera previews its live stream. */
    public static int previewMode;

    public static boolean isFileListQuerying;

    private FileQueryState() {
    }
}
