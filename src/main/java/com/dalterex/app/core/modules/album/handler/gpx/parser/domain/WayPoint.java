package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/** A GPX waypoint (wpt). */
public class WayPoint extends Point {

    protected WayPoint(Point.Builder builder) {
        super(builder);
    }
}
