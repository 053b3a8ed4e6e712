/*
 * Runs AudioEncoder against Robolectric's shadow microphone and codec, recording raw frames in raw
 * and the int at the start of each encoded output in encoded. The encoder starts muted: the frames
 * from the first 200 ms must all be zero. After setMuted(false), loud frames must not be followed
 * by silence until mute is called, and some encoded output must report 640 input bytes. The
 * encoder's threads fill both lists, so every access is synchronized on the list.
 */
package media.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Capture and AAC encoding on Robolectric's microphone (a source giving a constant 0x11 signal)
 * and codec (an "encoder" that writes how many bytes it got).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioEncoderTest {

    private final List<byte[]> raw = new ArrayList<>();
    private final List<Integer> encoded = new ArrayList<>();

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void mutedGivesSilenceAndUnmutedGivesOnlyMicrophoneFrames() throws Exception {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> {
                    // The count is written with putInt so onEncodedData can read it back at index
                    // 0, and moving the input's position to its limit marks all of it consumed.
                    out.putInt(in.remaining());
                    in.position(in.limit());
                }));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer.put(i, (byte) 0x11);
                }
                try {
                    // The 20 ms sleep paces the reads, so the 200 ms and 300 ms waits each collect
                    // several frames.
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        AudioEncoder encoder = new AudioEncoder(new EncodedDataListener() {
            @Override
            public void onRawData(ByteBuffer buffer, int length, long time) {
                byte[] copy = new byte[length];
                // duplicate reads the bytes without moving the encoder's buffer position, and the
                // copy keeps them after that buffer is reused.
                buffer.duplicate().get(copy);
                synchronized (raw) {
                    raw.add(copy);
                }
            }

            @Override
            public void onEncodedData(ByteBuffer buffer, int length, long time) {
                synchronized (encoded) {
                    encoded.add(buffer.getInt(0));
                }
            }
        });

        assertTrue(encoder.start());
        Thread.sleep(200);
        synchronized (raw) {
            assertFalse(raw.isEmpty());
            for (byte[] frame : raw) {
                assertTrue("muted: silent frames", isSilent(frame));
            }
            raw.clear();
        }

        encoder.setMuted(false);
        Thread.sleep(300);
        encoder.mute();
        synchronized (raw) {
            int loud = 0;
            boolean silenceAfterSound = false;
            for (byte[] frame : raw) {
                if (isSilent(frame)) {
                    // The flag turns true when a silent frame follows at least one loud frame, and
                    // the next loud frame then fails the assert; silence is therefore allowed only
                    // before the first loud frame and after the last.
                    silenceAfterSound |= loud > 0 && loud < raw.size();
                } else {
                    loud++;
                    assertFalse("no silent frame between microphone frames", silenceAfterSound);
                }
            }
            // At about 20 ms per read, 300 ms unmuted must yield more than three loud frames.
            assertTrue(loud > 3);
        }
        synchronized (encoded) {
            // Passes if any encoded output reports exactly 640 input bytes; on failure the message
            // prints every value seen.
            assertTrue(encoded.toString(), encoded.contains(640));
        }
    }

    private static boolean isSilent(byte[] frame) {
        for (byte b : frame) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
