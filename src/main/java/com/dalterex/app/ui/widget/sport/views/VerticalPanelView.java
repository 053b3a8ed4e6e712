/*
 * Shows a vertical sport panel that switches between a text panel (speed, GPS signal, altitude)
 * and a map mode with a track line and a position marker. GPS, signal, tire, voltage and tire-swap
 * messages arrive over EventBus on the main thread. onReceiveMsg folds each GPS record into
 * gpsInfo, totalAscent and trackPoints, then calls updateGpsPanel, which redraws the text views
 * and extends the map overlays. viewMode decides which layout refreshViewMode shows, and the mode
 * buttons ask the hosting CameraPreviewActivity to change panel mode. Tire and voltage views are
 * looked up lazily when such data first arrives, and that also turns on the tire bar.
 */
package com.dalterex.app.ui.widget.sport.views;

import app.oem.OemUtils;

import gps.GpsRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.TiredInfo;
import com.dalterex.app.core.modules.camera.model.VoltInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;
import com.dalterex.base.ui.activity.BaseActivity;

import navigation.MapNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.timer.BinaryReader;

import org.greenrobot.eventbus.ThreadMode;

import ui.popup.OfflineMapTips;

import map.MarkerOverlay;
import map.PolylineOverlay;

import camera.CameraUpdate;

import util.Logger;
import common.ViewUtils;

import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

public class VerticalPanelView extends AbsPanelView {

    public MapView mapView;
    public CameraService cameraService;
    /**
     * Last GPS record received, null until the first DEVICE_GPS_CHANGED message. The previous
     * value is read for the ascent step before it is replaced.
     */
    public GpsRecord gpsInfo;
    public Device connectedDevice;

    /**
     * Built on the first updateGpsPanel call from trackPoints, then extended by one point per GPS
     * record.
     */
    public PolylineOverlay trackOverlay;

    /**
     * Null until the first GPS update. Its creation is also the point where the camera first zooms
     * to 15.
     */
    public MarkerOverlay positionMarker;
    /**
     * While true, the next GPS or signal message makes this view visible (unless
     * cameraService.gpsPanelMode is 1) and clears the flag, so this reveal happens at most once.
     */
    public boolean gpsPanelPending = false;

    public LinearLayout normalPanelLayout;
    public LinearLayout tireBarLayout;
    public ImageView gpsStatusIcon;
    public ImageView modeButton;
    public ImageView simpleModeButton;
    public TextView speedTitleText;
    public TextView resWarnText;
    public TextView gpsAssistantText;

    public View speedCycleLayout;
    public TextView speedCycleValueText;
    public TextView speedCycleUnitText;

    public ImageView offlineIcon;

    public TextView altitudeCurrentText;
    public LinearLayout altitudeCurrentLayout;
    public TextView altitudeUpText;
    public LinearLayout altitudeUpLayout;
    public TextView sensorSpeedText;
    public LinearLayout sensorSpeedLayout;

    public PanelSpeedVer speedPanel;
    /**
     * Sum of rises between consecutive in-range altitude readings, in the altitude's own units.
     * Nothing in this class resets it.
     */
    public float totalAscent;

    /**
     * True shows the map layout and false the text panel. refreshViewMode, setCycleSpeedVisible,
     * updateGpsPanel and the mode button all read it.
     */
    public boolean viewMode = false;

    public ImageView frontTireIcon;
    public TextView frontTireLabel;
    public TextView frontTireValue;
    public TextView frontTempText;
    public ImageView rearTireIcon;
    public TextView tireRearLabel;
    public TextView tireRearValue;
    public TextView rearTempText;
    public ImageView voltIcon;
    public TextView voltText;

    /**
     * Set by setCycleSpeedVisible. When true, the cycle-speed layout replaces the speed bar in map
     * mode.
     */
    public boolean isShowTiredInfo = false;
    /**
     * Last reading for each wheel position, kept so swapTireInfo can exchange the two.
     */
    public TiredInfo frontTireInfo;
    public TiredInfo rearTireInfo;

    /**
     * Points of the drawn track, handed to the polyline model when the overlay is first built.
     * Later points are added both here and to the overlay.
     */
    public final List<VLatlng> trackPoints = new ArrayList<>();
    /**
     * True for a fixed list of app modes. It keeps the altitude and sensor-speed rows hidden.
     */
    public boolean hideAltitudeInfo = false;

    public VerticalPanelView(Context context) {
        super(context);
        initView(context);
    }

    public VerticalPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("SetTextI18n")
    private void initView(Context context) {
        cameraService = DalterexSDK.getModule(CameraService.class);
        // The device is captured here. refreshViewMode uses this value for the mode-button icon
        // and the gpsStatus check.
        connectedDevice = cameraService.curConnectedDevice;
        hideAltitudeInfo = OemUtils.isAppModeIn(AppMode.peztio, AppMode.navycrest, AppMode.wolfbox, AppMode.redtiger,
                AppMode.aspiring, AppMode.km99, AppMode.asanicam, AppMode.hugologdash, AppMode.gkugo);
        gpsPanelPending = OemUtils.isCloudSyncAllowed();

        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        View.inflate(context, R.layout.sport_vertical_panel_layout, this);
        normalPanelLayout = findViewById(R.id.ll_panel_osd_nor);
        gpsStatusIcon = findViewById(R.id.iv_gps_status);
        modeButton = findViewById(R.id.iv_btn_mode);
        simpleModeButton = findViewById(R.id.iv_simple_mode);
        speedTitleText = findViewById(R.id.tv_title_speed);
        resWarnText = findViewById(R.id.preview_res_warn_txt);
        gpsAssistantText = findViewById(R.id.tv_gps_assistant);

        speedCycleValueText = findViewById(R.id.tv_speed_cycle_value);
        speedCycleUnitText = findViewById(R.id.tv_speed_cycle_unit);
        speedCycleLayout = findViewById(R.id.speed_cycle_layout);

        offlineIcon = findViewById(R.id.iv_offline);
        ImageView location = findViewById(R.id.iv_location);
        mapView = findViewById(R.id.mapview);
        // All four buttons share panelClickListener, which dispatches on the clicked view's id.
        simpleModeButton.setOnClickListener(panelClickListener);
        modeButton.setOnClickListener(panelClickListener);
        offlineIcon.setOnClickListener(panelClickListener);
        location.setOnClickListener(panelClickListener);

        speedPanel = findViewById(R.id.panel_speed1);
        altitudeCurrentText = findViewById(R.id.tv_osd_altitude_current);
        altitudeCurrentLayout = findViewById(R.id.ll_osd_altitude_current);
        altitudeUpText = findViewById(R.id.tv_osd_altitude_up);
        altitudeUpLayout = findViewById(R.id.ll_osd_altitude_up);
        sensorSpeedText = findViewById(R.id.tv_osd_sensor_speed);
        sensorSpeedLayout = findViewById(R.id.ll_osd_sensor_speed);

        // The tire bar and the altitude and sensor rows start hidden. GPS updates and
        // initTireViews reveal them later.
        tireBarLayout = findViewById(R.id.ll_tire_bar);
        tireBarLayout.setVisibility(View.GONE);

        altitudeCurrentLayout.setVisibility(View.GONE);
        altitudeUpLayout.setVisibility(View.GONE);
        sensorSpeedLayout.setVisibility(View.GONE);
        gpsStatusIcon.setVisibility(View.INVISIBLE);
        // Also sets isShowTiredInfo to false. Because viewMode is still false here,
        // speedCycleLayout itself is not touched; refreshViewMode hides it just after.
        setCycleSpeedVisible(View.GONE);

        TextView unitCurrent = findViewById(R.id.tv_unit_altitude_current);
        TextView unitUp = findViewById(R.id.tv_unit_altitude_up);
        TextView unitSpeed = findViewById(R.id.tv_unit_sensor_speed);
        // Unit labels are fixed to metres and G. updateGpsPanel shows the altitude and
        // horizontal-speed values without any unit conversion.
        unitCurrent.setText(getResources().getString(R.string.sport_altitude_current) + "(m)");
        unitUp.setText(getResources().getString(R.string.sport_altitude_up) + "(m)");
        unitSpeed.setText(getResources().getString(R.string.sport_sensor_speed) + "(G)");

        setOnClickListener(v -> onPanelClick(v));
        // The cast requires the context to be a BaseActivity. configureMap is passed as the
        // callback that applies the map defaults.
        mapView.attach(((BaseActivity) context).getLifecycle(), () -> configureMap());
        // Applies the text-panel layout, since viewMode starts false.
        refreshViewMode();
        // Registering here, together with the isRegistered check in onActivityStart, avoids a
        // second registration when start follows construction.
        EventBus.getDefault().register(this);
    }

    /**
     * 配置地图默认显示参数
     */
    private void configureMap() {
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityStart(BaseActivity activity) {
        super.onActivityStart(activity);
        // Re-registers after onActivityStop has unregistered. It skips when the constructor's
        // registration is still active, because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resets the speed text to the converted zero speed followed by the configured unit
        // string.
        speedTitleText.setText((int) BinaryReader.convertSpeed(0, DalterexSDK.configMgr.config.speedUnit) + " " + DalterexSDK.configMgr.config.speedUnit);
        speedCycleValueText.setText(((int) BinaryReader.convertSpeed(0,
                DalterexSDK.configMgr.config.speedUnit)) + "");
        speedCycleUnitText.setText(DalterexSDK.configMgr.config.speedUnit);
    }

    @Override
    public void onActivityStop(BaseActivity activity) {
        super.onActivityStop(activity);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        // The first two ids are named in the comments below. By their handling, 265733 carries
        // tire data, 265734 voltage data and 265735 a request to swap front and rear readings.
        switch (msg.msgId) {
            // DEVICE_GPS_CHANGED
            case 265729:
                GpsRecord gps = (GpsRecord) msg.param;

                // 计算累计爬升高度
                if (gpsInfo != null) {
                    // Ascent counts only rises between two in-range readings. For example, 100 →
                    // 103 → 101 → 105 adds 3, then nothing, then 4, for a total of 7.
                    if (gps.isAltitudeInRange() && gpsInfo.isAltitudeInRange()) {
                        if (gpsInfo.altitude < gps.altitude) {
                          totalAscent += (gps.altitude - gpsInfo.altitude);
                        }
                    }
                }

                if (gpsPanelPending) {
                    gpsPanelPending = false;
                    Logger.info("VerticalPanelView", "[[eventBus]], " + "new msg received:DEVICE_GPS_CHANGED,set visible.");
                    if (cameraService == null || cameraService.gpsPanelMode != 1) {
                        setVisibility(View.VISIBLE);
                    }
                }
                // Replaced only after the ascent step, which needs the previous record.
                gpsInfo = gps;
                // The first point is added twice so the track line starts with two points
                if (trackPoints.isEmpty()) {
                    trackPoints.add(gpsInfo.latlng);
                }
                trackPoints.add(gpsInfo.latlng);
                // gpsInfo is non-null here, which updateGpsPanel relies on.
                updateGpsPanel();
                break;
            // GPS_SIGNAL_CHANGE
            case 265731:
                if (gpsPanelPending) {
                    gpsPanelPending = false;
                    Logger.info("VerticalPanelView", "[[eventBus]], " + "new msg received:GPS_SIGNAL_CHANGE,set visible.");
                    if (cameraService == null || cameraService.gpsPanelMode != 1) {
                        setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 265733:
                // A payload of any other type is ignored, as in the voltage case.
                if(msg.param instanceof TiredInfo){
                    updateTireInfo((TiredInfo)msg.param);
                }
                break;
            case 265734:
                if(msg.param instanceof VoltInfo){
                    updateVoltage((VoltInfo)msg.param);
                }
                break;
            case 265735:
                swapTireInfo();
                break;
        }

    }

    /**
     * Refreshes the panel and the map from the latest GPS record.
     */
    @SuppressLint("SetTextI18n")
    public final void updateGpsPanel() {
        // Signal buckets: starCount below 1 gives level 0, 1–3 gives level 1, 4–8 gives level 2,
        // and 9 or more gives level 3. For example, 6 satellites selects gps_icon_signal_2. A
        // starCount of -999 still lands in level 0, but the icon is invisible.
        gpsStatusIcon.setVisibility((gpsInfo.starCount==-999) ? View.INVISIBLE : View.VISIBLE);
        // The simple-mode button and the assistant text are shown only when source equals 2.
        ViewUtils.setVisible(gpsInfo.source == 2, simpleModeButton,gpsAssistantText);
        if (gpsInfo.starCount < 1) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_0);
        } else if (gpsInfo.starCount < 4) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_1);
        } else if (gpsInfo.starCount < 9) {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_2);
        } else {
            gpsStatusIcon.setBackgroundResource(R.drawable.gps_icon_signal_3);
        }
        if(!hideAltitudeInfo) {
            // The rows appear once altitude differs from -999. The text is "-" for an altitude of
            // -1.0; otherwise it is the value truncated, e.g. 123.7 shows "123" and an ascent of
            // 45.9 shows "45".
            if(gpsInfo.altitude != -999){
                altitudeCurrentLayout.setVisibility(View.VISIBLE);
                altitudeUpLayout.setVisibility(View.VISIBLE);
            }
            if(gpsInfo.altitude == -1.0F){
                altitudeCurrentText.setText("-");
                altitudeUpText.setText("-");
            }else if(gpsInfo.altitude != -1.0F){
                altitudeCurrentText.setText(String.valueOf((int) gpsInfo.altitude));
                altitudeUpText.setText(String.valueOf((int) totalAscent));
            }
            if(gpsInfo.accelX != -999){
                sensorSpeedLayout.setVisibility(View.VISIBLE);
                // ENGLISH locale keeps a dot as the decimal separator whatever the device locale,
                // e.g. 0.456 shows "0.5".
                sensorSpeedText.setText(String.format(Locale.ENGLISH, "%.1f", gpsInfo.horizontalSpeed()));
            }
        }
        // A negative speed leaves the previous speed text and speed panel unchanged.
        if (gpsInfo.speed >= 0) {
            speedTitleText.setText((int) BinaryReader.convertSpeed(gpsInfo.speed, DalterexSDK.configMgr.config.speedUnit) + " " + DalterexSDK.configMgr.config.speedUnit);
            speedCycleValueText.setText(((int) BinaryReader.convertSpeed(gpsInfo.speed,
                    DalterexSDK.configMgr.config.speedUnit)) + "");
            speedCycleUnitText.setText(DalterexSDK.configMgr.config.speedUnit);

            speedPanel.setSpeed(gpsInfo.speed, gpsInfo.distance);
        }
        // The first call builds the line from trackPoints, which already holds the first point
        // twice. Later calls append only the newest point.
        if (trackOverlay == null) {
            PolylineModel trackLine = new PolylineModel()
                    .points(trackPoints)
                    .width(8);
            trackOverlay = mapView.addPolyline(trackLine);
        } else {
            trackOverlay.addPoint(gpsInfo.latlng);
        }

        // The first record places the marker and animates the camera to zoom 15. Later records
        // move the marker and re-centre with the zoom from mapView.zoom(15.0f). In both cases the
        // bearing falls back to 0 when heading is negative.
        if (positionMarker == null) {
            MarkerModel marker = new MarkerModel()
                    .icon(R.drawable.gps_icon_coordinate)
                    .rotate(0.0f)
                    .position(gpsInfo.latlng);
            positionMarker = mapView.addMarker(marker);
            CameraUpdate cameraUpdate = CameraUpdate.create()
                    .zoom(15f)
                    .target(gpsInfo.latlng)
                    .bearing(gpsInfo.heading >= 0 ? (float) gpsInfo.heading : 0f);
            mapView.animateCamera(cameraUpdate, 100);

        } else {
            // The marker angle is always 0, so any rotation comes only from the camera bearing.
            positionMarker.setPositionAndAngle(gpsInfo.latlng, 0f);
            CameraUpdate cameraUpdate = CameraUpdate.create()
                    .target(gpsInfo.latlng)
                    .zoom(mapView.zoom(15.0f).value)
                    .bearing(gpsInfo.heading >= 0 ? (float) gpsInfo.heading : 0f);

            mapView.animateCamera(cameraUpdate, 100);
        }

        if(hideAltitudeInfo) {
            altitudeCurrentLayout.setVisibility(View.GONE);
            altitudeUpLayout.setVisibility(View.GONE);
            sensorSpeedLayout.setVisibility(View.GONE);
        }
        // Makes the mode button visible after every GPS update, even when refreshViewMode hid it
        // for a gpsStatus of -99.
        ViewUtils.setVisible(true, modeButton);
        // The normal panel is shown only in text mode.
        ViewUtils.setVisible(!viewMode, normalPanelLayout);
    }

    public void setCycleSpeedVisible(int visible) {
        // Only VISIBLE counts as showing. Passing GONE clears the flag but does not bring back the
        // speed bar here. Outside map mode, the cycle layout is applied later by refreshViewMode.
        this.isShowTiredInfo = visible == View.VISIBLE;
        if (viewMode) {
            speedCycleLayout.setVisibility(visible);
        }
        if (isShowTiredInfo) {
            findViewById(R.id.ll_speed_bar).setVisibility(View.GONE);
        }
    }

    /**
     * 设置面板是否为：视图模式
     */
    public void setViewMode(boolean viewMode) {
        this.viewMode = viewMode;
        refreshViewMode();
    }

    public final void refreshViewMode() {
        if (viewMode) { //地图模式
            // Map mode resumes the map view and text mode pauses it. Both paths cast the context
            // to BaseActivity.
            mapView.onResume(((BaseActivity) getContext()));
            modeButton.setVisibility(VISIBLE);
            // A connected device that is not a GPS part gets the speed-panel icon. Otherwise,
            // including when there is no device, it gets the close icon.
            modeButton.setBackgroundResource(connectedDevice != null && !connectedDevice.isGpsPart()
                    ? R.drawable.camera_preview_speed_panel : R.drawable.nav_icon_close_b);
            mapView.setVisibility(VISIBLE);
            // With tire data, the cycle speed replaces the speed bar, and the tire bar returns
            // once initTireViews has run.
            if (isShowTiredInfo) {
                findViewById(R.id.ll_speed_bar).setVisibility(View.GONE);
                findViewById(R.id.speed_cycle_layout).setVisibility(VISIBLE);
                if (tireBarShown) {
                    tireBarLayout.setVisibility(VISIBLE);
                }
            } else {
                findViewById(R.id.ll_speed_bar).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.ll_panel_osd_map).setVisibility(View.VISIBLE);
            normalPanelLayout.setVisibility(View.GONE);
            resWarnText.setVisibility(GONE);
            // The offline-map tip is shown only the first time map mode is entered on this
            // instance. It is posted to offlineIcon's queue so it runs after the current mode
            // switch.
            if (!isMapViewHintShow) {
                isMapViewHintShow = true;
                offlineIcon.post(() -> {
                    showOfflineHint();
                });
            }
        } else {
            mapView.onPause(((BaseActivity) getContext()));
            modeButton.setVisibility(VISIBLE);
            modeButton.setBackgroundResource(R.drawable.gps_btn_toggle_mode);
            mapView.setVisibility(GONE);
            findViewById(R.id.ll_speed_bar).setVisibility(GONE);
            // The resolution warning follows OemUtils.shouldShowResWarn, but is hidden again below
            // whenever the tire bar is shown.
            resWarnText.setVisibility(OemUtils.shouldShowResWarn(null) ? VISIBLE : GONE);
            findViewById(R.id.ll_panel_osd_map).setVisibility(GONE);
            findViewById(R.id.speed_cycle_layout).setVisibility(GONE);
            normalPanelLayout.setVisibility(View.VISIBLE);
            if (tireBarShown) {
                tireBarLayout.setVisibility(View.VISIBLE);
                resWarnText.setVisibility(GONE);
            }
            // When the device reports a gpsStatus of -99, both the mode button and the text panel
            // are hidden.
            if(connectedDevice!=null&&connectedDevice.status.gpsStatus==-99){
                modeButton.setVisibility(View.GONE);
                normalPanelLayout.setVisibility(View.GONE);
            }
        }
    }

    public final View.OnClickListener panelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every branch that casts the context requires it to be a CameraPreviewActivity.
            switch (v.getId()) {
                // Requests panel mode 2 from map mode and 3 from text mode.
                case R.id.iv_btn_mode:
                    ((CameraPreviewActivity) getContext()).switchPanelMode(viewMode ? 2 : 3);
                    break;
                case R.id.iv_location:
                    // Re-centres on the last fix, and does nothing before the first GPS record.
                    if (gpsInfo != null) {
                        CameraUpdate cameraUpdate = CameraUpdate.create()
                                .target(gpsInfo.latlng)
                                .zoom(mapView.zoom(15.0f).value)
                                .bearing(gpsInfo.heading >= 0 ? (float) gpsInfo.heading : 0f);
                        mapView.animateCamera(cameraUpdate, 100);
                    }
                    break;
                case R.id.iv_offline:
                    // Opens the offline map at the last position, or with null before any fix.
                    MapNavigator.openOfflineMap(getContext(),(gpsInfo != null)?gpsInfo.latlng:null);
                    break;
                case R.id.iv_simple_mode:
                    ((CameraPreviewActivity) getContext()).switchPanelMode(1);
                    break;
            }
        }
    };

    /**
     * panel view click
     */
    public static void onPanelClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the map view's resume and pause state in step with panelHost.isActive() after a
        // configuration change.
        if (panelHost.isActive()) {
            mapView.onResume(((BaseActivity) getContext()));
        } else {
            mapView.onPause(((BaseActivity) getContext()));
        }
    }

    public final void updateTireInfo(TiredInfo info) {
        // The first tire reading looks up the tire views. That also shows the tire bar and
        // switches to the cycle speed.
        if(frontTireIcon == null){
            initTireViews();
        }
        boolean isBadTire = false;
        // A tire is flagged when either its pressure or its temperature status is non-zero. The
        // icon and all three texts then switch to the warning drawable and colour together.
        if(info.tireStatus != 0 || info.tempStatus != 0){
            isBadTire = true;
        }

        // isFront decides which row is drawn and which field stores the reading for swapTireInfo.
        if(info.isFront){
            frontTireInfo = info;
            frontTireIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    isBadTire ? R.drawable.tire_pressure_warn : R.drawable.tire_pressure_normal));
            // Invalid readings show "--". Valid ones join the value and its unit with no space,
            // e.g. "2.4" and "bar" give "2.4bar".
            frontTireValue.setText(info.isValid?(info.tiredStr + info.tireUnit) : "--");
            frontTempText.setText(info.isValid?(info.temperature + info.tempUnit) : "--");
            frontTireLabel.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
            frontTireValue.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
            frontTempText.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
        }else {
            rearTireInfo = info;
            rearTireIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    isBadTire ? R.drawable.tire_pressure_warn : R.drawable.tire_pressure_normal));
            tireRearValue.setText(info.isValid?(info.tiredStr + info.tireUnit) : "--");
            rearTempText.setText(info.isValid?(info.temperature + info.tempUnit) : "--");
            tireRearLabel.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
            tireRearValue.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
            rearTempText.setTextColor(getContext().getColor(isBadTire ? R.color.color_front_warn : R.color.color_font_normal));
        }
    }

    /**
     * Set once by initTireViews. From then on refreshViewMode keeps the tire bar visible in both
     * modes.
     */
    public boolean tireBarShown = false;
    public final void initTireViews(){
        // Sets isShowTiredInfo and hides the speed bar, so tire data swaps the speed bar for the
        // cycle speed.
        setCycleSpeedVisible(View.VISIBLE);
        tireBarLayout.setVisibility(View.VISIBLE);
        tireBarShown = true;
        frontTireIcon = (ImageView) findViewById(R.id.iv_tire_front);
        frontTireLabel = (TextView) findViewById(R.id.tv_tire_front_label);
        frontTireValue = (TextView) findViewById(R.id.tv_tire_front);
        frontTempText = (TextView) findViewById(R.id.tv_front_temp);
        rearTireIcon = (ImageView) findViewById(R.id.iv_tire_rear);
        tireRearLabel = (TextView) findViewById(R.id.tv_tire_rear_label);
        tireRearValue = (TextView) findViewById(R.id.tv_tire_rear);
        rearTempText = (TextView) findViewById(R.id.tv_rear_temp);
        // Voltage views are looked up here too, so whichever of tire or voltage data arrives first
        // runs the one lazy init.
        voltIcon = (ImageView) findViewById(R.id.iv_volt);
        voltText = (TextView) findViewById(R.id.tv_volt);
    }

    @SuppressLint("SetTextI18n")
    public final void updateVoltage(VoltInfo info) {
        if(voltIcon == null){
            initTireViews();
        }
        boolean isBadVoltage = false;
        // Any non-zero status selects the warning icon and colour. A valid value shows with a "V"
        // suffix, e.g. 12.6 shows "12.6V"; an invalid one shows "--".
        if(info.status != 0){
            isBadVoltage = true;
        }
        voltIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                isBadVoltage ? R.drawable.battery_voltage_warn : R.drawable.battery_voltage_normal));
        voltText.setText(info.isValid?(info.value + "V") : "--");
        voltText.setTextColor(getContext().getColor(isBadVoltage ? R.color.color_front_warn : R.color.color_font_normal));
    }

    public final void swapTireInfo(){
        TiredInfo tempInfo = frontTireInfo;
        TiredInfo tempRearInfo = rearTireInfo;
        // Acts only when both wheel positions have readings. The locals hold the originals because
        // updateTireInfo overwrites the fields. With front A and rear B, A becomes the rear
        // reading and B the front, each redrawn in its new row.
        if(frontTireInfo != null && rearTireInfo != null){
            tempInfo.isFront = false;
            updateTireInfo(tempInfo);

            tempRearInfo.isFront = true;
            updateTireInfo(tempRearInfo);
        }
    }

    /**
     * Set on the first entry to map mode, so the offline tip is shown once per instance.
     */
    public boolean isMapViewHintShow = false;
    private void showOfflineHint(){
        OfflineMapTips.showOfflineTip(getContext(), offlineIcon);
    }
}
