package com.dalterex.app.core.modules.album.handler.gpx.parser.domain;

/** A GPX route (rte); GPXWrite writes none. */
public class Route {
}
