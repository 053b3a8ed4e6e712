/*
 * Encodes mono 16-bit audio from an AudioCollector into AAC-LC and hands both the raw and the
 * encoded bytes to an EncodedDataListener. The constructor only builds the MediaFormat. start()
 * creates, configures and starts the MediaCodec and then the collector, which begins with filler
 * frames, and setMuted switches the microphone reader on or off. Each frame reaching
 * collectCallback is reported raw, queued into the codec, and followed by a non-blocking drain of
 * all ready output, on whichever collector thread delivered it.
 */
package media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import util.Logger;

public class AudioEncoder {
    private static final String TAG = "AudioEncoder";
    public int sampleRate = 16000;
    /**
     * Passed as KEY_BIT_RATE, in bits per second.
     */
    public int bitRate = 44100;
    public EncodedDataListener listener;
    public AudioCollector collector;
    public MediaFormat format;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Zero-length frames are ignored; any codec or listener exception is printed and the frame
     * dropped, so the calling collector thread keeps running.
     */
    public AudioDataListener collectCallback = new AudioDataListener() {
        @Override
        public void onAudioData(ByteBuffer buffer, int length, long audioTimeMillis,
                                long collectLatencyMicros) {
            if (length > 0) {
                try {
                    // Reported before queueInput, whose put() advances the buffer position to its
                    // limit; the listener must leave the position unchanged, since put() copies
                    // only the bytes remaining.
                    listener.onRawData(buffer, length, System.currentTimeMillis());
                    queueInput(buffer, length, collectLatencyMicros);
                    drainOutput();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AudioEncoder(EncodedDataListener listener) {
        this.listener = listener;

        // Twice the platform minimum AudioRecord buffer for 16 kHz mono 16-bit audio, used as the
        // encoder's maximum input size.
        final int AUDIO_BYTES_PER_CHUNK =
                AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT) * 2;
        bufferInfo = new MediaCodec.BufferInfo();
        format =
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AUDIO_BYTES_PER_CHUNK);
    }

    public final void queueInput(ByteBuffer buffer, int length, long collectLatencyMicros) {
        // Waits with no timeout for a free input buffer, so a stalled codec blocks the collector
        // thread.
        int ibidx = codec.dequeueInputBuffer(-1L);
        if (ibidx >= 0) {
            ByteBuffer encoderInputBuffer = codec.getInputBuffers()[ibidx];
            encoderInputBuffer.clear();
            encoderInputBuffer.position(0);
            encoderInputBuffer.put(buffer);
            // The presentation time is the collector's elapsed microseconds, not a sample count;
            // the size is the caller's byte count.
            codec.queueInputBuffer(ibidx, 0, length, collectLatencyMicros, 0);
        }

    }

    /**
     * A timeout of 0 makes each dequeue non-blocking, so the loop drains only output that is
     * already ready and returns on INFO_TRY_AGAIN_LATER.
     */
    public final void drainOutput() {
        long timeoutUs = 0L;
        ByteBuffer[] byteBuffers = codec.getOutputBuffers();
        while (true) {
            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                byteBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Replaces the requested format with the codec's actual output format.
                format = codec.getOutputFormat();
            } else if (encoderStatus < 0) {
                Logger.error(TAG,
                        "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                break;
            } else {
                ByteBuffer encodedBuffer = byteBuffers[encoderStatus];
                if (encodedBuffer == null) {
                    break;
                }
                // Codec configuration data is skipped by zeroing its size, so the listener
                // receives only encoded audio frames.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    // The buffer goes back to the codec right after this call, so the listener
                    // must copy what it needs before returning.
                    listener.onEncodedData(encodedBuffer, bufferInfo.size,
                            System.currentTimeMillis());
                }
                codec.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logger.error(TAG, "reached end of stream unexpectedly");
                    break;
                }
            }
        }
    }

    /**
     * Does nothing and returns true when already started. The codec is started before the
     * collector because the timer may deliver a frame within 20 ms. On any failure the codec is
     * released and false is returned.
     */
    public boolean start() {
        try {
            if (collector == null) {
                codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                collector = new AudioCollector(sampleRate, collectCallback);
                // true starts only filler frames; the microphone starts later through
                // setMuted(false).
                collector.startCollect(true);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "start error...", e);
            if (codec != null) {
                codec.release();
                codec = null;
            }
            collector = null;
            return false;
        }
        return true;
    }

    /**
     * Requires a successful start(), since collector is null until then. Muting stops the reader
     * thread but keeps started true, so filler frames continue to be encoded.
     */
    public boolean setMuted(boolean mute) {
        if (mute) {
            collector.stopCollect(false);
        } else {
            collector.startCollect(false);
        }
        return true;
    }

    public void mute() {
        this.setMuted(true);
    }
}
