/*
 * Wraps a Baidu Marker behind MarkerOverlay, converting each position to Baidu coordinates before
 * moving the marker.
 */
package baiduoverlay;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import geo.CoordinateConverter;
import map.MarkerOverlay;

/** A Baidu marker as the app's marker overlay. */
public class BaiduMarkerOverlay implements MarkerOverlay {
    public final Marker marker;

    public BaiduMarkerOverlay(Marker marker) {
        this.marker = marker;
    }

    public void setClickable(boolean clickable) {
        marker.setClickable(clickable);
    }

    @Override
    public void setPositionAndAngle(VLatlng position, float toRotation) {
        // Position and rotation are set together, so one call both moves and turns the marker.
        marker.setPosition(CoordinateConverter.toBaidu(position));
        marker.setRotate(toRotation);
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
