/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import standin.map.MapOverlay;

/** A marker, line or circle on a BaiduMap; the map keeps it in its list until remove(). */
public abstract class Overlay extends MapOverlay {
    boolean visible = true;
    int zIndex;

    void addTo(BaiduMap map) {
        attach(map.overlays, map::redraw);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw();
    }

    public int getZIndex() {
        return zIndex;
    }
}
