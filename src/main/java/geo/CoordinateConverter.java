package geo;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import config.AppConfig;

/**
 * App positions to and from the map SDKs' types. Google draws in GCJ-02 (WGS-84 outside China),
 * Baidu in BD-09; a VLatlng carries its own system and is converted on the way in.
 */
public final class CoordinateConverter {
    public static final int WGS84 = 0;
    public static final int GCJ02 = 1;
    public static final int BD09 = 2;

    private CoordinateConverter() {
    }

    public static com.google.android.gms.maps.model.LatLng toGoogle(VLatlng latlng) {
        if (latlng == null) {
            return null;
        }
        VLatlng p = latlng.convertTo(GCJ02);
        return new com.google.android.gms.maps.model.LatLng(p.latitude, p.longitude);
    }

    public static VLatlng fromGoogle(com.google.android.gms.maps.model.LatLng latLng) {
        return latLng == null ? null : new VLatlng(latLng.latitude, latLng.longitude, GCJ02);
    }

    public static com.baidu.mapapi.model.LatLng toBaidu(VLatlng latlng) {
        if (latlng == null) {
            return null;
        }
        VLatlng p = latlng.convertTo(BD09);
        return new com.baidu.mapapi.model.LatLng(p.latitude, p.longitude);
    }

    public static VLatlng fromBaidu(com.baidu.mapapi.model.LatLng latLng) {
        return latLng == null ? null : new VLatlng(latLng.latitude, latLng.longitude, BD09);
    }

    /** Metres between two points given in the same system, -1 when one is missing or invalid. */
    public static double distance(VLatlng a, VLatlng b) {
        return AppConfig.distanceBetween(a, b);
    }

    public static double distance(com.google.android.gms.maps.model.LatLng a, com.google.android.gms.maps.model.LatLng b) {
        return distance(fromGoogle(a), fromGoogle(b));
    }
}
