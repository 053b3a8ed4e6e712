/*
 * Shows a recorded GPS track on a map and splits it at the playback position into a driven line
 * and a not-yet-driven line, with a marker at the current point. setTrack loads the track's points
 * and fits the camera to them, then refreshPositions splits the points by time and passes the
 * boundary point to updateMarker. While a PlaybackSource is set, refreshPositions schedules itself
 * through the main-thread handler. The map can be hidden or shown, and that choice is kept in
 * ParamStore so the next view starts in the same state.
 */
package com.dalterex.app.ui.widget.sport.views;

import app.oem.OemUtils;

import gps.GpsRecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import app.timer.CollectionUtils;

import navigation.MapNavigator;

import app.map.BoundsBuilder;

import map.MarkerOverlay;
import map.PolylineOverlay;

import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

import camera.CameraUpdate;

import common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalMapView extends AbsPanelView {

    /**
     * Supplies the playback position as a time offset from the track's first point and the
     * playback speed used to pace refreshes.
     */
    public interface PlaybackSource {
        long getOffset();
        float getSpeed();
    }

    public MapView mapView;
    public View mapLayout, closeButton, openButton, offlineButton;

    /**
     * Set by onDestroy; after that, setTrack does nothing and refreshPositions stops scheduling
     * refreshes.
     */
    public boolean destroyed = false;

    public BoundsBuilder boundsBuilder;
    public PolylineOverlay drivedLine, undrivedLine;
    public final List<VLatlng> drivedPoints = new ArrayList<>();
    public final List<VLatlng> undrivedPoints = new ArrayList<>();
    public MarkerOverlay positionMarker;
    /**
     * Starts at construction time, so the marker icon is first redrawn only once 1200 ms have
     * passed since the view was built.
     */
    public long lastMarkerRefresh = System.currentTimeMillis();
    public MapMarkLayout markLayout;

    public VTrack track;
    public List<GpsRecord> trackPoints;

    public long startTime; // tracks start time
    @Nullable
    public PlaybackSource playbackSource;
    public GpsRecord currentPoint = null;

    /**
     * overlayEnabled decides whether the close button is shown while the map is visible.
     */
    public boolean mapVisible = true, overlayEnabled = true;

    public VerticalMapView(Context context) {
        super(context);
        initView(context);
    }

    public VerticalMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The first point at or after the playback time on the last refresh; refreshPositions compares
     * against it to skip redrawing when the boundary has not moved.
     */
    public GpsRecord lastPoint = null;

    // Message 1001 triggers the next periodic position refresh
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                refreshPositions();
            }
        }
    };

    private void disableMapControls() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);
    }

    /**
     * The context must be a BaseActivity, because its lifecycle is given to the map and it is cast
     * again on every resume and pause.
     */
    private void initView(Context context) { 
        inflate(context, R.layout.sport_vertical_map_layout, this);
        markLayout = new MapMarkLayout(context);
        mapLayout = findViewById(R.id.mapview_layout);
        mapView = findViewById(R.id.mapview);
        closeButton = findViewById(R.id.mapview_btn_close);
        openButton = findViewById(R.id.mapview_btn_open);
        offlineButton = findViewById(R.id.iv_offline);

        closeButton.setOnClickListener(clickListener);
        openButton.setOnClickListener(clickListener);
        offlineButton.setOnClickListener(clickListener);
        findViewById(R.id.iv_location).setOnClickListener(clickListener);
        // A click listener on the panel itself makes it clickable, so it takes touches instead of
        // passing them to views beneath.
        setOnClickListener(v -> ignoreClick(v));

        mapView.attach(((BaseActivity) context).getLifecycle(), this::disableMapControls);

        overlayEnabled = !OemUtils.isAppModeIn(AppMode.hfkeyr);

        // The local value shadows the field; setMapVisible stores it in the field. With no saved
        // value, it defaults to true.
        boolean mapVisible = ParamStore.get("sport_data_map_switch_tagboolean", Boolean.TRUE);
        setMapVisible(mapVisible);
    }

    @Override
    public void onDestroy(BaseActivity activity) {
        super.onDestroy(activity);
        destroyed = true;
        // Removing pending messages before nulling the handler stops a queued refresh from running
        // on the destroyed view.
        handler.removeMessages(1001);
        handler = null;
        playbackSource = null;
    }

    public static void ignoreClick(View v) { }

    /**
     * Resets the split state and sets startTime to the first point's time, so playback offsets
     * count from there. Clearing lastPoint makes the next refresh redraw even if its boundary
     * point is unchanged.
     */
    public final void fitTrackBounds() {
        if (trackPoints == null || trackPoints.isEmpty()) return;
        drivedPoints.clear();
        undrivedPoints.clear();
        boundsBuilder = new BoundsBuilder();
        lastPoint = null;
        GpsRecord first = null;
        startTime = 0;
        for (GpsRecord gpsRecord : trackPoints) {
            boundsBuilder.include(gpsRecord.latlng);
            if (first == null){
                first = gpsRecord;
                startTime = gpsRecord.time;
            }
        }
        // The camera centres on the bounds of every point in the track, at the zoom the bounds
        // give for this map's size.
        CameraUpdate cameraUpdate = CameraUpdate.create()
                .zoom(boundsBuilder.calcZoom(mapView))
                .target(boundsBuilder.getCenter());
        mapView.animateCamera(cameraUpdate, 100);
    }

    public final void setMapVisible(boolean visible) {
        mapVisible = visible;
        if (visible){
            mapView.onResume((BaseActivity) getContext());
            closeButton.setVisibility(overlayEnabled ? VISIBLE : GONE);
            openButton.setVisibility(GONE);
            mapLayout.setVisibility(VISIBLE);
        }
        else {
            mapView.onPause((BaseActivity) getContext());
            closeButton.setVisibility(GONE);
            openButton.setVisibility(VISIBLE);
            mapLayout.setVisibility(GONE);
        }
    }

    /**
     * Points earlier than startTime plus offset go to the driven list. The first point at or after
     * that time, and every later point, go to the not-yet-driven list. If no point reaches that
     * time, every point counts as driven and the marker is not moved.
     */
    public void refreshPositions() {
        if (trackPoints == null || trackPoints.isEmpty()) return;
        drivedPoints.clear();
        undrivedPoints.clear();
        long offset = playbackSource == null ? 0 : playbackSource.getOffset();

        boolean isFuture = false;

        for (GpsRecord gpsRecord : trackPoints) {
            if (!isFuture && gpsRecord.time >= (startTime + offset)) {
                // The boundary has not moved since the last refresh, so the loop stops early and
                // the overlays are not touched.
                if (gpsRecord == lastPoint) {
                    break;
                }
                lastPoint = gpsRecord;
                isFuture = true;
            }
            if (isFuture) {
                undrivedPoints.add(gpsRecord.latlng);
            } else {
                drivedPoints.add(gpsRecord.latlng);
            }
        }

        if (isFuture) {
            updateMarker(lastPoint);
        }

        if (! destroyed && playbackSource!=null){
            float speed = playbackSource.getSpeed();
            // A speed of zero, a negative speed or NaN is treated as 1.
            if (!(speed > 0)) speed = 1f;
            // The delay is one second divided by speed, with a floor of 100 ms. For example, speed
            // 2 gives 500 ms, and speed 20 gives 50, which is raised to 100.
            long delayTime = Math.max(100, (long)(1000/speed));
            handler.sendEmptyMessageDelayed(1001, delayTime);
        }
    }

    public final void updateMarker(GpsRecord gpsRecord) {
        // Compares by reference, so the same record passed twice causes no redraw.
        if (currentPoint == gpsRecord) return;
        currentPoint = gpsRecord;

        // A polyline needs at least two points, so each line is created only once its list holds
        // two.
        if (undrivedPoints.size()>= 2) {
            if (undrivedLine == null) {
                PolylineModel model = new PolylineModel();
                model.points(undrivedPoints);
                model.width(6);
                model.color(ContextCompat.getColor(getContext(), R.color.map_undrived_color));
                undrivedLine = mapView.addPolyline(model);
            } else {
                undrivedLine.setPoints(undrivedPoints);
            }
        }

        if (drivedPoints.size()>= 2) {
            if (drivedLine == null){
                drivedLine = mapView.addPolyline(new PolylineModel()
                        .points(drivedPoints)
                        .width(8)
                        .color(ContextCompat.getColor(getContext(), R.color.map_drived_color)));

                // When the driven line is first created, a start marker is placed at the track's
                // first point.
                mapView.addMarker(new MarkerModel().icon(R.drawable.gps_icon_point_01).position(drivedPoints.get(0)));
            } else {
                drivedLine.setPoints(drivedPoints);
            }
        }

        // On the first call, the marker is created from the mark layout view and drawn above the
        // lines at z-index 99, and the camera fits the whole track again.
        if (positionMarker == null) {
            markLayout.bindData(gpsRecord);
            positionMarker = mapView.addMarker(new MarkerModel()
                    .iconView(markLayout)
                    .position(gpsRecord.latlng)
                    .zIndex(99)
            );

            CameraUpdate cameraUpdate = CameraUpdate.create()
                    .zoom(boundsBuilder.calcZoom(mapView))
                    .target(boundsBuilder.getCenter());
            mapView.animateCamera(cameraUpdate, 100);
        } else {
            // Rendering the layout to a bitmap is throttled to once every 1200 ms. The position is
            // still updated on every call, always with angle 0.
            if (System.currentTimeMillis() - lastMarkerRefresh > 1200) {
                lastMarkerRefresh = System.currentTimeMillis();
                markLayout.bindData(gpsRecord);
                Bitmap bitmap = ViewUtils.toBitmap(markLayout);
                positionMarker.setIcon(bitmap);
            }

            positionMarker.setPositionAndAngle(gpsRecord.latlng, 0);
        }
    }

    public void setTrack(VTrack track, @Nullable PlaybackSource playbackSource) {
        if (destroyed) return;
        if (track == null) return;

        // Points are reloaded only when none are loaded or the track differs by equals. Otherwise
        // the existing points and bounds are kept, and only the playback source is replaced.
        boolean reLoad = (trackPoints==null || trackPoints.isEmpty() || ! track.equals(this.track));
        this.track = track;
        this.playbackSource = playbackSource;
        if (reLoad) {
            trackPoints = track.getGnrmcs(false);
            fitTrackBounds();
        }

        // With a non-null playback source, this call also starts the periodic refresh loop.
        refreshPositions();
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.mapview_btn_close:
                case R.id.mapview_btn_open:
                    // Both buttons toggle the current state, and the new state is saved for later
                    // views.
                    setViewMode(!mapVisible);
                    break;
                case R.id.iv_location:
                    // The location button re-fits the camera only after the map has loaded and
                    // bounds have been built from a track.
                    if (mapView.isLoaded() && boundsBuilder!=null) {
                        CameraUpdate cameraUpdate = CameraUpdate.create()
                                .zoom(boundsBuilder.calcZoom(mapView))
                                .target(boundsBuilder.getCenter());
                        mapView.animateCamera(cameraUpdate, 100);
                    }
                    break;
                case R.id.iv_offline:
                    // Opens the offline map at the track's first point, or with null when no
                    // points are loaded.
                    GpsRecord gpsRecord = CollectionUtils.getOrNull(trackPoints, 0);
                    MapNavigator.openOfflineMap(getContext(), gpsRecord!=null ? gpsRecord.latlng : null);
                    break;
            }
        }
    };

    public void setViewMode(boolean mapViewMode) {
        ParamStore.put("sport_data_map_switch_tagboolean", mapViewMode);
        setMapVisible(mapViewMode);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mapView is still null if this runs before initView has assigned it.
        if (mapView!=null) {
            if (visibility == VISIBLE) {
                mapView.onResume((BaseActivity) getContext());
            }else {
                mapView.onPause((BaseActivity) getContext());
            }
        }
    }

}
