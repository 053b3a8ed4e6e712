package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads one URL into a local file over HTTP. */
public class FileDownloader {

    /** Progress of one download; isInterrupt() stops it between blocks. */
    public interface Listener {
        void onProgress(long downloaded, long total);

        boolean isInterrupt();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public boolean download(String url, File file) throws IOException {
        return download(url, file, null, false);
    }

    /**
     * Writes the body of url to file. With resume, a partial file is continued with a Range
     * request (or written again when the server ignores the range). Returns false when the
     * listener interrupted it; throws on an HTTP error or a broken connection.
     */
    public boolean download(String url, File file, Listener listener, boolean resume) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long offset = resume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            boolean append = offset > 0 && response.code() == 206;
            if (!append) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
            long done = offset;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (listener != null && listener.isInterrupt()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, total);
                    }
                }
            }
            return true;
        }
    }
}
