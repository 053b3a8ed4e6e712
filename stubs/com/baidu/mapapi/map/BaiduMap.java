/* Stand-in for the Baidu map SDK (its renderer is native code that a JVM host cannot load): only the members the app calls, working from state it keeps. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its status (camera), the overlays added to it and its listeners. Status
 * changes take effect at once and are reported to the status listener.
 */
public final class BaiduMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    /** Overlays in the order they were added. */
    public final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(0, new LatLng(39.915, 116.404), 0, 12);
    private float maxZoom = 21;
    private float minZoom = 4;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusListener;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener clickListener;
    private OnMarkerDragListener dragListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Projection getProjection() {
        return new Projection(status.target, status.zoom, view.getWidth(), view.getHeight());
    }

    /** Moves the camera at once; the zoom is kept within the map's range. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        status = new MapStatus(next.rotate, next.target, next.overlook, zoom);
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** The callback runs once the map has drawn its first frame (posted to the main thread). */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapRenderFinished);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    void redraw() {
        view.invalidate();
    }

    /** A tap (or long press) at a screen point: a clickable marker within 30 px gets it, else the map. */
    void onTap(Point point, boolean longPress) {
        Projection projection = getProjection();
        if (longPress) {
            if (longClickListener != null) {
                longClickListener.onMapLongClick(projection.fromScreenLocation(point));
            }
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker m = (Marker) overlays.get(i);
                Point p = projection.toScreenLocation(m.getPosition());
                if (m.isClickable() && Math.hypot(p.x - point.x, p.y - point.y) <= 30) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(m);
                    }
                    return;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    void onPan(float dx, float dy) {
        if (!uiSettings.scroll) {
            return;
        }
        Point center = new Point(view.getWidth() / 2 - Math.round(dx), view.getHeight() / 2 - Math.round(dy));
        setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus(status.rotate,
                getProjection().fromScreenLocation(center), status.overlook, status.zoom)));
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFF5F3F0);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
        for (Overlay o : overlays) {
            if (!o.visible) {
                continue;
            }
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                Point p = projection.toScreenLocation(c.getCenter());
                float r = (float) (c.getRadius() / metersPerPixel);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(c.getFillColor());
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(c.getStroke().strokeWidth);
                paint.setColor(c.getStroke().color);
                canvas.drawCircle(p.x, p.y, r, paint);
            } else if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(l.getWidth());
                paint.setColor(l.getColor());
                Point last = null;
                for (LatLng ll : l.getPoints()) {
                    Point p = projection.toScreenLocation(ll);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                    }
                    last = p;
                }
            }
        }
        for (Overlay o : overlays) {
            if (o instanceof Marker && o.visible) {
                Marker m = (Marker) o;
                Point p = projection.toScreenLocation(m.getPosition());
                Bitmap bitmap = m.getIcon() != null ? m.getIcon().getBitmap() : null;
                if (bitmap != null) {
                    canvas.save();
                    canvas.rotate(-m.getRotate(), p.x, p.y);
                    canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * m.anchorX, p.y - bitmap.getHeight() * m.anchorY, null);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF3385FF);
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }
}
