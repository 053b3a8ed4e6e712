/*
 * Tests the Kotlin matrix helpers through the generated Java class MatrixKtKt, on 16-float 4x4
 * arrays with the translation held in indices 12 to 14.
 */
package matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MatrixKtTest {

    @Test
    public void identityThenTranslateThenScale() {
        float[] m = MatrixKtKt.identity(new float[16]);
        MatrixKtKt.translate(m, 2f, 3f, 4f);
        MatrixKtKt.scale(m, 2f, 2f, 2f);
        // The translation stays 2, 3, 4 and the diagonal becomes 2, so scale changes only the
        // first three columns and does not scale the earlier translation.
        assertArrayEquals(new float[]{2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 2, 3, 4, 1}, m, 0f);
    }

    @Test
    public void defaultsLeaveTheMatrixUnchanged() throws Exception {
        float[] m = MatrixKtKt.identity(new float[16]);
        // Kotlin's calls without arguments: translate() and scale() with every default (mask 7)
        for (String name : new String[]{"translate$default", "scale$default"}) {
            // Each default method takes the usual parameters plus an int mask and an Object; mask
            // 7 sets bits 0, 1 and 2, one per float, so the 0f values passed in are replaced by
            // the defaults.
            MatrixKtKt.class.getMethod(name, float[].class, float.class, float.class, float.class, int.class, Object.class)
                    .invoke(null, m, 0f, 0f, 0f, 7, null);
        }
        assertArrayEquals(MatrixKtKt.identity(new float[16]), m, 0f);
    }

    @Test
    public void onlySixteenValuesAreAccepted() {
        // A 9-float array is rejected with a RuntimeException.
        assertThrows(RuntimeException.class, () -> MatrixKtKt.setIdentity(new float[9]));
    }
}
