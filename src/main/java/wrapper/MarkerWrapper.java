/*
 * Adapts a Google Maps Marker to MarkerOverlay: positions pass through CoordinateConverter and
 * icons through BitmapDescriptorFactory.
 */
package wrapper;

import android.graphics.Bitmap;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import geo.CoordinateConverter;
import map.MarkerOverlay;

/** A Google marker as the app's marker overlay. */
public class MarkerWrapper implements MarkerOverlay {
    public final Marker marker;

    public MarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void setPositionAndAngle(VLatlng position, float toRotation) {
        marker.setPosition(CoordinateConverter.toGoogle(position));
        // Rotation is set right after the position in degrees, as Marker.setRotation takes it.
        marker.setRotation(toRotation);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        // A null bitmap leaves the current icon in place rather than clearing it.
        if (bitmap != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    @Override
    public void remove() {
        marker.remove();
    }
}
