/*
 * Holds a circle's settings for map code to read. Chained setters each return this, and getters
 * hand the values back. Unset fields keep their defaults.
 */
package overlaymodel;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/** A circle on the map: centre, radius in metres, fill and stroke. A stroke colour of -1 means the fill colour. */
public class CircleModel {
    /**
     * Null until center() is called, so map code reading it must handle a circle with no centre.
     */
    private VLatlng center;
    private int radius;
    private int fillColor;
    private int strokeWidth;
    /**
     * The -1 default means the stroke takes the fill colour unless strokeColor() sets another.
     */
    private int strokeColor = -1;

    /**
     * Each setter returns this, so a circle is built in one chained expression.
     */
    public CircleModel center(VLatlng center) {
        this.center = center;
        return this;
    }

    public CircleModel radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleModel fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleModel strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleModel strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public VLatlng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
