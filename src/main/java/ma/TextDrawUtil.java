package ma;

import android.text.TextPaint;

/** Text fitting for the GPS template widgets. */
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
