/*
 * Checks how HandlePosition moves the Edge coordinates under a fixed 4:3 ratio, a 400x300 image
 * and a snap radius of 10. Edge holds the crop window as static state shared between tests, so
 * window() resets all four edges before each test and assertWindow reads them back.
 */
package app.resize.handles;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edge.Edge;

/** Crop-window handles on a 400x300 image, window 100,100-300,250 (4:3), snap radius 10. */
@RunWith(RobolectricTestRunner.class)
public class HandlePositionTest {

    private static final float RATIO = 4f / 3f;
    private final RectF image = new RectF(0, 0, 400, 300);

    @Before
    public void window() {
        Edge.LEFT.setCoordinate(100);
        Edge.TOP.setCoordinate(100);
        Edge.RIGHT.setCoordinate(300);
        Edge.BOTTOM.setCoordinate(250);
    }

    private static void assertWindow(float l, float t, float r, float b) {
        assertEquals(l, Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(t, Edge.TOP.getCoordinate(), 0.01f);
        assertEquals(r, Edge.RIGHT.getCoordinate(), 0.01f);
        assertEquals(b, Edge.BOTTOM.getCoordinate(), 0.01f);
    }

    @Test
    public void aCornerFollowsTheTouchAndTheOtherEdgeKeepsTheRatio() {
        // The right edge follows x 350, so the width is 250 and the height is 250/(4/3) = 187.5,
        // giving a bottom of 100 + 187.5; the touch y of 260 is ignored.
        HandlePosition.BOTTOM_RIGHT.resize(350, 260, RATIO, image, 10);
        assertWindow(100, 100, 350, 287.5f);
    }

    @Test
    public void anEdgeNearTheImageSideSnapsToItAndTheWindowGrowsEvenly() {
        // 395 lies within 10 of 400 and snaps to it; a width of 300 gives a height of 225, split
        // around the old centre 175, so 62.5 to 287.5.
        HandlePosition.RIGHT.resize(395, 175, RATIO, image, 10);
        assertWindow(100, 62.5f, 400, 287.5f);
    }

    @Test
    public void anEdgeStopsAtTheMinimumSize() {
        // Dragging to 290 would leave 10 px, so the window keeps the minimum length as its height,
        // centred on 175, and that length times 4/3 as its width.
        HandlePosition.LEFT.resize(290, 175, RATIO, image, 10);
        assertWindow(300 - Edge.MIN_CROP_LENGTH_PX * RATIO, 155, 300, 195);
    }

    @Test
    public void movingTheWindowPastTheImageSideKeepsItInside() {
        // A centre at x 50 would put the left edge at -50, so the 200-wide window is shifted to
        // 0..200; y 175 is already the centre, so top and bottom stay put.
        HandlePosition.CENTER.constrain(50, 175, image, 10);
        assertWindow(0, 100, 200, 250);
    }
}
