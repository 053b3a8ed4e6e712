package util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

/**
 * Small byte and text helpers: big-endian unsigned readers (readUInt8/16/32, the SAD e-dog frames),
 * little-endian signed readers (readByte/readShort/readInt24, the SLX e-dog frames), a file checksum,
 * the BLE camera's check code and a few others.
 */
public final class GpsTrackAssociator {

    private GpsTrackAssociator() {
    }

    public static int readUInt8(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    public static int readUInt16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public static long readUInt32(byte[] data, int offset) {
        return ((long) readUInt16(data, offset) << 16) | readUInt16(data, offset + 2);
    }

    /** One byte, unsigned. */
    public static int readByte(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    /** Two bytes, little-endian, signed. */
    public static int readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
    }

    /** Three bytes, little-endian, signed. */
    public static int readInt24(byte[] data, int offset) {
        int v = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16);
        return (v << 8) >> 8;
    }

    /** Four bytes, big-endian. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Sum of all the file's bytes (unsigned); -1 if it cannot be read. */
    public static long calcChecksum(File file) {
        long sum = 0;
        byte[] buf = new byte[4096];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    sum += buf[i] & 0xFF;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return sum;
    }

    /**
     * The answer a BLE camera gives to "Check=<challenge>": the CRC-32 of "challenge:width:height"
     * (the sizes its SP uses) as 8 upper-case hex digits.
     */
    public static String buildCheckCode(String challenge, int width, int height) {
        CRC32 crc = new CRC32();
        crc.update((challenge + ":" + width + ":" + height).getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.ENGLISH, "%08X", crc.getValue());
    }

    /** From Android 11 a shared media file is deleted through a system request the user confirms. */
    public static boolean needsDeleteRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }
}
