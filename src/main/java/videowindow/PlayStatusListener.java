package videowindow;

/**
 * Callbacks for playback events of a video window.
 */
public interface PlayStatusListener {
    void onPlayStart();

    void onPlayEnd();

    void onDataChanged(Object data);

    void onStop2();

    void onPause();

    void onStart();
}
