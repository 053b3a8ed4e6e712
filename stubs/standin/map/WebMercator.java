/* A shared part of the map SDK stand-ins (com.google.android.gms.maps, com.baidu.mapapi): the Web-Mercator projection both SDKs' Projection classes use. */
package standin.map;

import android.graphics.Point;

/** Screen pixels to latitude/longitude and back, Web-Mercator with 256-pixel tiles around a camera target. */
public final class WebMercator {
    private final double centerX;
    private final double centerY;
    private final double worldSize;
    private final int width;
    private final int height;

    public WebMercator(double targetLat, double targetLng, float zoom, int width, int height) {
        worldSize = 256 * Math.pow(2, zoom);
        centerX = worldX(targetLng);
        centerY = worldY(targetLat);
        this.width = width;
        this.height = height;
    }

    /** Ground metres that one screen pixel spans at a latitude and zoom. */
    public static double metersPerPixel(double lat, float zoom) {
        return 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldSize;
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
    }

    /** The position under a screen point, as {latitude, longitude}. */
    public double[] fromScreen(Point point) {
        double wx = centerX + point.x - width / 2.0;
        double wy = centerY + point.y - height / 2.0;
        double lng = wx / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new double[]{lat, lng};
    }

    public Point toScreen(double lat, double lng) {
        return new Point((int) Math.round(worldX(lng) - centerX + width / 2.0),
                (int) Math.round(worldY(lat) - centerY + height / 2.0));
    }
}
