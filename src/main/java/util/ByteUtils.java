package util;

/** Reads the block counters of GPS data stored in video trailers. */
public class ByteUtils {

    private ByteUtils() {
    }

    /** The 4-byte little-endian block index or count at offset. */
    public static int readBlockCount(byte[] block, int offset) {
        return (block[offset] & 0xFF)
                | (block[offset + 1] & 0xFF) << 8
                | (block[offset + 2] & 0xFF) << 16
                | (block[offset + 3] & 0xFF) << 24;
    }
}
