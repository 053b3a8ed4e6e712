/*
 * Playback event callbacks, all defaulting to empty bodies, so implementers override only what
 * they need.
 */
package videowindow;

public interface PlayStatusListener {
    default void onPlayStart() {}

    default void onPlayEnd() {}

    default void onDataChanged(Object data) {}

    default void onStop() {}

    default void onPause() {}

    default void onStart() {}

    default void onPlayUnsupported() {}
}
