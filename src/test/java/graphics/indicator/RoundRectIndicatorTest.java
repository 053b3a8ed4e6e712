/*
 * Draws a three-page RoundRectIndicator with page 1 checked into a bitmap of exactly its measured
 * width and 8 pixels high, with the drawing anchored at (4, 4), then samples pixels along the
 * middle row.
 */
package graphics.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import graphics.option.IndicatorOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectIndicatorTest {

    @Test
    public void drawsOneSliderPerPageWithTheCurrentOneChecked() {
        IndicatorOptions options = new IndicatorOptions();
        options.setPageSize(3);
        options.setCurrentPosition(1);
        options.setNormalColor(Color.RED);
        options.setCheckedColor(Color.BLUE);
        RoundRectIndicator indicator = new RoundRectIndicator(options);
        Bitmap bitmap = Bitmap.createBitmap((int) indicator.measureWidth(), 8, Bitmap.Config.ARGB_8888);
        indicator.drawAll(new Canvas(bitmap), 4f, 4f);

        // x = 10, 38 and 66 lie 28 pixels apart, one in each slider: page 0 red, page 1 blue, page
        // 2 red; x = 24 falls in the transparent gap between the first two.
        assertEquals(Color.RED, bitmap.getPixel(10, 4));
        assertEquals(0, bitmap.getPixel(24, 4));    // the gap
        assertEquals(Color.BLUE, bitmap.getPixel(38, 4));
        assertEquals(Color.RED, bitmap.getPixel(66, 4));
        // Pixel (0, 0) lies on the first slider's rounded corner, so its alpha is below fully
        // opaque.
        assertTrue("a rounded corner", Color.alpha(bitmap.getPixel(0, 0)) < 0xFF);
    }
}
