package com.dalterex.app.core.modules.netdev.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import gps.GpsRecord;

/**
 * One trip: a cloud track of a 4G device or a local track file (id LOCAL_ID). Times in ms, distance
 * in m, speeds in m/s, altitude in m; NO_VALUE marks a figure the track does not have.
 */
public class DevTrack implements Comparable<DevTrack>, Serializable {

    public static final long LOCAL_ID = -999L;
    public static final float NO_VALUE = -9999f;

    public long id = LOCAL_ID;
    public String localTrackPath;
    /** Cloud file info as JSON; its "url" is the track file. */
    public String cfinfo;
    /** "lat/lng" */
    public String startLatlng;
    public String endLatlng;
    public long startTime;
    public long endTime;
    public String startAddress;
    public String endAddress;
    public float altitude = NO_VALUE;
    public float distance;
    public float speedAvg = NO_VALUE;
    public float speedMax = NO_VALUE;
    /** The track's lines while a device log is being cut into tracks. */
    public transient StringBuilder trackStr;
    /** The track's parsed points, filled when a local track is loaded. */
    public transient List<GpsRecord> gnrmcCacheList = new ArrayList<>();

    /** Newest first. */
    @Override
    public int compareTo(DevTrack other) {
        return Long.compare(other.startTime, startTime);
    }
}
