/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;

import standin.map.MapSurface;

/** A view that shows a GoogleMap: draws its overlays and turns taps, long presses and drags into map events. */
public class MapView extends MapSurface {
    private final GoogleMap map;
    private boolean created;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        show(map::draw, map::onPan, map::onTap);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        state = "created";
    }

    /** Hands the map to the callback; the map is ready once onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (!created) {
            onCreate(null);
        }
        callback.onMapReady(map);
    }

    public void onStart() {
        state = "started";
    }

    public void onStop() {
        state = "stopped";
    }
}
