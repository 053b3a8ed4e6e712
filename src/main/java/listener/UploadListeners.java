package listener;

import util.Logger;

/** The default behaviour of UploadListener callbacks, callable from overriding listeners. */
public final class UploadListeners {
    private UploadListeners() {
    }

    /** Default for onUploadCompleted: nothing to do but note it; the answer comes in onFinish. */
    public static void notifyCompleted(UploadListener listener, String localFile) {
        Logger.debug("UploadListener", "upload completed: " + localFile);
    }
}
