package projection;

import com.dalterex.app.core.libs.maps.modle.MapType;

import config.MapConstants;

/**
 * What the visible map covers at one zoom: its size in pixels, in metres along the top and left
 * edges, and in degrees of latitude and longitude.
 */
public class MapProjection {
    /** Web-Mercator metres per pixel at the equator at zoom 0 (256-pixel tiles). */
    private static final double METERS_PER_PIXEL_Z0 = 156543.03392;

    public float zoom;
    public int width;
    public int height;
    public double meterWidth;
    public double meterHeight;
    public double deltaLat;
    public double deltaLng;

    public MapProjection(float zoom, int width, int height, double meterWidth, double meterHeight,
                         double deltaLat, double deltaLng) {
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.meterWidth = meterWidth;
        this.meterHeight = meterHeight;
        this.deltaLat = deltaLat;
        this.deltaLng = deltaLng;
    }

    /**
     * The projection before the map has reported its state: a strip maxWidth pixels wide at the
     * map's smallest zoom, measured at the equator.
     */
    public static MapProjection create(MapType type, float maxWidth) {
        float zoom = type == MapType.GOOGLE ? MapConstants.GOOGLE_MAP_ZOOM[0] : MapConstants.BAIDU_MAP_ZOOM[0];
        double meters = METERS_PER_PIXEL_Z0 / Math.pow(2, zoom) * maxWidth;
        double degrees = maxWidth * 360.0 / (256 * Math.pow(2, zoom));
        return new MapProjection(zoom, (int) maxWidth, 0, meters, 0, 0, degrees);
    }
}
