/*
 * Receives audio frames with their length, timestamp and latency in microseconds.
 */
package media.audio;

import java.nio.ByteBuffer;

public interface AudioDataListener {
    void onAudioData(ByteBuffer buffer, int length, long audioTimeMillis, long collectLatencyMicros);
}
