/*
 * Shows one recorded device track on a map with its summary figures, and lets the user replay it
 * or delete it. onCreate reads the DevTrack from the intent, fills the figure views, estimates a
 * map centre from the start and end coordinate strings, and attaches the map. The attach callback
 * turns off map controls and loads the track file on a background task, filling trackPoints,
 * latlngs and eventPoints, which drawTrack renders. Playback walks trackPoints by playIndex on a
 * repeating timer whose ticks run on the UI thread, drawing the driven part and a moving marker.
 */
package com.dalterex.app.ui.activity.netdev;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.widget.sport.MapMarkLayout;
import com.dalterex.base.ui.activity.InternetActivity;

import app.timer.StringUtils;
import app.media.NetworkChecker;
import app.timer.BinaryReader;
import app.timer.CollectionUtils;
import app.timer.DateParser;
import app.timer.IntentExtras;
import app.util.DialogFactory;
import com.dalterex.base.ui.customview.ActionDialog;
import map.MarkerOverlay;
import map.PolylineOverlay;
import cache.TrackFileCache;
import camera.CameraUpdate;
import util.FileNameUtil;
import util.Logger;
import common.ProgressTimer;
import common.ViewUtils;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;
import task.AsyncTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

public class NetdevTrackMapActivity extends InternetActivity {
    public static final String TAG = "NetdevTrackMapActivity";

    public DevTrack devTrack;

    public ImageView playButton;
    public MapView mapView;

    public PolylineOverlay trackLine;
    public MarkerOverlay startMarker;

    public NetdevService netdevService;
    public TrackFileCache trackFileCache;

    /** 点集合 */
    public List<VLatlng> latlngs;
    public List<DevGpsPoint> eventPoints;
    public VLatlng centerLatlng;

    /******************** 轨迹回放 ********************/
    public List<DevGpsPoint> trackPoints;
    public ProgressTimer playTimer;
    public int playIndex;
    public PolylineOverlay drivenLine;
    public MarkerOverlay playMarker;
    public MapMarkLayout markLayout;

    public boolean isSpecialTrack;

    /**
     * Passed as the callback to mapView.attach, so the track file is only loaded from here, after
     * the controls and gestures are switched off.
     */
    private void setupMapControls() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);

        loadTrackFile();
    }

    /**
     * Confirm handler for the dialog built in onActionDeleteTrack; the dialog is closed before the
     * deletion task starts.
     */
    private void onConfirmDelete(ActionDialog dialog, View view) {
        dialog.dismiss();

        deleteTrack2();
    }

    public final void deleteTrack2() {
        new AsyncTask<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object param) {
                // id -999 marks a track stored only on the phone
                if (devTrack.id == -999L) {
                    // A local track is removed by deleting its file; any other id is deleted
                    // through the cloud service.
                    return FileNameUtil.deleteFile(devTrack.localTrackPath);
                }
                return netdevService.clouddevNao.deleteTrack(devTrack.id);
            }

            @Override
            public void onPostExecute(Boolean result) {
                // On success the id is cleared to 0 and the screen closes; on false the screen
                // stays open with a network error toast.
                if (result) {
                    devTrack.id = 0;
                    NetdevTrackMapActivity.this.finish();
                } else {
                    showToast(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /**
     * Resolves the file path, parses it, keeps only points whose GPS is OK as latlngs, and puts
     * those with an event other than empty or "<0>" in eventPoints; any Throwable is logged and
     * results stay as far as they got.
     */
    public final void loadTrackFile() {
        new AsyncTask<Object, Object>() {
            @Override
            public Object doInBackground(Object param) {
                try {
                    String path;
                    if (devTrack.id == -999L) {
                        path = devTrack.localTrackPath;
                    } else {
                        // For a cloud track the download URL is the "url" field of the cfinfo
                        // JSON, cached under the track id.
                        path = trackFileCache.getFile(String.valueOf(devTrack.id), new JSONObject(devTrack.cfinfo).optString("url"));
                    }

                    // An empty path leaves latlngs unset, so onPostExecute draws nothing.
                    if (StringUtils.isEmpty(path)) {
                        return null;
                    }
                    trackPoints = DevGpsPoint.parseTrackFile(path, devTrack.id == -999L);

                    latlngs = new ArrayList<>();
                    eventPoints = new ArrayList<>();

                    for (DevGpsPoint point : trackPoints) {
                        if (!point.isGpsOk()) {
                            continue;
                        }
                        VLatlng latlng = point.getLatlng();
                        latlngs.add(latlng);
                        // Event points are a subset of the GPS-valid points, so a marker is never
                        // placed at a point with no fix.
                        if (StringUtils.isEmpty(point.getEvent()) || "<0>".equals(point.getEvent())) {
                            continue;
                        }
                        eventPoints.add(point);
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "loadTrackFile", e);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Nothing is drawn when loading failed or no point had a valid fix.
                if (latlngs == null || latlngs.isEmpty()) {
                    return;
                }
                drawTrack(latlngs, eventPoints);
                // The centre is recomputed as the midpoint of the first and last valid points,
                // e.g. latitudes 30.0 and 30.4 give 30.2; it replaces the estimate from
                // initMapView before the camera moves there.
                double lat = (latlngs.get(0).latitude + latlngs.get(latlngs.size() - 1).latitude) / 2.0;
                double lng = (latlngs.get(0).longitude + latlngs.get(latlngs.size() - 1).longitude) / 2.0;
                centerLatlng = new VLatlng(lat, lng, 0);
                onActionLocation(null);
            }
        }.execute();
    }

    /**
     * startLatlng and endLatlng are split on "/" as latitude/longitude, e.g. "30.0/120.0" and
     * "30.4/120.2" give a centre of (30.2, 120.1); if either is empty the centre stays a default
     * VLatlng, which onActionLocation only uses when isValid holds.
     */
    public final void initMapView() {
        if (devTrack == null) {
            Logger.warn(TAG, "deviceCloud is null");
            finish();
            return;
        }

        centerLatlng = new VLatlng();
        if (!StringUtils.isEmpty(devTrack.startLatlng) && !StringUtils.isEmpty(devTrack.endLatlng)) {
            String[] startStrs = devTrack.startLatlng.split("/");
            String[] endStrs = devTrack.endLatlng.split("/");

            double lat = (Double.parseDouble(startStrs[0]) + Double.parseDouble(endStrs[0])) / 2;
            double lng = (Double.parseDouble(startStrs[1]) + Double.parseDouble(endStrs[1])) / 2;

            centerLatlng = new VLatlng(lat, lng, 0);
        }

        // Map setup and track loading are deferred to the attach callback rather than done here.
        mapView.attach(getLifecycle(), this::setupMapControls);
    }

    /**
     * Removes the previous track line and start marker before drawing, so a redraw does not stack
     * them.
     */
    public final void drawTrack(List<VLatlng> latlngList, List<DevGpsPoint> pointList) {
        if (trackLine != null) {
            trackLine.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }

        // 终点也加一下
        if (latlngList.size() == 1) {
            // A single point is added twice so the polyline has two points; this changes the
            // caller's list, which here is latlngs itself.
            latlngList.add(latlngList.get(0));
        }

        PolylineModel trackOptions = new PolylineModel();
        trackOptions.points(latlngList);
        trackOptions.width(8);
        trackOptions.color(getResources().getColor(R.color.map_undrived_color));

        MarkerModel markerOptions = new MarkerModel();
        markerOptions.icon(R.drawable.gps_icon_point_01);
        markerOptions.position(latlngList.get(0));

        trackLine = mapView.addPolyline(trackOptions);
        startMarker = mapView.addMarker(markerOptions);

        for (DevGpsPoint point : pointList) {
            MarkerModel eventMarker = new MarkerModel();
            eventMarker.icon(R.drawable.map_ic_sign_collision);
            // Anchored at bottom centre so the tip of the icon sits on the event position.
            eventMarker.anchor(0.5F, 1);
            eventMarker.position(point.getLatlng());

            mapView.addMarker(eventMarker);
        }
    }

    /**
     * Distance is divided by 1000 and speeds multiplied by 3600/1000 before convertSpeed, e.g. a
     * speedAvg of 10 becomes 36.0 before unit conversion.
     */
    @SuppressLint("SetTextI18n")
    public final void initViews() {
        playButton = findViewById(R.id.iv_play_btn);
        mapView = findViewById(R.id.mapview);

        TextView timeView = findViewById(R.id.tv_time);
        TextView starAddrView = findViewById(R.id.tv_star_address);
        TextView endAddrView = findViewById(R.id.tv_end_address);

        TextView speedAvgView = findViewById(R.id.tv_speed_avg);
        TextView durationView = findViewById(R.id.tv_duration);
        TextView altitudeView = findViewById(R.id.tv_altitude);
        TextView speedMaxView = findViewById(R.id.tv_speed_max);
        TextView distanceView = findViewById(R.id.tv_distance);
        TextView distanceUnitView = findViewById(R.id.tv_distance_unit);

        String speedUnit = DalterexSDK.configMgr.config.speedUnit;

        timeView.setText(DateParser.format(devTrack.startTime, ConfigMgr.timeFormat.fullLessSecond, true));
        starAddrView.setText(devTrack.startAddress);
        endAddrView.setText(devTrack.endAddress);

        durationView.setText(DateParser.formatDuration(devTrack.endTime - devTrack.startTime));
        altitudeView.setText(BinaryReader.convertAltitude(devTrack.altitude, speedUnit)
                + BinaryReader.altitudeUnit(speedUnit));
        distanceUnitView.setText(BinaryReader.distanceUnit(speedUnit));
        distanceView.setText(String.format(Locale.ENGLISH, "%.2f", BinaryReader.convertSpeed(devTrack.distance / 1000.0F, speedUnit)));
        speedAvgView.setText(String.format(Locale.ENGLISH, "%.1f", BinaryReader.convertSpeed(devTrack.speedAvg * 3600.0F / 1000.0F, speedUnit)) + speedUnit);
        speedMaxView.setText(String.format(Locale.ENGLISH, "%.1f", BinaryReader.convertSpeed(devTrack.speedMax * 3600.0F / 1000.0F, speedUnit)) + speedUnit);

        // Tracks whose local path contains "SULIANXING" get special handling here and in the play
        // marker layout.
        isSpecialTrack = !StringUtils.isEmpty(devTrack.localTrackPath)
                && devTrack.localTrackPath.contains("SULIANXING");

        // An altitude of -9999 hides the altitude row.
        ViewUtils.setVisible(devTrack.altitude != -9999.0F, findViewById(R.id.ll_altitude));
        // The speed rows are hidden only for special tracks whose value is not above 0.
        ViewUtils.setVisible(devTrack.speedMax > 0 || !isSpecialTrack, findViewById(R.id.ll_speed_max));
        ViewUtils.setVisible(devTrack.speedAvg > 0 || !isSpecialTrack, findViewById(R.id.ll_speed_avg));
    }

    // 停止回放
    public final void stopPlayback() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        // In this screen the pause image marks the stopped state and the play image the running
        // state.
        playButton.setImageResource(R.drawable.video_btn_pause);
    }

    /**
     * The first point creates the driven polyline with that point twice, since a line needs two
     * points; later points are appended. The marker is first built from markLayout as a view, then
     * updated with a bitmap of it and moved, and the camera follows at zoom 15 over 300 ms.
     */
    public final void showPlayPoint(DevGpsPoint point) {
        if (markLayout == null) {
            markLayout = new MapMarkLayout(this);
        }
        VLatlng latlng = point.getLatlng();

        if (drivenLine == null) {
            List<VLatlng> latlngList = new ArrayList<>();
            latlngList.add(latlng);
            latlngList.add(latlng);

            PolylineModel options = new PolylineModel();
            options.points(latlngList);
            options.width(8);
            options.color(getResources().getColor(R.color.map_drived_color));

            drivenLine = mapView.addPolyline(options);
        } else {
            drivenLine.addPoint(latlng);
        }

        markLayout.update(point, isSpecialTrack);
        if (playMarker == null) {
            MarkerModel pointOptions = new MarkerModel();
            pointOptions.iconView(markLayout);
            pointOptions.position(latlng);

            playMarker = mapView.addMarker(pointOptions);
        } else {
            Bitmap bitmap = ViewUtils.toBitmap(markLayout);
            playMarker.setIcon(bitmap);
            playMarker.setPositionAndAngle(latlng, 0);
        }

        mapView.animateCamera(CameraUpdate
                .create()
                .zoom(mapView.zoom((float) 15.0).value)
                .target(latlng), 300);
    }

    /**
     * 删除记录
     */
    public void onActionDeleteTrack(View view) {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(this,
                getString(R.string.comm_confirm_delete), "con_confirm_delete_camera");
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener(view1 -> onConfirmDelete(dialog, view1));
        dialog.show(this);
    }

    /**
     * Also called from onResume and after the track loads; it does nothing while the centre is
     * invalid, and errors are logged rather than thrown.
     */
    public void onActionLocation(View view) {
        try {
            VLatlng s = centerLatlng;
            if (s != null && s.isValid()) {
                mapView.animateCamera(CameraUpdate
                        .create()
                        .zoom(mapView.zoom((float) 15.0).value)
                        .target(centerLatlng), 100);
            }
        } catch (Exception e) {
            Logger.error(TAG, "onActionLocation", e);
        }
    }

    /**
     * Toggles playback: a running timer is stopped, otherwise a new timer starts from playIndex.
     */
    public void onActionPlayTrack(View view) {
        if (CollectionUtils.isEmpty(trackPoints)) {
            return;
        }
        if (playTimer != null && !playTimer.isCancelled()) {
            // 已经处于正在播放，先暂停
            stopPlayback();
            return;
        }

        // 清理掉原来的路径
        if (playIndex == 0 && drivenLine != null) {
            drivenLine.remove();
            drivenLine = null;
        }
        playButton.setImageResource(R.drawable.video_btn_play);

        // Spreads the whole track over about 10 seconds, clamped to 1–1000 ms: 500 points give 20
        // ms, 5 points give 1000 ms, 20000 points give 1 ms; the empty check above keeps the size
        // above zero.
        int period = Math.max(1, Math.min(10_000 / trackPoints.size(), 1000));

        playTimer = new ProgressTimer("progress_time");
        playTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run off the UI thread, so each tick is posted to it because it
                // touches the map and views.
                runOnUiThread(this::tick);
            }

            private void tick() {
                // getOrNull yields null past the last point, which resets playIndex to 0 and
                // stops, so the next play restarts and clears the line.
                DevGpsPoint point = (DevGpsPoint) CollectionUtils.getOrNull(trackPoints, playIndex);
                if (point != null) {
                    playIndex++;
                    showPlayPoint(point);
                } else {
                    playIndex = 0;
                    stopPlayback();
                }
            }
        }, 0, period);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_map);

        devTrack = (DevTrack) IntentExtras.get(this);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        trackFileCache = new TrackFileCache(DalterexSDK.baseStorage.getCacheDir(), TrackFileCache.CacheType.CLOUD_TRACK_FILE, 500);

        initViews();
        initMapView();

        // Checks internet access when the screen opens.
        NetworkChecker.checkInternet(this, false);
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        onActionLocation(null);
    }
}
