/*
 * Static entry points, one per listener event except onPlayUnsupported, each given the listener to
 * notify; their bodies are empty, so calls do nothing.
 */
package videowindow;

public final class PlayStatusDispatcher {
    public static void dispatchDataChanged(PlayStatusListener listener, Object data) {
    }

    public static void dispatchPlayEnd(PlayStatusListener listener) {
    }

    public static void dispatchPlayStart(PlayStatusListener listener) {
    }

    public static void dispatchPause(PlayStatusListener listener) {
    }

    public static void dispatchStart(PlayStatusListener listener) {
    }

    public static void dispatchStop(PlayStatusListener listener) {
    }
}
