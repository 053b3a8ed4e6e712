package download;

/** Whether camera files are being downloaded right now (set by the album's download manager). */
public final class DownloadState {

    private static final DownloadState INSTANCE = new DownloadState();

    public volatile boolean isRunning;

    private DownloadState() {
    }

    public static DownloadState getInstance() {
        return INSTANCE;
    }
}
