/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

/** A camera move; fields not given to the builder keep the map's current values. */
public final class MapStatusUpdate {
    final MapStatus.Builder builder;

    MapStatusUpdate(MapStatus.Builder builder) {
        this.builder = builder;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(builder.rotate != null ? builder.rotate : current.rotate,
                builder.target != null ? builder.target : current.target,
                builder.overlook != null ? builder.overlook : current.overlook,
                builder.zoom != null ? builder.zoom : current.zoom);
    }
}
