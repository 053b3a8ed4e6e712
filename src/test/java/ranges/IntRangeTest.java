/*
 * Checks IntRange and IntProgression from Java: iteration and contains on a closed range, the
 * empty case with its equality and hash, and where a stepped progression ends.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IntRangeTest {

    @Test
    public void iteratesAndContainsItsBounds() {
        IntRange range = new IntRange(3, 6);
        List<Integer> values = new ArrayList<>();
        for (int v : range) {
            values.add(v);
        }
        assertEquals(List.of(3, 4, 5, 6), values);
        assertTrue(range.contains(6));
        assertFalse(range.contains(7));
        assertEquals("3..6", range.toString());
    }

    @Test
    public void allEmptyRangesAreEqual() {
        assertTrue(new IntRange(5, 2).isEmpty());
        assertFalse(new IntRange(5, 2).iterator().hasNext());
        assertEquals(IntRange.Companion.getEMPTY(), new IntRange(5, 2));
        // Every empty range equals the EMPTY constant and hashes to -1 whatever its bounds, as
        // 5..2 and 9..1 show.
        assertEquals(-1, new IntRange(9, 1).hashCode());
    }

    @Test
    public void aProgressionStopsAtTheLastReachableValue() {
        // Stepping from 1 by 3 gives 1, 4, 7, so 8 is never reached and last is 7; from 10 by -4
        // it gives 10, 6, 2, so last is 2.
        assertEquals(7, new IntProgression(1, 8, 3).getLast());
        assertEquals(2, new IntProgression(10, 1, -4).getLast());
    }
}
