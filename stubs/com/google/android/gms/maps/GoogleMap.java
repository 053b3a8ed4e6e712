/* Stand-in for the Google Maps SDK (play-services-maps needs Google Play services, which a JVM host lacks): only the members the app calls, working from state it keeps. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import standin.map.MapScreen;
import standin.map.WebMercator;

/**
 * The map of a MapView: its camera, the markers, lines and circles added to it, and its listeners.
 * Camera moves take effect at once and are reported to the camera listener.
 */
public final class GoogleMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    /** Markers, polylines and circles in the order they were added. */
    public final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 4, 0, 0);
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Does no location-permission check, unlike the SDK, which throws SecurityException without
     * it; with no source set nothing is activated, where the SDK would use its own provider.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(location -> view.invalidate());
            } else {
                locationSource.deactivate();
            }
        }
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera.target, camera.zoom, view.getWidth(), view.getHeight());
    }

    /**
     * Moves at once and calls onFinish before returning, ignoring durationMs; the SDK animates
     * over the duration and reports onFinish or onCancel afterwards.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.position;
        camera = new CameraPosition(p.target != null ? p.target : camera.target, p.zoom, p.tilt, p.bearing);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * Calls back synchronously before returning, while the SDK delivers the snapshot later.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(MapScreen.snapshot(view));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, overlays, view::invalidate);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays, view::invalidate);
        overlays.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, overlays, view::invalidate);
        overlays.add(circle);
        view.invalidate();
        return circle;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** The callback runs once the map has drawn its first frame (posted to the main thread). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Posts the callback at once without waiting for any drawing, unlike the SDK, which waits
        // until the map has rendered.
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /** A tap (or a long press) at a screen point: a marker within 30 px gets it, else the map. */
    void onTap(Point point, boolean longPress) {
        if (longPress) {
            if (mapLongClickListener != null) {
                mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
            }
            return;
        }
        Projection projection = getProjection();
        Marker m = MapScreen.markerAt(overlays, Marker.class, o -> projection.toScreenLocation(o.getPosition()), o -> true, point);
        if (m != null) {
            if (markerClickListener != null) {
                // The listener's return value is ignored; when it returns false, the SDK centers
                // the camera on the marker and opens its info window.
                markerClickListener.onMarkerClick(m);
            }
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    /** A drag of the map brings a screen point to the middle: it becomes the camera target. */
    void onPan(Point center) {
        if (!uiSettings.scroll) {
            return;
        }
        LatLng target = getProjection().fromScreenLocation(center);
        moveCamera(new CameraUpdate(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing)));
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4DA);
        Projection projection = getProjection();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double metersPerPixel = WebMercator.metersPerPixel(camera.target.latitude, camera.zoom);
        for (Object o : overlays) {
            if (o instanceof Circle && ((Circle) o).visible) {
                Circle c = (Circle) o;
                MapScreen.circle(canvas, paint, projection.toScreenLocation(c.getCenter()), (float) (c.getRadius() / metersPerPixel),
                        c.fillColor, c.strokeColor, c.strokeWidth);
            } else if (o instanceof Polyline && ((Polyline) o).visible) {
                Polyline l = (Polyline) o;
                MapScreen.line(canvas, paint, l.getPoints(), projection::toScreenLocation, l.color, l.width);
            }
        }
        for (Object o : overlays) {
            if (o instanceof Marker && ((Marker) o).isVisible()) {
                Marker m = (Marker) o;
                BitmapDescriptor icon = m.getIcon();
                Bitmap bitmap = icon != null ? icon.load(view.getContext()) : null;
                MapScreen.marker(canvas, paint, projection.toScreenLocation(m.getPosition()), bitmap, m.getRotation(), m.anchorU, m.anchorV, 0xFFE53935);
            }
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
