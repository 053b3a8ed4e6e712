/*
 * Describes one KML placemark: an optional name and description, an optional style, and a geometry
 * given as a line string, a point, or both. It is assembled through the nested Builder, and each
 * field left null is simply left out by KmlWriter.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

public class Placemark {
    private String description;
    private LineString lineString;
    private String name;
    /**
     * point and lineString are independent fields. Nothing here requires exactly one of them, and
     * the writer emits the line string before the point when both are set.
     */
    private Point point;
    private Style style;

    private Placemark(Builder builder) {
        name = builder.name;
        description = builder.description;
        point = builder.point;
        lineString = builder.lineString;
        style = builder.style;
    }

    public String getDescription() {
        return description;
    }

    public LineString getLineString() {
        return lineString;
    }

    public String getName() {
        return name;
    }

    public Point getPoint() {
        return point;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Each setter returns the same builder so calls can be chained. build copies the current field
     * references into a new Placemark, so the builder can be reused.
     */
    public static final class Builder {
        private String description;
        private LineString lineString;
        private String name;
        private Point point;
        private Style style;

        public Builder() {
        }

        public Placemark build() {
            return new Placemark(this);
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder lineString(LineString lineString) {
            this.lineString = lineString;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }
    }
}
