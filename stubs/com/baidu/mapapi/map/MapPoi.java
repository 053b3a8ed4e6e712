/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A point of interest on the map. */
public final class MapPoi {
    private final LatLng position;
    private final String name;

    public MapPoi(LatLng position, String name) {
        this.position = position;
        this.name = name;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}
