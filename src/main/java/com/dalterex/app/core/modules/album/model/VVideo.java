package com.dalterex.app.core.modules.album.model;

/** A video on the phone; duration in seconds. */
public class VVideo extends VBaseFile {

    public long duration;

    public VVideo() {
    }

    public VVideo(String localUrl) {
        super(localUrl);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
