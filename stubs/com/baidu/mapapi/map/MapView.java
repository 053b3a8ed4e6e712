/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A view that shows a BaiduMap: draws its overlays and turns taps, long presses and drags into map events. */
public class MapView extends FrameLayout {
    private final BaiduMap map;
    /** The lifecycle state last passed in: created, resumed, paused, destroyed. */
    public String state = "new";
    public boolean zoomControlsShown = true;
    public boolean scaleControlShown = true;
    public LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;
    private float downX;
    private float downY;
    private long downTime;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        state = "created";
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onDestroy() {
        state = "destroyed";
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    map.onPan(event.getX() - downX, event.getY() - downY);
                    downX = event.getX();
                    downY = event.getY();
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    boolean longPress = event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout();
                    map.onTap(new Point(Math.round(event.getX()), Math.round(event.getY())), longPress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
