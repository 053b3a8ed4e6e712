/* Stand-in for the native video SDK (not runnable on a JVM): only the members the app calls; it converts nothing and
   tells a file's video codec from the codec tags in its header. */
package com.dalterex.libs.video;

/** The video library: codec conversion of downloaded camera files. */
public final class VideoLib {

    public static final int AV_CODEC_ID_UNKNOW = 0;
    public static final int AV_CODEC_ID_MJPEG = 7;
    public static final int AV_CODEC_ID_H264 = 27;
    public static final int AV_CODEC_ID_HEVC = 173;

    private static final int SCAN_BYTES = 4 * 1024 * 1024;

    private static final VideoLib INSTANCE = new VideoLib();

    private VideoLib() {
    }

    public static VideoLib getInstance() {
        return INSTANCE;
    }

    /** Whether the file at url can be converted to another codec while it downloads; no converter here. */
    public boolean isSupportConvertCodeCWhenDown(String url) {
        return false;
    }

    /**
     * The video codec of a local file, from the sample-entry or FourCC tags in its first and last
     * 4 MB (an MP4's index may sit at either end); AV_CODEC_ID_UNKNOW when none is found.
     */
    public int getVideoCodecId(String path) {
        java.io.File file = new java.io.File(path == null ? "" : path);
        if (!file.isFile()) {
            return AV_CODEC_ID_UNKNOW;
        }
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            long length = in.length();
            int codec = scan(in, 0, (int) Math.min(length, SCAN_BYTES));
            if (codec == AV_CODEC_ID_UNKNOW && length > SCAN_BYTES) {
                long start = Math.max(SCAN_BYTES, length - SCAN_BYTES);
                codec = scan(in, start, (int) (length - start));
            }
            return codec;
        } catch (java.io.IOException e) {
            return AV_CODEC_ID_UNKNOW;
        }
    }

    private static int scan(java.io.RandomAccessFile in, long offset, int size) throws java.io.IOException {
        byte[] data = new byte[size];
        in.seek(offset);
        in.readFully(data);
        String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.contains("avc1") || text.contains("avc3") || text.contains("H264")) {
            return AV_CODEC_ID_H264;
        }
        if (text.contains("hvc1") || text.contains("hev1") || text.contains("HEVC")) {
            return AV_CODEC_ID_HEVC;
        }
        if (text.contains("mjpa") || text.contains("mjpb") || text.contains("MJPG") || text.contains("jpeg")) {
            return AV_CODEC_ID_MJPEG;
        }
        return AV_CODEC_ID_UNKNOW;
    }
}
