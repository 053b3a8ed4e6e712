/*
 * Holds a line's points, width and colour for map code through chained setters and getters.
 * Defaults: width 6 and an opaque blue.
 */
package overlaymodel;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

/** A line through points, with its width in pixels and colour. */
public class PolylineModel {
    /**
     * The caller's list is stored as given, not copied, so later changes to it show through
     * getPoints.
     */
    private List<VLatlng> points;
    private int width = 6;
    /**
     * ARGB with alpha FF, so the default line is fully opaque.
     */
    private int color = 0xFF2074FF;
    private int zIndex;
    private boolean visible = true;

    public PolylineModel points(List<VLatlng> points) {
        this.points = points;
        return this;
    }

    public PolylineModel width(int width) {
        this.width = width;
        return this;
    }

    public PolylineModel color(int color) {
        this.color = color;
        return this;
    }

    public List<VLatlng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
