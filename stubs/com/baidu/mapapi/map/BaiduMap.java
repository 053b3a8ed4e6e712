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

import standin.map.MapScreen;
import standin.map.WebMercator;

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
        // durationMs is ignored here, whereas Baidu's SDK animates the camera move over that many
        // milliseconds.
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
        callback.onSnapshotReady(MapScreen.snapshot(view));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.addTo(this);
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
        Marker m = MapScreen.markerAt(overlays, Marker.class, o -> projection.toScreenLocation(o.getPosition()), Marker::isClickable, point);
        if (m != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(m);
            }
            return;
        }
        // onMapPoiClick is never called in this stub, whereas Baidu's SDK calls it for taps on a
        // point of interest on the base map.
        if (clickListener != null) {
            clickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    /** A drag of the map brings a screen point to the middle: it becomes the status target. */
    void onPan(Point center) {
        if (!uiSettings.scroll) {
            return;
        }
        setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus(status.rotate,
                getProjection().fromScreenLocation(center), status.overlook, status.zoom)));
    }

    void draw(Canvas canvas) {
        // Only a flat background colour is drawn, with no map tiles, unlike Baidu's SDK, which
        // renders the base map beneath the overlays.
        canvas.drawColor(0xFFF5F3F0);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double metersPerPixel = WebMercator.metersPerPixel(status.target.latitude, status.zoom);
        for (Overlay o : overlays) {
            if (!o.visible) {
                continue;
            }
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                MapScreen.circle(canvas, paint, projection.toScreenLocation(c.getCenter()), (float) (c.getRadius() / metersPerPixel),
                        c.getFillColor(), c.getStroke().color, c.getStroke().strokeWidth);
            } else if (o instanceof Polyline) {
                Polyline l = (Polyline) o;
                MapScreen.line(canvas, paint, l.getPoints(), projection::toScreenLocation, l.getColor(), l.getWidth());
            }
        }
        for (Overlay o : overlays) {
            if (o instanceof Marker && o.visible) {
                Marker m = (Marker) o;
                Bitmap bitmap = m.getIcon() != null ? m.getIcon().getBitmap() : null;
                MapScreen.marker(canvas, paint, projection.toScreenLocation(m.getPosition()), bitmap, -m.getRotate(), m.anchorX, m.anchorY, 0xFF3385FF);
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
