/* Stand-in for the AR detection SDK (a native device SDK that no registry serves): plain data holders with the members the app reads. */
package com.dalterex.libs.ar.model;

/** The lane lines found in one frame: the x of the left and right line at the frame's bottom row, -1 when not found. */
public class LaneLineData {
    public int leftX = -1;
    public int rightX = -1;
    public int frameIndex;
    public int timeMs;

    /** Copies every value of other into this one. */
    public void cloneFrom(LaneLineData other) {
        leftX = other.leftX;
        rightX = other.rightX;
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
