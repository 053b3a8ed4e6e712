/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps.model;

import java.util.List;

import standin.map.MapOverlay;

/** A circle on a map (radius in metres); the map keeps it in its list until remove(). */
public final class Circle extends MapOverlay {
    private LatLng center;
    private double radius;
    public final int fillColor;
    public final int strokeColor;
    public final float strokeWidth;
    public final boolean visible;

    public Circle(CircleOptions options, List<Object> owner, Runnable redraw) {
        attach(owner, redraw);
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        visible = options.visible;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        redraw();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        redraw();
    }
}
