/*
 * Drags the top or bottom edge while keeping aspect ratio f3, by widening or narrowing the box
 * equally on the left and right.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import aspect.AspectRatioUtil;

import edge.Edge;

public class HorizontalEdgeHandle extends ResizeHandle {
    public Edge edge;

    public HorizontalEdgeHandle(Edge edge) {
        super(edge, null);
        this.edge = edge;
    }

    @Override
    public void resizeRect(float f, float f2, float f3, @NonNull RectF rectF, float f4) {
        this.edge.adjustCoordinate(f, f2, rectF, f4, f3);
        Edge left = Edge.LEFT;
        float leftX = left.getCoordinate();
        Edge right = Edge.RIGHT;
        float rightX = right.getCoordinate();
        // f5 is half the width change the ratio needs: if the ratio calls for width 300 and the
        // box is 240 wide, f5 is 30, so each side moves 30 outward.
        float f5 = (AspectRatioUtil.calculateWidth(Edge.getHeight(), f3) - Edge.getWidth()) / 2.0f;
        left.setCoordinate(leftX - f5);
        right.setCoordinate(rightX + f5);
        // If the widened side crosses the margin and wouldBeOutOfBounds reports false, that side
        // is snapped and the opposite side is shifted by the negated snap value. The dragged edge
        // is then recomputed from the ratio.
        if (left.isOutsideMargin(rectF, f4) && !this.edge.wouldBeOutOfBounds(left, rectF, f3)) {
            right.offset(-left.snapToRect(rectF));
            this.edge.adjustForAspectRatio(f3);
        }
        if (right.isOutsideMargin(rectF, f4) && !this.edge.wouldBeOutOfBounds(right, rectF, f3)) {
            left.offset(-right.snapToRect(rectF));
            this.edge.adjustForAspectRatio(f3);
        }
    }
}
