/*
 * Adds no fields to Point: build passes this builder straight to Point's constructor.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/** A point of a track segment (trkpt). */
public class TrackPoint extends Point {

    private TrackPoint(Builder builder) {
        super(builder);
    }

    public static class Builder extends Point.Builder {
        @Override
        public TrackPoint build() {
            return new TrackPoint(this);
        }
    }
}
