/*
 * Holds one GPX track whose values are filled through the nested Builder. Each setter stores one
 * value and returns the builder for chaining, and build hands the builder to the private
 * constructor, which copies the four references. Any field never set stays null.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.List;

/** A GPX track (trk): name, type, segments and track-level extensions. */
public class Track {
    private final String mTrackName;
    private final String mTrackType;
    private final List<TrackSegment> mTrackSegments;
    private final Extensions mExtensions;

    /**
     * Keeps the builder's segment list itself rather than a copy, so later changes to that list
     * show in the Track.
     */
    private Track(Builder builder) {
        mTrackName = builder.mTrackName;
        mTrackType = builder.mTrackType;
        mTrackSegments = builder.mTrackSegments;
        mExtensions = builder.mExtensions;
    }

    public List<TrackSegment> getTrackSegments() {
        return mTrackSegments;
    }

    public Extensions getExtensions() {
        return mExtensions;
    }

    /**
     * One builder can build several Tracks; each gets the values set at the time build is called,
     * and all of them share the same list reference.
     */
    public static class Builder {
        private String mTrackName;
        private String mTrackType;
        private List<TrackSegment> mTrackSegments;
        private Extensions mExtensions;

        public Builder setTrackName(String trackName) {
            mTrackName = trackName;
            return this;
        }

        public Builder setTrackType(String trackType) {
            mTrackType = trackType;
            return this;
        }

        public Builder setTrackSegments(List<TrackSegment> trackSegments) {
            mTrackSegments = trackSegments;
            return this;
        }

        public Builder setExtensions(Extensions extensions) {
            mExtensions = extensions;
            return this;
        }

        public Track build() {
            return new Track(this);
        }
    }
}
