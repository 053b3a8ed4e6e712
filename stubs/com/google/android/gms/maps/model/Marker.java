/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps.model;

import java.util.List;

import standin.map.MapOverlay;

/** A marker on a map; the map keeps it in its list until remove(). */
public final class Marker extends MapOverlay {
    private LatLng position;
    private float rotation;
    private BitmapDescriptor icon;
    public final float anchorU;
    public final float anchorV;
    public final String title;
    public final float zIndex;
    private boolean visible;

    public Marker(MarkerOptions options, List<Object> owner, Runnable redraw) {
        attach(owner, redraw);
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw();
    }

    public boolean isVisible() {
        return visible;
    }
}
