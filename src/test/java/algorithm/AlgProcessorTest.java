/*
 * Tests AlgProcessor's gap filling and smoothing on frame lists built by frames(). Each frame
 * holds at most one "car" box, whose x comes from the argument and whose other geometry is fixed.
 */
package algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** AR box post-processing over frames made here: one "car" box per non-empty frame. */
public class AlgProcessorTest {

    private static List<AlgFrame> frames(int... xs) {   // x < 0: an empty frame
        List<AlgFrame> list = new ArrayList<>();
        for (int i = 0; i < xs.length; i++) {
            AlgFrame frame = new AlgFrame(i, 0);
            // A negative x leaves the frame without boxes, which marks a gap.
            if (xs[i] >= 0) {
                frame.items.add(new AlgBean("car", xs[i], 5, 50, 20));
                frame.count = 1;
            }
            list.add(frame);
        }
        return list;
    }

    @Test
    public void shortGapsAreFilledByInterpolationLongOnesStayEmpty() {
        // Frames 2 and 3 lie between x 10 and 40, so interpolation gives 20 and 30. Frames 5 to 8
        // lie between indexes 4 and 9, five apart, and must stay empty.
        List<AlgFrame> list = frames(0, 10, -1, -1, 40, -1, -1, -1, -1, 50, 60, 70, 80, 90);
        AlgProcessor.getInstance().fillGaps(list);
        assertEquals(20, list.get(2).items.get(0).x);
        assertEquals(30, list.get(3).items.get(0).x);
        assertEquals(1, list.get(3).count);
        assertEquals(0, list.get(5).count);   // 5 frames apart: left empty
    }

    @Test
    public void eachFrameIsAveragedWithTheNextThree() {
        List<AlgFrame> list = frames(10, 20, 30, 40, 50);
        AlgProcessor.getInstance().smoothFrames(list);
        // The expected 25 is (10+20+30+40)/4. The width stays 50 because every box has the same
        // width.
        assertEquals(25, list.get(0).items.get(0).x);   // (10+20+30+40)/4
        assertEquals(50, list.get(0).items.get(0).width);
    }
}
