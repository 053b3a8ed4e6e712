/*
 * Returns -1 for any view without reading it, even a null one.
 */
package videowindow;

public final class VideoWindowHelper {
    public static int getStatus(VideoWindowView videoWinView){
        return -1;
    }
}
