/*
 * An immutable KML coordinate: the constructor fixes the three values, and they are only read back
 * through the getters.
 */
package com.dalterex.app.core.modules.album.handler.kml.domain;

/** A KML point: latitude, longitude (degrees) and altitude (metres). */
public class Point {
    private final double latitude;
    private final double longitude;
    private final int altitude;

    /**
     * No range check is made here; altitude is kept in whole metres as an int.
     */
    public Point(double latitude, double longitude, int altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAltitude() {
        return altitude;
    }
}
