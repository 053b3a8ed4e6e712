/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package com.dalterex.libs.ar.model;

import android.graphics.Bitmap;

/** One car found by the detector: distance, speed and plate. */
public class CarInfoData {
    public float distanceM;
    public float absoluteSpeed;
    public String plate;
    public Bitmap plateBitmap;

    public float getDistanceM() {
        return distanceM;
    }

    public float getAbsoluteSpeed() {
        return absoluteSpeed;
    }

    public String getPlate() {
        return plate;
    }
}
