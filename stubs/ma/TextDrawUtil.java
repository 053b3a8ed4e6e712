/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package ma;

import android.text.TextPaint;

public final class TextDrawUtil {
    private TextDrawUtil() {
    }

    /** Sets the largest text size at which text fits in width × height pixels. */
    public static void fitTextSize(TextPaint paint, int width, int height, String text) {
        if (text == null || text.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        float size = height;
        paint.setTextSize(size);
        while (size > 1 && (paint.measureText(text) > width || paint.descent() - paint.ascent() > height)) {
            size -= 1;
            paint.setTextSize(size);
        }
    }
}
