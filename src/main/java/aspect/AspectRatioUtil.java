/*
 * Converts between a crop rectangle's edges and its width-to-height ratio: a 160 by 90 window
 * gives about 1.78, and height 90 at that ratio gives width 160.
 */
package aspect;

/** Width/height arithmetic of a crop window. */
public final class AspectRatioUtil {

    private AspectRatioUtil() {
    }

    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }

    public static float calculateWidth(float height, float aspectRatio) {
        return height * aspectRatio;
    }

    public static float calculateHeight(float width, float aspectRatio) {
        return width / aspectRatio;
    }
}
