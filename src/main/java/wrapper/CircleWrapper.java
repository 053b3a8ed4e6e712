/*
 * Adapts a Google Maps Circle to CircleOverlay, converting each new centre from the app's
 * coordinates to Google's through CoordinateConverter.
 */
package wrapper;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.Circle;

import geo.CoordinateConverter;
import map.CircleOverlay;

/** A Google circle as the app's circle overlay. */
public class CircleWrapper implements CircleOverlay {
    public final Circle circle;

    public CircleWrapper(Circle circle) {
        this.circle = circle;
    }

    @Override
    public void setRadius(int radius) {
        // The int radius is widened to the double in metres that Google's circle takes, so
        // fractions cannot be set here.
        circle.setRadius(radius);
    }

    @Override
    public void setCenter(VLatlng center) {
        circle.setCenter(CoordinateConverter.toGoogle(center));
    }

    @Override
    public void remove() {
        circle.remove();
    }
}
