package app.map;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;

import config.MapConstants;

/** Collects points and works out the camera (centre and zoom) that shows them all on a map view. */
public class BoundsBuilder {
    private double minLat = Double.MAX_VALUE;
    private double maxLat = -Double.MAX_VALUE;
    private double minLng = Double.MAX_VALUE;
    private double maxLng = -Double.MAX_VALUE;
    private int coordinateType;
    private int count;

    /** Adds a point; null and invalid points are skipped. */
    public BoundsBuilder include(VLatlng point) {
        if (point == null || !point.isValid()) {
            return this;
        }
        if (count == 0) {
            coordinateType = point.coordinateType;
        }
        VLatlng p = point.convertTo(coordinateType);
        minLat = Math.min(minLat, p.latitude);
        maxLat = Math.max(maxLat, p.latitude);
        minLng = Math.min(minLng, p.longitude);
        maxLng = Math.max(maxLng, p.longitude);
        count++;
        return this;
    }

    /** The middle of the bounds, or null before any point. */
    public VLatlng getCenter() {
        if (count == 0) {
            return null;
        }
        return new VLatlng((minLat + maxLat) / 2, (minLng + maxLng) / 2, coordinateType);
    }

    /**
     * The largest Web-Mercator zoom at which the bounds fit the view with a 10% margin, within the
     * map's zoom range (the largest zoom for a single point).
     */
    public float calcZoom(MapView mapView) {
        float[] range = mapView.getMapType() == com.dalterex.app.core.libs.maps.modle.MapType.GOOGLE
                ? MapConstants.GOOGLE_MAP_ZOOM : MapConstants.BAIDU_MAP_ZOOM;
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
        if (count == 0) {
            return range[0];
        }
        double lngFraction = (maxLng - minLng) / 360.0;
        double latFraction = (mercatorY(maxLat) - mercatorY(minLat)) / (2 * Math.PI);
        double zoomX = lngFraction > 0 ? log2(width * 0.9 / 256 / lngFraction) : range[1];
        double zoomY = latFraction > 0 ? log2(height * 0.9 / 256 / latFraction) : range[1];
        double zoom = Math.min(zoomX, zoomY);
        return (float) Math.max(range[0], Math.min(range[1], zoom));
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return Math.log((1 + s) / (1 - s)) / 2;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
