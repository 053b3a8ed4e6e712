/*
 * Sends a file by HTTP POST through one shared OkHttp client and reports to an UploadListener. The
 * listener gets onStart with the file length, then onUploadSize after each chunk is written, then
 * onUploadCompleted once any response arrives, and finally onFinish with the reply on status 200
 * or onUpError otherwise. Both public methods wrap the file in the same progress-reporting body
 * and return true only for a 200 reply. An I/O failure goes to the listener and returns false,
 * while an unusable URL is thrown as UploadException.
 */
package uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import errors.UploadException;
import listener.UploadListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Uploads a firmware file to a device over HTTP POST, reporting progress: uploadFile sends a
 * multipart form (field "file", plus any extra fields), uploadFileSimple the bare file bytes.
 * The device's reply body goes to onFinish; a failed transfer or a non-200 status to onUpError.
 */
public class FirmwareUploader {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * Connecting gives up after 10 s, and each write or read may stall up to 120 s before the call
     * fails with an IOException.
     */
    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build();

    /** The file as a request body that reports each chunk written. */
    private static RequestBody progressBody(File file, UploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send a fixed Content-Length; the body is read again
                // from disk on each writeTo call.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Reads 32 KB at a time and reports the running total, not the chunk size: a 70 KB
                // file typically gives 32768, 65536, 71680.
                byte[] buf = new byte[32 * 1024];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        sink.write(buf, 0, n);
                        sent += n;
                        listener.onUploadSize(sent);
                    }
                }
            }
        };
    }

    public boolean uploadFile(String url, Map<String, String> fields, String fileName, File file,
                              UploadListener listener) throws UploadException {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // With null fields the form holds only the file part.
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                form.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // The file part comes after any extra fields and carries the progress body, so
        // onUploadSize fires while the form is being sent.
        form.addFormDataPart("file", fileName, progressBody(file, listener));
        return post(url, form.build(), file, listener);
    }

    public boolean uploadFileSimple(String url, String fileName, File file, UploadListener listener)
            throws UploadException {
        return post(url, progressBody(file, listener), file, listener);
    }

    private boolean post(String url, RequestBody body, File file, UploadListener listener) throws UploadException {
        // onStart fires before the URL is checked, so a caller may see onStart followed by a
        // thrown UploadException and no onUpError.
        listener.onStart(file.length());
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an unparseable URL; it is
            // rethrown to the caller rather than reported to the listener.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            throw new UploadException("bad upload url: " + url, e);
        }
        try (Response response = http.newCall(request).execute()) {
            ResponseBody rb = response.body();
            // The whole reply is read before the status is checked, so error bodies are drained
            // too; a missing body counts as "".
            String reply = rb == null ? "" : rb.string();
            // Reported for every HTTP response, error statuses included, before the status picks
            // onUpError or onFinish.
            listener.onUploadCompleted(file.getPath());
            // Only exactly 200 succeeds; 201 or 204, for example, go to onUpError.
            if (response.code() != 200) {
                listener.onUpError(new UploadException("upload failed, http " + response.code()));
                return false;
            }
            listener.onFinish(file.getPath(), reply);
            return true;
        } catch (IOException e) {
            listener.onUpError(new UploadException("upload failed.", e));
            return false;
        }
    }
}
