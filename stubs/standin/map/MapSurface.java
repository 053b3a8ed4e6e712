/* A shared part of the map SDK stand-ins (com.google.android.gms.maps, com.baidu.mapapi): the view plumbing both SDKs' MapView classes extend. */
package standin.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A view that shows a map: keeps the lifecycle state passed in, draws the map and turns taps, long
 * presses and drags into map events.
 */
public abstract class MapSurface extends FrameLayout {
    /** The lifecycle state last passed in: created, started, resumed, paused, stopped, destroyed. */
    public String state = "new";
    private Consumer<Canvas> draw;
    private Consumer<Point> pan;
    private BiConsumer<Point, Boolean> tap;
    private float downX;
    private float downY;
    private long downTime;
    private boolean dragging;

    protected MapSurface(Context context) {
        super(context);
        setWillNotDraw(false);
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

    /**
     * The map this view shows: how it draws its background and overlays, takes a drag (the screen
     * point that comes to the middle of the view) and a tap or long press at a screen point.
     */
    protected void show(Consumer<Canvas> draw, Consumer<Point> pan, BiConsumer<Point, Boolean> tap) {
        this.draw = draw;
        this.pan = pan;
        this.tap = tap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw.accept(canvas);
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
                    pan.accept(new Point(getWidth() / 2 - Math.round(event.getX() - downX), getHeight() / 2 - Math.round(event.getY() - downY)));
                    downX = event.getX();
                    downY = event.getY();
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    boolean longPress = event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout();
                    tap.accept(new Point(Math.round(event.getX()), Math.round(event.getY())), longPress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
