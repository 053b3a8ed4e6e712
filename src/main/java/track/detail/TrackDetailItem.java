package track.detail;

import gps.GpsRecord;

/** One split of a track (about 1 km): its label texts and the first and last points in it. */
public class TrackDetailItem {

    public String id;
    public String distance;
    public String duration;
    /** Time since the start of the whole track. */
    public String accDuration;
    public String speedAvg;
    public GpsRecord firstRecord;
    public GpsRecord lastRecord;

    public TrackDetailItem(String id, GpsRecord first) {
        this.id = id;
        this.firstRecord = first;
        this.lastRecord = first;
    }

    public void addRecord(GpsRecord record) {
        lastRecord = record;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTotalTime(String totalTime) {
        this.accDuration = totalTime;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.speedAvg = averageSpeed;
    }
}
