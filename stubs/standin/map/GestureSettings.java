/* A shared part of the map SDK stand-ins (com.google.android.gms.maps, com.baidu.mapapi): the gesture and compass switches both SDKs' UiSettings classes extend. */
package standin.map;

/** A map's gesture switches (tilt: Google's tilt, Baidu's overlooking) and its compass. */
public abstract class GestureSettings {
    public boolean compass = true;
    public boolean rotate = true;
    public boolean scroll = true;
    public boolean tilt = true;
    public boolean zoom = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotate = enabled;
        scroll = enabled;
        tilt = enabled;
        zoom = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
