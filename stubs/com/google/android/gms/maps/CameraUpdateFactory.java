/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
