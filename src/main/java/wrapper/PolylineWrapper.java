/*
 * Keeps its own list of points in app coordinates. After every change it converts the whole list
 * and replaces the Google polyline's points, so the drawn line matches the stored list.
 */
package wrapper;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

import app.timer.CollectionUtils;
import geo.CoordinateConverter;
import map.PolylineOverlay;

/** A Google polyline as the app's line overlay; it keeps the app's points and redraws from them. */
public class PolylineWrapper implements PolylineOverlay {
    public final Polyline polyline;
    private final List<VLatlng> points;

    public PolylineWrapper(Polyline polyline, List<VLatlng> points) {
        this.polyline = polyline;
        // The list is copied so later changes to the caller's list don't touch the stored points;
        // null starts an empty line.
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<>();
    }

    @Override
    public void addPoint(VLatlng point) {
        points.add(point);
        // Each added point converts and resends every point, so the cost grows with the length of
        // the line.
        polyline.setPoints(CollectionUtils.map(points, CoordinateConverter::toGoogle));
    }

    @Override
    public void setPoints(List<VLatlng> newPoints) {
        points.clear();
        // A null list leaves the line empty.
        if (newPoints != null) {
            points.addAll(newPoints);
        }
        polyline.setPoints(CollectionUtils.map(points, CoordinateConverter::toGoogle));
    }

    @Override
    public void remove() {
        polyline.remove();
    }
}
