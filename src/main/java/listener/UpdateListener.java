package listener;

/** Progress and outcome of a device update: the upload, then whether the device took it. */
public interface UpdateListener {
    void onStart(long totalSize);

    void onUploadSize(long currentSize);

    void onFinish(String localFile, String result);

    void onUpError(Exception e);

    /** success: the device installs it (false: the user must restart it); done: nothing more follows. */
    void onResult(boolean success, boolean done);
}
