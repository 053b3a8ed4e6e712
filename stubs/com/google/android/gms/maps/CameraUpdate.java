/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
