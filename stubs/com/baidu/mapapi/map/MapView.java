/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;

import standin.map.MapSurface;

/** A view that shows a BaiduMap: draws its overlays and turns taps, long presses and drags into map events. */
public class MapView extends MapSurface {
    private final BaiduMap map;
    public boolean zoomControlsShown = true;
    public boolean scaleControlShown = true;
    public LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new BaiduMap(this);
        show(map::draw, map::onPan, map::onTap);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        state = "created";
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }
}
