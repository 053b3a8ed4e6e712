package com.dalterex.app.core.libs.map.model;

/** How a location client asks for fixes: one fix or continuous updates at a minimum interval. */
public class LocationRequestOptions {
    private final boolean onceLocation;
    private final long minInterval;

    public LocationRequestOptions(boolean onceLocation, long minInterval) {
        this.onceLocation = onceLocation;
        this.minInterval = minInterval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** Milliseconds between continuous fixes. */
    public long getMinInterval() {
        return minInterval;
    }
}
