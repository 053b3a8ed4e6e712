/*
 * Maps each of the nine touch targets of the crop box (four corners, four sides and the centre) to
 * a handle and forwards resize and constrain calls to it. Each constant builds its handle once, so
 * any caller using that position shares the handle's EdgePair state.
 */
package app.resize.handles;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import edge.Edge;

public enum HandlePosition {
    TOP_LEFT(new CornerResizeHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerResizeHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerResizeHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerResizeHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeHandle(Edge.LEFT)),
    TOP(new HorizontalEdgeHandle(Edge.TOP)),
    RIGHT(new VerticalEdgeHandle(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(Edge.BOTTOM)),
    CENTER(new CenterResizeHandle());
    
    public ResizeHandle handler;

    private HandlePosition(ResizeHandle resizeHandle) {
        this.handler = resizeHandle;
    }

    public void resize(float f, float f2, float f3, @NonNull RectF rectF, float f4) {
        this.handler.resizeRect(f, f2, f3, rectF, f4);
    }

    public void constrain(float f, float f2, @NonNull RectF rectF, float f3) {
        this.handler.constrain(f, f2, rectF, f3);
    }
}
