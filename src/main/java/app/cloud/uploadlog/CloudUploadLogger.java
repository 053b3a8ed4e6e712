/*
 * Static logging hooks for a cloud upload, one per event: start, progress with two Long values,
 * cancel, success, error and response. Each takes the CloudUploadListener involved. Every method
 * body is empty, so calling any of them has no effect on the listener or on any other state.
 */
package app.cloud.uploadlog;

import com.dalterex.app.core.modules.cloud.core.CloudUploadListener;
import com.dalterex.app.core.modules.cloud.core.CloudUploadResponse;

public final class CloudUploadLogger {
    public static void logStart(CloudUploadListener cloudUploadListener, String str) {
    }

    public static void logError(CloudUploadListener cloudUploadListener, String str, Exception exc) {
    }

    public static void logProgress(CloudUploadListener cloudUploadListener, String str, Long l, Long l2) {
    }

    public static void logCancel(CloudUploadListener cloudUploadListener, String str) {
    }

    public static void logSuccess(CloudUploadListener cloudUploadListener, String str, String str2) {
    }

    public static void logResponse(CloudUploadListener cloudUploadListener, CloudUploadResponse cloudUploadResponse) {
    }
}
