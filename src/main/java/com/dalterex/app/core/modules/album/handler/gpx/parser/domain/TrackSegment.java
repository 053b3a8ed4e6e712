/*
 * Holds one segment's point list. The list is set through the Builder and handed out by
 * getTrackPoints as the same reference; a list that was never set stays null.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.List;

/** A track segment (trkseg): an ordered list of track points. */
public class TrackSegment {
    private final List<TrackPoint> mTrackPoints;

    /**
     * Keeps the builder's list itself, not a copy.
     */
    private TrackSegment(Builder builder) {
        mTrackPoints = builder.mTrackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return mTrackPoints;
    }

    public static class Builder {
        private List<TrackPoint> mTrackPoints;

        public Builder setTrackPoints(List<TrackPoint> trackPoints) {
            mTrackPoints = trackPoints;
            return this;
        }

        public TrackSegment build() {
            return new TrackSegment(this);
        }
    }
}
