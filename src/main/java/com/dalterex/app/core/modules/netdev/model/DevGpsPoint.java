package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gps.GpsRecord;

/**
 * One point of a device track. A cloud point is a text line
 * "time(ms),lat,lng,speed(km/h),altitude,direction,gpsStatus,event"; gpsStatus 1 is a fix and an
 * event "<n>" names a collision or alarm ("<0>" or empty: none). Local track files hold GPS text
 * lines, read through GpsRecord.
 */
public class DevGpsPoint {

    public static final int GPS_OK = 1;

    public long time;
    public double lat;
    public double lng;
    public float speed;
    public float altitude;
    public float direction;
    public int gpsStatus;
    public String event;

    public DevGpsPoint() {
    }

    /** Parses a cloud point line; a missing or broken line gives a point without a fix. */
    public DevGpsPoint(String line) {
        if (line == null) {
            return;
        }
        String[] parts = line.trim().split(",");
        try {
            time = Long.parseLong(parts[0].trim());
            lat = Double.parseDouble(parts[1].trim());
            lng = Double.parseDouble(parts[2].trim());
            if (parts.length > 3) speed = Float.parseFloat(parts[3].trim());
            if (parts.length > 4) altitude = Float.parseFloat(parts[4].trim());
            if (parts.length > 5) direction = Float.parseFloat(parts[5].trim());
            gpsStatus = parts.length > 6 ? Integer.parseInt(parts[6].trim()) : GPS_OK;
            if (parts.length > 7) event = parts[7].trim();
        } catch (RuntimeException e) {
            gpsStatus = 0;
        }
    }

    public DevGpsPoint(GpsRecord record) {
        time = record.time;
        if (record.latlng != null) {
            lat = record.latlng.latitude;
            lng = record.latlng.longitude;
        }
        speed = record.speed;
        altitude = record.altitude;
        direction = (float) record.heading;
        gpsStatus = record.isValid() ? GPS_OK : 0;
    }

    public boolean isGpsOk() {
        return gpsStatus == GPS_OK && getLatlng().isValid();
    }

    public VLatlng getLatlng() {
        return new VLatlng(lat, lng, 0);
    }

    public String getEvent() {
        return event;
    }

    /**
     * The points of a track file.
     *
     * @param isLocal a local track (GPS text lines) rather than a cloud track file
     */
    public static List<DevGpsPoint> parseTrackFile(String path, boolean isLocal) {
        List<DevGpsPoint> points = new ArrayList<>();
        GpsRecord last = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                if (isLocal) {
                    GpsRecord record = new GpsRecord(line, last);
                    if (record.isValid()) {
                        last = record;
                    }
                    points.add(new DevGpsPoint(record));
                } else {
                    points.add(new DevGpsPoint(line));
                }
            }
        } catch (IOException e) {
            return points;
        }
        return points;
    }
}
