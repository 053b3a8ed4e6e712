/*
 * Holds a KML line path: an ordered list of points plus the extrude, tessellate and altitude mode
 * settings that KmlWriter writes inside a LineString element. It is created through the nested
 * Builder, and unset booleans default to false.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

import java.util.List;

public class LineString {
    private String altitudeMode;
    /**
     * Point order is the order of the path. KmlWriter joins the points in this order without
     * sorting them.
     */
    private List<Point> coordinates;
    private boolean extrude;
    private boolean tessellate;

    private LineString(Builder builder) {
        coordinates = builder.coordinates;
        extrude = builder.extrude;
        tessellate = builder.tessellate;
        altitudeMode = builder.altitudeMode;
    }

    public String getAltitudeMode() {
        return altitudeMode;
    }

    public List<Point> getCoordinates() {
        return coordinates;
    }

    public boolean isExtrude() {
        return extrude;
    }

    public boolean isTessellate() {
        return tessellate;
    }

    /**
     * altitudeMode is passed through as free text with no checking, and stays null when unset, in
     * which case the writer leaves out its element.
     */
    public static final class Builder {
        private String altitudeMode;
        private List<Point> coordinates;
        private boolean extrude;
        private boolean tessellate;

        public Builder() {
        }

        public Builder altitudeMode(String altitudeMode) {
            this.altitudeMode = altitudeMode;
            return this;
        }

        public LineString build() {
            return new LineString(this);
        }

        /**
         * Stores the given list reference as it is. Leaving it unset makes the writer skip the
         * coordinates element entirely.
         */
        public Builder coordinates(List<Point> coordinates) {
            this.coordinates = coordinates;
            return this;
        }

        public Builder extrude(boolean extrude) {
            this.extrude = extrude;
            return this;
        }

        public Builder tessellate(boolean tessellate) {
            this.tessellate = tessellate;
            return this;
        }
    }
}
