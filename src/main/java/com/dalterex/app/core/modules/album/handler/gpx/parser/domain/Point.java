/*
 * Base for GPX point types: a subclass supplies a Builder that implements build and passes itself
 * to the protected constructor, which copies the builder's five fields. Every field may be null,
 * since nothing requires a setter to be called.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import org.joda.time.DateTime;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/** A GPX point: position, elevation, time (kept in UTC) and extensions, built through a subclass Builder. */
public abstract class Point {
    private final Double mLatitude;
    private final Double mLongitude;
    private final Float mElevation;
    private final ZonedDateTime mTime;
    private final Extensions mExtensions;

    protected Point(Builder builder) {
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mElevation = builder.mElevation;
        mTime = builder.mTime;
        mExtensions = builder.mExtensions;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Float getElevation() {
        return mElevation;
    }

    public ZonedDateTime getTime() {
        return mTime;
    }

    public Extensions getExtensions() {
        return mExtensions;
    }

    /**
     * Setters return Point.Builder, so a chained call on a subclass builder has the base type;
     * build stays callable on it because it is declared abstract here.
     */
    public abstract static class Builder {
        private Double mLatitude;
        private Double mLongitude;
        private Float mElevation;
        private ZonedDateTime mTime;
        private Extensions mExtensions;

        public Builder setLatitude(Double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder setElevation(Float elevation) {
            mElevation = elevation;
            return this;
        }

        public Builder setTime(DateTime time) {
            // Only the instant survives: the DateTime's own zone is dropped and the time is held
            // at UTC, so 10:00 at +02:00 becomes 08:00Z.
            mTime = time == null ? null : ZonedDateTime.ofInstant(Instant.ofEpochMilli(time.getMillis()), ZoneOffset.UTC);
            return this;
        }

        public Builder setExtensions(Extensions extensions) {
            mExtensions = extensions;
            return this;
        }

        public abstract Point build();
    }
}
