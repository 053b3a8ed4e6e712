/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import standin.map.GestureSettings;

/** The map's gesture and control switches. */
public final class UiSettings extends GestureSettings {
    public boolean zoomControls;

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
