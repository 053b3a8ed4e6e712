package yf;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Decoders for a media format; keeps the decoder last made for each MIME type until it is cleared. */
public final class MediaCodecUtils {

    private static final Map<String, MediaCodec> CODECS = new ConcurrentHashMap<>();

    private MediaCodecUtils() {
    }

    /** A new decoder for the format's MIME type. */
    public static MediaCodec createCodec(MediaFormat format) throws IOException {
        String mime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        CODECS.put(mime, codec);
        return codec;
    }

    /** Forgets the decoder kept for mime; with release it is also stopped and released. */
    public static void clearCodec(String mime, boolean release) {
        MediaCodec codec = mime == null ? null : CODECS.remove(mime);
        if (codec != null && release) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            codec.release();
        }
    }

    /** A fresh decoder for the format in place of failed, which is forgotten (its caller releases it). */
    public static MediaCodec recreateCodec(MediaFormat format, MediaCodec failed) throws IOException {
        CODECS.values().remove(failed);
        return createCodec(format);
    }
}
