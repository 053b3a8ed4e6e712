/*
 * Produces a steady stream of audio frames for one AudioDataListener, either from the microphone
 * or as filler frames. A 20 ms Timer hands over a 640-byte buffer whenever collection is started
 * but no microphone reader is requested or still running. startCollect(false) spawns a CollectTask
 * thread that reads from AudioRecord into the same callback, and stopCollect asks that thread to
 * stop. The started, paused, collectTask and activeReaders fields decide which source is live, so
 * the two sources never interleave. Each frame carries the elapsed microseconds since the
 * collector was built.
 */
package media.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import util.Logger;

public class AudioCollector implements AudioDataListener {
    /**
     * Used both as a byte count for buffers and reads and as the frame length; at 16-bit mono that
     * is 320 samples, which is 20 ms at the 16000 Hz AudioEncoder uses, matching the timer period.
     */
    public final static int SAMPLES_PER_FRAME = 640;
    public final static int FRAMES_PER_BUFFER = 25;
    /**
     * Defaults to this instance, whose onAudioData discards the data, so a null listener sends
     * frames nowhere.
     */
    public AudioDataListener callback = this;

    /**
     * Static, so each new collector replaces the reference held here.
     */
    public static Timer collectTimer;
    public boolean started = false;
    public boolean paused = false;
    /**
     * Wall-clock start passed as every frame's collect time; startNanos below is the base for
     * getLatencyMicros.
     */
    public long startTimeMillis = System.currentTimeMillis();
    public long startNanos = System.nanoTime();
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int sampleRate; // audio sample rate.
    public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Passed to the AudioRecord constructor as its internal buffer size: 2560 bytes is four
     * 640-byte frames.
     */
    public int bufferSize = 2560; // Bytes
    /**
     * Holds the last computed value, which is returned again when the clock has not moved past the
     * base.
     */
    public long latencyMicros;

    public AudioCollector(int sampleRate, AudioDataListener listener) {
        this.sampleRate = sampleRate;
        if (listener != null) {
            this.callback = listener;
        }

        collectTimer = new Timer("AudioCollectManager_" + System.currentTimeMillis());
        // First run after 20 ms, then every 20 ms, on the timer's own thread.
        collectTimer.schedule(collectTimerTask, 20, 20);
    }

    // Delivers an empty frame every 20 ms while started, also when muted
    public TimerTask collectTimerTask = new TimerTask() {
        // Allocated once and reused; clear() only resets position and limit, so the bytes are
        // never rewritten here.
        public final ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME)
                .order(ByteOrder.nativeOrder());

        @Override
        public void run() {
            // Exceptions from the callback are swallowed because an uncaught one would end the
            // Timer thread and stop all later frames.
            try {
                if (!started) {
                    return;
                }
                // collectTask is set before the reader thread starts, and activeReaders stays
                // above zero until that thread has released the recorder, so filler frames stop
                // once a reader is requested and resume only after it is gone.
                if (paused || collectTask != null || activeReaders.get() > 0) {
                    return;
                }
                buffer.clear();
                // Reports the full 640 bytes as length, which also equals the buffer's limit after
                // clear().
                callback.onAudioData(buffer, SAMPLES_PER_FRAME,
                        startTimeMillis,
                        getLatencyMicros(
                                startNanos));
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Returns microseconds elapsed since bufferNanos; a base taken 1.5 s ago gives 1,500,000.
     * Every caller passes startNanos, so the value grows with the collector's age and AudioEncoder
     * uses it as the presentation time.
     */
    public long getLatencyMicros(long bufferNanos) {
        long nowNanos = System.nanoTime();
        if (nowNanos > bufferNanos) {
            latencyMicros = ((nowNanos - bufferNanos) / 1000L);
        }
        return latencyMicros;
    }

    /**
     * muted=true only marks collection started and leaves the timer to supply filler frames;
     * muted=false also starts a microphone reader unless one already exists.
     */
    public synchronized void startCollect(boolean muted) {
        Logger.debug("AudioCollectManager", "start... mute=" + muted);
        started = true;
        if (!muted && collectTask == null) {
            try {
                collectTask = new CollectTask();
                Thread thread = new Thread(collectTask,
                        "AudioCollectManager_CollectTask_" + System.currentTimeMillis());
                thread.start();
            } catch (Throwable e) {
                Logger.warn("AudioCollectManager", "start.error... " + e.getMessage());
                // Drops the half-started task so a later startCollect can try again; started stays
                // true, so filler frames continue.
                stopCollect(false);
            }
        }
    }

    /**
     * Static, so a single reader is tracked across all collectors; non-null means a reader was
     * requested and not yet told to stop.
     */
    public static CollectTask collectTask;
    /**
     * Counts reader threads from entering run() until they finish release().
     */
    private final AtomicInteger activeReaders = new AtomicInteger();

    /**
     * muted=true also clears started, silencing the timer; muted=false keeps it, so filler frames
     * resume once the reader ends. The thread is not joined: it sees stopRequested on its next
     * loop check and releases the recorder itself.
     */
    public synchronized void stopCollect(boolean muted) {
        if (muted) {
            Logger.debug("AudioCollectManager", "stop.mute...");
            started = false;
        }
        if (collectTask == null) {
            return;
        }
        Logger.debug("AudioCollectManager", "stop.audio...");
        collectTask.stopRequested = true;
        collectTask = null;
    }

    public class CollectTask implements Runnable {

        public AudioRecord audioRecord;
        public ByteBuffer readBuffer = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME)
                .order(ByteOrder.nativeOrder());
        /**
         * Set from stopCollect on another thread; the loop checks it before each read.
         */
        public boolean stopRequested = false;

        /**
         * Runs until a stop is requested, the collector is paused, or reads keep throwing. A read
         * that returns, even with a negative error code, resets the failure count and is skipped.
         */
        public final void readLoop() {
            // Counts consecutive read failures; gives up after more than four in a row
            int exceptionCount = 0;
            while (!stopRequested && !paused) {
                try {
                    readBuffer.clear();
                    // This overload leaves the buffer position unchanged, hence the explicit
                    // position and flip below.
                    int readBytes = audioRecord.read(readBuffer, SAMPLES_PER_FRAME);
                    exceptionCount = 0;
                    if (readBytes > 0) {
                        // Callback failures are logged but do not count toward the read failure
                        // limit.
                        try {
                            // Exposes bytes 0 to readBytes to the callback; 640 bytes read gives
                            // position 0 and limit 640.
                            readBuffer.position(readBytes);
                            readBuffer.flip();
                            callback.onAudioData(readBuffer, readBytes, startTimeMillis,
                                    getLatencyMicros(startNanos));
                        } catch (Throwable e) {
                            Logger.error("AudioCollectManager",
                                    "AudioCollectCallback.onAudioData", e);
                        }
                    }
                } catch (Throwable e) {
                    Logger.error("AudioCollectManager", "Runnable.read", e);
                    // Post-increment: the first four consecutive failures see 0 to 3 and retry,
                    // and the fifth sees 4 and ends the loop.
                    if (exceptionCount++ > 3) {
                        return;
                    }
                }
            }
        }

        /**
         * stop and release are guarded separately so a failing stop still releases the recorder;
         * nulling the field makes a second call a no-op.
         */
        public final void release() {
            Logger.debug("AudioCollectManager", "release...");
            if (audioRecord == null) {
                return;
            }
            try {
                audioRecord.stop();
            } catch (Throwable e1) {
            }
            try {
                audioRecord.release();
            } catch (Throwable e) {
            }
            audioRecord = null;
        }

        @Override
        public void run() {
            Logger.debug("AudioCollectManager", "CollectTask.start");
            // Incremented before the recorder exists so the timer goes quiet before the first
            // microphone frame.
            activeReaders.incrementAndGet();
            try {
                audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                        audioFormat, bufferSize);
                // Raises only this thread's priority, to the audio level.
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_AUDIO);
                audioRecord.startRecording();
                readLoop();
            } catch (Throwable e) {
                Logger.error("AudioCollectManager", "CollectTask.error", e);
            } finally {
                // Runs on every exit path, including a constructor or startRecording failure; the
                // counter drops only after release, so filler frames never overlap a live
                // recorder.
                release();
                activeReaders.decrementAndGet();
                Logger.verbose("AudioCollectManager", "CollectTask.finished");
            }
        }
    }

    @Override
    public void onAudioData(ByteBuffer data, int bytesFilled, long collectTimeMillis,
                            long latencyMicros) {
        // bypass
    }
}
