/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

import standin.map.MapOverlay;

/** A line on a map; the map keeps it in its list until remove(). */
public final class Polyline extends MapOverlay {
    private List<LatLng> points;
    public final int color;
    public final float width;
    public final float zIndex;
    public final boolean visible;

    public Polyline(PolylineOptions options, List<Object> owner, Runnable redraw) {
        attach(owner, redraw);
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        redraw();
    }
}
