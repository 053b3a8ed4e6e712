/*
 * Fallback versions of VideoWindowController operations as static methods that take the controller
 * and ignore it. Each logs a warning under the interface's TAG and does nothing else; queries
 * return fixed values.
 */
package videowindow;

import util.Logger;

public final class VideoWindowControllerStub {
    public static void addPlayStatusListener(VideoWindowController instance, PlayStatusListener listener) {
        Logger.warn(VideoWindowController.TAG, "addPlayStatusListener 未实现");
    }

    public static long[] getProgress(VideoWindowController instance) {
        Logger.warn(VideoWindowController.TAG, "getProgress 未实现");
        // A two-element array of zeros, whatever the controller's state.
        return new long[2];
    }

    public static boolean isPause(VideoWindowController instance) {
        Logger.warn(VideoWindowController.TAG, "isPause 未实现");
        // Both state queries return false, so a caller using them sees the window as neither
        // paused nor playing.
        return false;
    }

    public static boolean isPlaying(VideoWindowController instance) {
        Logger.warn(VideoWindowController.TAG, "isPlaying 未实现");
        return false;
    }

    public static void pause(VideoWindowController instance) {
        Logger.warn(VideoWindowController.TAG, "pause 未实现");
    }

    public static void play(VideoWindowController instance, boolean isAutoNext, int startPos) {
        Logger.warn(VideoWindowController.TAG, "play 未实现");
    }

    public static void removePlayStatusListener(VideoWindowController instance, PlayStatusListener listener) {
        Logger.warn(VideoWindowController.TAG, "removePlayStatusListener 未实现");
    }

    public static void seekTo(VideoWindowController instance, long position, boolean force) {
        Logger.warn(VideoWindowController.TAG, "seekTo 未实现");
    }

    public static void stop(VideoWindowController instance) {
        Logger.warn(VideoWindowController.TAG, "stop 未实现");
    }
}
