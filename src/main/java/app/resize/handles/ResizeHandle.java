/*
 * Base for crop-box handles. It holds up to two Edge values and one reused EdgePair, which
 * pickEdges fills in primary and secondary order. Subclasses implement resizeRect, and the default
 * constrain moves whichever edges are set toward the touch point using ratio 1.0.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import aspect.AspectRatioUtil;

import edge.Edge;
import edge.EdgePair;

public abstract class ResizeHandle {
    public Edge firstEdge;
    /**
     * One EdgePair per handle, rewritten by every pickEdges call. Callers always get the same
     * object back, so its order holds only until the next call.
     */
    public EdgePair edgePair;
    public Edge secondEdge;

    public abstract void resizeRect(float f, float f2, float f3, @NonNull RectF rectF, float f4);

    public ResizeHandle(Edge first, Edge second) {
        this.firstEdge = first;
        this.secondEdge = second;
        this.edgePair = new EdgePair(first, second);
    }

    public EdgePair pickEdges(float f, float f2, float f3) {
        // If cornerDistance exceeds the target ratio f3, the second edge leads and the first
        // follows; otherwise the first edge leads.
        if (cornerDistance(f, f2) > f3) {
            this.edgePair.primary = this.secondEdge;
            this.edgePair.secondary = this.firstEdge;
        } else {
            this.edgePair.primary = this.firstEdge;
            this.edgePair.secondary = this.secondEdge;
        }
        return this.edgePair;
    }

    public final float cornerDistance(float f, float f2) {
        // Builds a box where the handle's own edges are replaced by the touch point (x for left or
        // right, y for top or bottom) and the other edges keep their current coordinates, then
        // returns calculateAspectRatio of that box.
        return AspectRatioUtil.calculateAspectRatio(this.secondEdge == Edge.LEFT ? f : Edge.LEFT.getCoordinate(), this.firstEdge == Edge.TOP ? f2 : Edge.TOP.getCoordinate(), this.secondEdge == Edge.RIGHT ? f : Edge.RIGHT.getCoordinate(), this.firstEdge == Edge.BOTTOM ? f2 : Edge.BOTTOM.getCoordinate());
    }

    public void constrain(float f, float f2, @NonNull RectF rectF, float f3) {
        EdgePair edgePair2 = getEdgePair();
        Edge primary = edgePair2.primary;
        Edge secondary = edgePair2.secondary;
        // Side handles pass null for one edge, hence both checks. The order used is whatever the
        // constructor or the last pickEdges call left in the pair.
        if (primary != null) {
            primary.adjustCoordinate(f, f2, rectF, f3, 1.0f);
        }
        if (secondary != null) {
            secondary.adjustCoordinate(f, f2, rectF, f3, 1.0f);
        }
    }

    public EdgePair getEdgePair() {
        return this.edgePair;
    }
}
