/*
 * Wraps a Baidu Polyline behind PolylineOverlay, holding its own copy of the points in app
 * coordinates.
 */
package baiduoverlay;

import com.baidu.mapapi.map.Polyline;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.ArrayList;
import java.util.List;

import app.timer.CollectionUtils;
import geo.CoordinateConverter;
import map.PolylineOverlay;

/** A Baidu polyline as the app's line overlay; it keeps the app's points and redraws from them. */
public class BaiduPolylineOverlay implements PolylineOverlay {
    public final Polyline polyline;
    private final List<VLatlng> points;

    public BaiduPolylineOverlay(Polyline polyline, List<VLatlng> points) {
        this.polyline = polyline;
        // Copying keeps later changes to the caller's list from reaching this overlay, and a null
        // list starts it empty.
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<>();
    }

    @Override
    public void addPoint(VLatlng point) {
        points.add(point);
        // Every change converts the whole point list again and replaces the line's points, so each
        // added point costs time in proportion to the line's length.
        polyline.setPoints(CollectionUtils.map(points, CoordinateConverter::toBaidu));
    }

    @Override
    public void setPoints(List<VLatlng> newPoints) {
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        polyline.setPoints(CollectionUtils.map(points, CoordinateConverter::toBaidu));
    }

    @Override
    public void remove() {
        polyline.remove();
    }
}
