/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package com.dalterex.libs.ar.model;

import android.graphics.Bitmap;

/** One car found by the detector: its box in the frame, distance, speed and plate. */
public class CarInfoData {
    public float distanceM;
    public float absoluteSpeed;
    public String plate;
    public transient Bitmap plateBitmap;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int frameIndex;
    public int timeMs;

    public float getDistanceM() {
        return distanceM;
    }

    public float getAbsoluteSpeed() {
        return absoluteSpeed;
    }

    public String getPlate() {
        return plate;
    }

    /** Copies every value of other into this one. */
    public void cloneFrom(CarInfoData other) {
        distanceM = other.distanceM;
        absoluteSpeed = other.absoluteSpeed;
        plate = other.plate;
        plateBitmap = other.plateBitmap;
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
        frameIndex = other.frameIndex;
        timeMs = other.timeMs;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setTimeMs(int timeMs) {
        this.timeMs = timeMs;
    }
}
