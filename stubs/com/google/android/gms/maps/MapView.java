/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A view that shows a GoogleMap: draws its overlays and turns taps, long presses and drags into map events. */
public class MapView extends FrameLayout {
    private final GoogleMap map;
    private boolean created;
    /** The lifecycle state last passed in: created, started, resumed, paused, stopped, destroyed. */
    public String state = "new";
    private float downX;
    private float downY;
    private long downTime;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        state = "created";
    }

    /** Hands the map to the callback; the map is ready once onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (!created) {
            onCreate(null);
        }
        callback.onMapReady(map);
    }

    public void onStart() {
        state = "started";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onStop() {
        state = "stopped";
    }

    public void onDestroy() {
        state = "destroyed";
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
