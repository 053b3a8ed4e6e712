/*
 * Control surface for a video window: playback, seeking, orientation toggling, progress and state
 * queries, and status listener registration; TAG labels log lines.
 */
package videowindow;

public interface VideoWindowController {
    String TAG = "IVideoWindowController";

    void play(boolean isAutoNext, int startPos);

    void pause();

    void stop();

    void toggleOrientation();

    void seekTo(long position, boolean ignoreLimitDuration);

    long[] getProgress();

    boolean isPlaying();

    boolean isPaused();

    void addPlayStatusListener(PlayStatusListener listener);

    void removePlayStatusListener(PlayStatusListener listener);
}
