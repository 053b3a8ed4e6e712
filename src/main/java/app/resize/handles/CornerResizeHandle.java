/*
 * Drags a corner while keeping aspect ratio f3. pickEdges decides which of the two edges follows
 * the touch, and the other edge is recomputed from the ratio. If that edge crosses the margin, it
 * is snapped to the bounds and the first edge is recomputed instead.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;
import edge.EdgePair;

public class CornerResizeHandle extends ResizeHandle {
    public CornerResizeHandle(Edge first, Edge second) {
        super(first, second);
    }

    @Override
    public void resizeRect(float f, float f2, float f3, @NonNull RectF rectF, float f4) {
        EdgePair pickEdges = pickEdges(f, f2, f3);
        Edge primary = pickEdges.primary;
        Edge secondary = pickEdges.secondary;
        primary.adjustCoordinate(f, f2, rectF, f4, f3);
        secondary.adjustForAspectRatio(f3);
        if (secondary.isOutsideMargin(rectF, f4)) {
            secondary.snapToRect(rectF);
            primary.adjustForAspectRatio(f3);
        }
    }
}
