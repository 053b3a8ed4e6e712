package util;

/** Closing of streams and other resources where a failure to close is of no interest. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
