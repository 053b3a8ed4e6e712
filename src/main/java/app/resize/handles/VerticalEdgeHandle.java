/*
 * Drags the left or right edge while keeping aspect ratio f3, by growing or shrinking the box
 * equally at the top and bottom.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import aspect.AspectRatioUtil;

import edge.Edge;

public class VerticalEdgeHandle extends ResizeHandle {
    public Edge edge;

    public VerticalEdgeHandle(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public void resizeRect(float f, float f2, float f3, @NonNull RectF rectF, float f4) {
        this.edge.adjustCoordinate(f, f2, rectF, f4, f3);
        Edge top = Edge.TOP;
        float topY = top.getCoordinate();
        Edge bottom = Edge.BOTTOM;
        float bottomY = bottom.getCoordinate();
        // f5 is half the height change the ratio needs: if the ratio calls for height 200 and the
        // box is 160 high, f5 is 20, so top and bottom each move 20 outward.
        float f5 = (AspectRatioUtil.calculateHeight(Edge.getWidth(), f3) - Edge.getHeight()) / 2.0f;
        top.setCoordinate(topY - f5);
        bottom.setCoordinate(bottomY + f5);
        // If the grown side crosses the margin and wouldBeOutOfBounds reports false, that side is
        // snapped and the opposite side is shifted by the negated snap value. The dragged edge is
        // then recomputed from the ratio.
        if (top.isOutsideMargin(rectF, f4) && !this.edge.wouldBeOutOfBounds(top, rectF, f3)) {
            bottom.offset(-top.snapToRect(rectF));
            this.edge.adjustForAspectRatio(f3);
        }
        if (bottom.isOutsideMargin(rectF, f4) && !this.edge.wouldBeOutOfBounds(bottom, rectF, f3)) {
            top.offset(-bottom.snapToRect(rectF));
            this.edge.adjustForAspectRatio(f3);
        }
    }
}
