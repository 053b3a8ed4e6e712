/*
 * Moves the whole crop box so its centre follows the touch point without changing its size, then
 * pulls it back inside the bounds rectangle. If one side crosses the margin, the opposite side is
 * offset by the value that side's snapToRect returns.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

public class CenterResizeHandle extends ResizeHandle {
    public CenterResizeHandle() {
        super(null, null);
    }

    @Override
    public void resizeRect(float f, float f2, float f3, @NonNull RectF rectF, float f4) {
        // The aspect ratio f3 is ignored, since moving the box never changes its shape.
        constrain(f, f2, rectF, f4);
    }

    @Override
    public void constrain(float f, float f2, @NonNull RectF rectF, float f3) {
        Edge left = Edge.LEFT;
        float leftX = left.getCoordinate();
        Edge top = Edge.TOP;
        float topY = top.getCoordinate();
        Edge right = Edge.RIGHT;
        float rightX = right.getCoordinate();
        Edge bottom = Edge.BOTTOM;
        float bottomY = bottom.getCoordinate();
        // For example, with left 100, right 300 and touch x 250, the centre is 200, so dx is 50
        // and the sides become 150 and 350.
        float dx = f - ((leftX + rightX) / 2.0f);
        float dy = f2 - ((topY + bottomY) / 2.0f);
        left.offset(dx);
        top.offset(dy);
        right.offset(dx);
        bottom.offset(dy);
        if (left.isOutsideMargin(rectF, f3)) {
            right.offset(left.snapToRect(rectF));
        } else if (right.isOutsideMargin(rectF, f3)) {
            left.offset(right.snapToRect(rectF));
        }
        if (top.isOutsideMargin(rectF, f3)) {
            bottom.offset(top.snapToRect(rectF));
        } else if (bottom.isOutsideMargin(rectF, f3)) {
            top.offset(bottom.snapToRect(rectF));
        }
    }
}
