/*
 * Wraps a Baidu Circle so map code can drive it through CircleOverlay. The centre is converted
 * from the app's coordinates with CoordinateConverter.toBaidu, while the radius is passed through
 * unchanged.
 */
package baiduoverlay;

import com.baidu.mapapi.map.Circle;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import geo.CoordinateConverter;
import map.CircleOverlay;

/** A Baidu circle as the app's circle overlay. */
public class BaiduCircleOverlay implements CircleOverlay {
    public final Circle circle;

    public BaiduCircleOverlay(Circle circle) {
        this.circle = circle;
    }

    @Override
    public void setRadius(int radius) {
        circle.setRadius(radius);
    }

    @Override
    public void setCenter(VLatlng center) {
        circle.setCenter(CoordinateConverter.toBaidu(center));
    }

    @Override
    public void remove() {
        circle.remove();
    }
}
