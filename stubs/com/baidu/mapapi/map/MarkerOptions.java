/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    float anchorX = 0.5f;
    float anchorY = 1f;
    boolean visible = true;
    float rotate;
    BitmapDescriptor icon;
    int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        Marker marker = new Marker(this);
        marker.visible = visible;
        marker.zIndex = zIndex;
        return marker;
    }
}
