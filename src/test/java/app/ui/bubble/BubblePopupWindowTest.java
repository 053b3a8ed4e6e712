/*
 * Computes the drop-down offsets BubblePopupWindow chooses for each direction and alignment
 * without showing any window. Recording overrides showAsDropDown to store the offsets. show()
 * builds a 60x40 content view and a 100x100 anchor laid out at the origin, sets an offset of 10,
 * and returns what was recorded.
 */
package app.ui.bubble;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the bubble goes around a 100x100 anchor: a 60x40 bubble, 10 px away. */
@RunWith(RobolectricTestRunner.class)
public class BubblePopupWindowTest {

    /** Records the drop-down offsets the bubble asks the platform for. */
    static class Recording extends BubblePopupWindow {
        int[] shownAt;

        Recording(Context context) {
            super(context);
        }

        /**
         * Replaces the platform call, so no popup window is attached during the test.
         */
        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            shownAt = new int[]{xoff, yoff};
        }
    }

    private int[] show(BubblePopupWindow.Direction direction, BubblePopupWindow.Alignment alignment) {
        Context context = RuntimeEnvironment.getApplication();
        Recording bubble = new Recording(context);
        View content = new View(context);
        content.setMinimumWidth(60);
        content.setMinimumHeight(40);
        bubble.setContentView(content);
        View anchor = new View(context);
        anchor.layout(0, 0, 100, 100);
        bubble.setAnchorView(anchor);
        bubble.offset = 10;
        bubble.showAt(direction, alignment);
        return bubble.shownAt;
    }

    @Test
    public void aboveCentredAndLeftCentredAndBelowAtTheEnd() {
        // Above and centred: x is (100-60)/2 = 20, and y is measured from the anchor's bottom, so
        // -(100+40+10) = -150.
        assertArrayEquals(new int[]{20, -150}, show(BubblePopupWindow.Direction.TOP, BubblePopupWindow.Alignment.CENTER));
        // Left and centred: x is -(60+10) = -70, and y is 100/2 - 40/2 - 100 = -70.
        assertArrayEquals(new int[]{-70, -70}, show(BubblePopupWindow.Direction.LEFT, BubblePopupWindow.Alignment.CENTER));
        // Below and end-aligned: x is 100-60 = 40, and y is just the offset, 10.
        assertArrayEquals(new int[]{40, 10}, show(BubblePopupWindow.Direction.BOTTOM, BubblePopupWindow.Alignment.END));
    }
}
