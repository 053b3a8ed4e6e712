package camera;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * A camera move for a map view: target, zoom, tilt and bearing. A value left unset is {@link #UNSET}
 * (-9999) and the map keeps its current one.
 */
public class CameraUpdate {
    public static final float UNSET = -9999f;

    private VLatlng target;
    private float zoom = UNSET;
    private float tilt = UNSET;
    private float bearing = UNSET;

    public static CameraUpdate create() {
        return new CameraUpdate();
    }

    public CameraUpdate target(VLatlng target) {
        this.target = target;
        return this;
    }

    public CameraUpdate zoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public CameraUpdate tilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public CameraUpdate bearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public VLatlng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getBearing() {
        return bearing;
    }
}
