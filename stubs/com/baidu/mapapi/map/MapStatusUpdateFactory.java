/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /** Fields the status was not built with keep the map's current values. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        if (status.source != null) {
            return new MapStatusUpdate(status.source);
        }
        MapStatus.Builder builder = new MapStatus.Builder().target(status.target).zoom(status.zoom)
                .rotate(status.rotate).overlook(status.overlook);
        return new MapStatusUpdate(builder);
    }
}
