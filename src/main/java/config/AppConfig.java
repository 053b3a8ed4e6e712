package config;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gps.GpsRecord;

/** App-wide map settings, distances and the live GPS position check. */
public class AppConfig {
    private static final double EARTH_RADIUS_M = 6371008.8;

    /** The last live fix accepted by isLocationChanged. */
    public static final List<GpsRecord> liveCheckGpsPointList = Collections.synchronizedList(new ArrayList<>());

    /** The map setting "app_map_type_tagstring" (a MapType name); BAIDU, the registered map service, by default. */
    public static MapType getMapType() {
        try {
            return MapType.valueOf(ParamStore.get("app_map_type_tagstring", MapType.BAIDU.name()));
        } catch (IllegalArgumentException e) {
            return MapType.BAIDU;
        }
    }

    /** Great-circle (haversine) distance in metres, or -1 when a point is missing or invalid. */
    public static float distanceBetween(VLatlng a, VLatlng b) {
        if (a == null || b == null || !a.isValid() || !b.isValid()) {
            return -1;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    public static float distanceBetween(GpsRecord a, GpsRecord b) {
        if (a == null || b == null) {
            return -1;
        }
        return distanceBetween(a.latlng, b.latlng);
    }

    /** True, and the record becomes the last accepted fix, when its position differs from the last accepted one. */
    public static boolean isLocationChanged(GpsRecord record) {
        synchronized (liveCheckGpsPointList) {
            if (!liveCheckGpsPointList.isEmpty()) {
                GpsRecord last = liveCheckGpsPointList.get(liveCheckGpsPointList.size() - 1);
                if (last.latlng != null && record.latlng != null
                        && last.latlng.latitude == record.latlng.latitude
                        && last.latlng.longitude == record.latlng.longitude) {
                    return false;
                }
            }
            liveCheckGpsPointList.clear();
            liveCheckGpsPointList.add(record);
            return true;
        }
    }
}
