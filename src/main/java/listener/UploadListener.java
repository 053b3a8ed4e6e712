package listener;

/** Progress and outcome of a file upload to a device. */
public interface UploadListener {
    void onStart(long totalSize);

    void onUploadSize(long currentSize);

    /** The whole file has been sent; the device's answer follows in onFinish. */
    default void onUploadCompleted(String localFile) {
        UploadListeners.notifyCompleted(this, localFile);
    }

    /** The device answered the upload with result (its reply body). */
    void onFinish(String localFile, String result);

    void onUpError(Exception e);
}
