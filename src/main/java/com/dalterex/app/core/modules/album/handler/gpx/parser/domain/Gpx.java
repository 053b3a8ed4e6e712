/*
 * Holds a parsed GPX document, filled through its nested Builder: each setter stores one value and
 * returns the builder for chaining, and build copies the five references into a new Gpx. The lists
 * are not copied, so a Gpx shares its lists with whoever passed them to the builder. Any part
 * never set stays null rather than empty.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

import java.util.List;

/** The root of a GPX document: creator, version, waypoints, routes and tracks. */
public class Gpx {
    private final String mCreator;
    private final String mVersion;
    private final List<WayPoint> mWayPoints;
    private final List<Route> mRoutes;
    private final List<Track> mTracks;

    private Gpx(Builder builder) {
        mCreator = builder.mCreator;
        mVersion = builder.mVersion;
        mWayPoints = builder.mWayPoints;
        mRoutes = builder.mRoutes;
        mTracks = builder.mTracks;
    }

    public String getCreator() {
        return mCreator;
    }

    public String getVersion() {
        return mVersion;
    }

    public List<WayPoint> getWayPoints() {
        return mWayPoints;
    }

    public List<Route> getRoutes() {
        return mRoutes;
    }

    public List<Track> getTracks() {
        return mTracks;
    }

    /**
     * build may be called more than once; each Gpx takes the builder's current references, so
     * later setter calls do not touch a Gpx already built.
     */
    public static class Builder {
        private String mCreator;
        private String mVersion;
        private List<WayPoint> mWayPoints;
        private List<Route> mRoutes;
        private List<Track> mTracks;

        public Builder setCreator(String creator) {
            mCreator = creator;
            return this;
        }

        public Builder setVersion(String version) {
            mVersion = version;
            return this;
        }

        public Builder setWayPoints(List<WayPoint> wayPoints) {
            mWayPoints = wayPoints;
            return this;
        }

        public Builder setRoutes(List<Route> routes) {
            mRoutes = routes;
            return this;
        }

        public Builder setTracks(List<Track> tracks) {
            mTracks = tracks;
            return this;
        }

        public Gpx build() {
            return new Gpx(this);
        }
    }
}
