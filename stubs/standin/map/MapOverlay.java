/* A shared part of the map SDK stand-ins (com.google.android.gms.maps, com.baidu.mapapi): the overlay bookkeeping both SDKs' markers, lines and circles extend. */
package standin.map;

import java.util.List;

/** A marker, line or circle on a map: the map keeps it in its list until remove(); changes redraw the map. */
public abstract class MapOverlay {
    private List<?> owner;
    private Runnable redraw;

    /** Puts the overlay on a map: the map's overlay list and how the map redraws. */
    protected void attach(List<?> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
            redraw.run();
        }
    }

    protected void redraw() {
        if (redraw != null) {
            redraw.run();
        }
    }
}
