/*
 * Receives raw audio frames and encoded frames, each with length and timestamp.
 */
package media.audio;

import java.nio.ByteBuffer;

public interface EncodedDataListener {
    void onRawData(ByteBuffer buffer, int length, long audioTimeMillis);
    void onEncodedData(ByteBuffer buffer, int length, long audioTimeMillis);
}
