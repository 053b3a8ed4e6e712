package edge;

import android.graphics.RectF;

/**
 * The four edges of the crop window, each holding its coordinate (x for LEFT/RIGHT, y for
 * TOP/BOTTOM). The window never gets smaller than MIN_CROP_LENGTH_PX and stays inside the image.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    public float getCoordinate() {
        return coordinate;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    /**
     * Moves the edge to the touch point: onto the image side when within snapRadius of it, else no
     * closer to the opposite edge than the minimum size allows (in either direction at this ratio).
     */
    public void adjustCoordinate(float x, float y, RectF imageRect, float snapRadius, float aspectRatio) {
        float min = MIN_CROP_LENGTH_PX;
        switch (this) {
            case LEFT:
                coordinate = x - imageRect.left < snapRadius ? imageRect.left
                        : Math.min(x, Math.min(RIGHT.coordinate - min, RIGHT.coordinate - min * aspectRatio));
                break;
            case TOP:
                coordinate = y - imageRect.top < snapRadius ? imageRect.top
                        : Math.min(y, Math.min(BOTTOM.coordinate - min, BOTTOM.coordinate - min / aspectRatio));
                break;
            case RIGHT:
                coordinate = imageRect.right - x < snapRadius ? imageRect.right
                        : Math.max(x, Math.max(LEFT.coordinate + min, LEFT.coordinate + min * aspectRatio));
                break;
            default:
                coordinate = imageRect.bottom - y < snapRadius ? imageRect.bottom
                        : Math.max(y, Math.max(TOP.coordinate + min, TOP.coordinate + min / aspectRatio));
                break;
        }
    }

    /** Places the edge where the other three edges put it at this aspect ratio. */
    public void adjustForAspectRatio(float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = RIGHT.coordinate - getHeight() * aspectRatio;
                break;
            case TOP:
                coordinate = BOTTOM.coordinate - getWidth() / aspectRatio;
                break;
            case RIGHT:
                coordinate = LEFT.coordinate + getHeight() * aspectRatio;
                break;
            default:
                coordinate = TOP.coordinate + getWidth() / aspectRatio;
                break;
        }
    }

    /** True when the edge is closer than margin to (or beyond) its side of the rect. */
    public boolean isOutsideMargin(RectF rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /** Puts the edge on its side of the rect; returns how far it moved. */
    public float snapToRect(RectF rect) {
        float old = coordinate;
        coordinate = side(rect);
        return coordinate - old;
    }

    private float side(RectF rect) {
        switch (this) {
            case LEFT:
                return rect.left;
            case TOP:
                return rect.top;
            case RIGHT:
                return rect.right;
            default:
                return rect.bottom;
        }
    }

    /**
     * Whether snapping the perpendicular edge {@code edge} to the rect (and moving its opposite
     * edge back by as much) and then fitting this edge to the ratio would leave the rect.
     */
    public boolean wouldBeOutOfBounds(Edge edge, RectF rect, float aspectRatio) {
        float offset = edge.side(rect) - edge.coordinate;
        float left = LEFT.coordinate;
        float top = TOP.coordinate;
        float right = RIGHT.coordinate;
        float bottom = BOTTOM.coordinate;
        switch (edge) {
            case LEFT:
                left = rect.left;
                right -= offset;
                break;
            case RIGHT:
                right = rect.right;
                left -= offset;
                break;
            case TOP:
                top = rect.top;
                bottom -= offset;
                break;
            default:
                bottom = rect.bottom;
                top -= offset;
                break;
        }
        switch (this) {
            case LEFT:
                left = right - (bottom - top) * aspectRatio;
                break;
            case TOP:
                top = bottom - (right - left) / aspectRatio;
                break;
            case RIGHT:
                right = left + (bottom - top) * aspectRatio;
                break;
            default:
                bottom = top + (right - left) / aspectRatio;
                break;
        }
        return top < rect.top || left < rect.left || bottom > rect.bottom || right > rect.right;
    }
}
