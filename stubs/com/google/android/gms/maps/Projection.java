/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

import standin.map.WebMercator;

/** Screen pixels to positions and back, Web-Mercator with 256-pixel tiles around the camera target. */
public final class Projection {
    private final WebMercator mercator;

    Projection(LatLng target, float zoom, int width, int height) {
        mercator = new WebMercator(target.latitude, target.longitude, zoom, width, height);
    }

    public LatLng fromScreenLocation(Point point) {
        double[] latLng = mercator.fromScreen(point);
        return new LatLng(latLng[0], latLng[1]);
    }

    public Point toScreenLocation(LatLng location) {
        return mercator.toScreen(location.latitude, location.longitude);
    }
}
