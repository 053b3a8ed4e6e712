/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;

    private MapsInitializer() {
    }

    /** Returns 0 (SUCCESS); the stand-in needs no services. */
    public static synchronized int initialize(Context context) {
        initialized = true;
        return 0;
    }
}
