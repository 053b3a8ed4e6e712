/*
 * Holds one point and converts it between three coordinate systems through GCJ-02: convertTo first
 * brings the point to GCJ-02, then takes it to the target. The WGS-84/GCJ-02 steps add an offset
 * that transformLat and transformLng build from sine terms around longitude 105 and latitude 35,
 * scaled to degrees with EARTH_A and EARTH_EE. The BD-09 steps adjust the point in polar form.
 * Points outside a latitude/longitude box pass the WGS-84/GCJ-02 steps unchanged.
 */
package com.dalterex.app.core.libs.maps.modle;

/** A latitude/longitude pair in degrees, tagged with its coordinate system (0 WGS-84, 1 GCJ-02, 2 BD-09). */
public class VLatlng {
    private static final int WGS84 = 0;
    private static final int GCJ02 = 1;
    private static final int BD09 = 2;

    private static final double EARTH_A = 6378245.0;
    private static final double EARTH_EE = 0.00669342162296594323;
    private static final double BD_PI = Math.PI * 3000.0 / 180.0;

    public double latitude;
    public double longitude;
    public int coordinateType;

    public VLatlng() {
    }

    public VLatlng(double latitude, double longitude, int coordinateType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinateType = coordinateType;
    }

    /** In range, not NaN and not the 0/0 "no fix" point. */
    public boolean isValid() {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && !(latitude == 0 && longitude == 0);
    }

    /** Returns this point in the given coordinate system. */
    public VLatlng convertTo(int type) {
        if (type == coordinateType) {
            return new VLatlng(latitude, longitude, type);
        }
        double[] p = {latitude, longitude};
        // Any coordinateType other than WGS84 or BD09 is taken as GCJ-02 and enters unchanged; for
        // example WGS84 to BD09 runs wgsToGcj and then gcjToBd.
        if (coordinateType == BD09) {
            p = bdToGcj(p);
        } else if (coordinateType == WGS84) {
            p = wgsToGcj(p);
        }
        if (type == BD09) {
            p = gcjToBd(p);
        } else if (type == WGS84) {
            p = gcjToWgs(p);
        }
        return new VLatlng(p[0], p[1], type);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double[] wgsToGcj(double[] p) {
        double lat = p[0];
        double lng = p[1];
        // Outside the box the same array comes back, so WGS-84 and GCJ-02 coincide there; for
        // example longitude 2.35 is below 72.004 and is left as is.
        if (outOfChina(lat, lng)) {
            return p;
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EARTH_EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the raw offsets into degrees with terms for this latitude: magic and sqrtMagic
        // depend on sin(radLat), and the longitude divisor also shrinks with cos(radLat).
        dLat = (dLat * 180.0) / ((EARTH_A * (1 - EARTH_EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (EARTH_A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double[] gcjToWgs(double[] p) {
        // Inverts wgsToGcj in one step: it takes the forward shift g - p measured at the GCJ-02
        // point and subtracts it, since p - (g - p) = 2p - g.
        double[] g = wgsToGcj(p);
        return new double[]{p[0] * 2 - g[0], p[1] * 2 - g[1]};
    }

    private static double[] gcjToBd(double[] p) {
        double x = p[1];
        double y = p[0];
        // x is longitude and y latitude; bdToGcj removes the fixed 0.006/0.0065 shift first and
        // then subtracts the same small polar terms.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * BD_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * BD_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] bdToGcj(double[] p) {
        double x = p[1] - 0.0065;
        double y = p[0] - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BD_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BD_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
