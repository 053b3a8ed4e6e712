/*
 * Shows one geofence alarm message. The message and its fence detail come from the launching
 * intent, and fence and device fields fill text views. Once the map is attached, it draws the
 * fence circle, a marker at the fence center and a marker at the device position. The camera is
 * centered on the fence center, not on the device. A missing detail or fence closes the screen.
 */
package com.dalterex.app.ui.activity.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.base.ui.activity.InternetActivity;

import app.timer.DateParser;
import app.timer.IntentExtras;

import util.Logger;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;

import camera.CameraUpdate;

public class MessageFenceAlarmDetailActivity extends InternetActivity {
    public final static String TAG = MessageFenceAlarmDetailActivity.class.getSimpleName();
    public UserMessage userMessage;
    public DeviceFenceDetail fenceDetail;
    public MapView mapView;
    public TextView devNameText, timeText, addressText, fenceNameText, fenceTypeText, radiusText;
    public VLatlng location;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_fence_alarm);
        initTitleBar(true);
        userMessage = (UserMessage) IntentExtras.get(this);
        fenceDetail = (DeviceFenceDetail) userMessage.optDetail();
        findViews();
        bindDetail();
    }

    public final void findViews() {
        mapView = (MapView) findViewById(R.id.mapview);
        devNameText = (TextView) findViewById(R.id.tv_dev);
        timeText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_address);
        fenceNameText = (TextView) findViewById(R.id.tv_name);
        fenceTypeText = (TextView) findViewById(R.id.tv_type);
        radiusText = (TextView) findViewById(R.id.tv_radius);
    }

    @SuppressLint("SetTextI18n")
    public final void bindDetail() {
        // Both checks are needed, because everything below reads fields of the fence.
        if (fenceDetail == null || fenceDetail.fence == null) {
            Logger.warn(TAG, "fence is null");
            finish();
            return;
        }

        // 标题
        ((TextView) findViewById(R.id.tv_title_ver)).setText(userMessage.title);

        DevFence fence = fenceDetail.fence;
        final DevGpsPoint point = fenceDetail.optGpsPoint();

        // 定位...
        location = new VLatlng(fence.latitude, fence.longitude, 0);
        // location is the fence center, built with 0 as the third argument; it serves as the
        // circle center and camera target, while the device point is drawn separately.
        devNameText.setText(fenceDetail.devName);
        // Uses the device time from the detail rather than the message time.
        timeText.setText(DateParser.formatTime(fenceDetail.devTime, true));
        addressText.setText(fence.address);


        fenceNameText.setText(fence.name);
        // An alarmType of 0 selects the drive-in notice, and any other value selects the drive-out
        // notice.
        fenceTypeText.setText(fence.alarmType == 0 ? R.string.devnet_fence_drive_in_notify
                : R.string.devnet_fence_drive_out_notify);
        // The radius is shown as the raw number followed by "m"; the lint suppression covers this
        // concatenation.
        radiusText.setText(fence.radius + "m");


        // fence and point are captured here, so drawing waits until the map calls back through the
        // lifecycle-bound attach.
        mapView.attach(getLifecycle(), ()->{
            // 初始化地图
            drawFenceAndPoint(fence, point);
        });
    }

    /**
     * 地图上绘制围栏和当前点
     */
    private void drawFenceAndPoint(DevFence fence, DevGpsPoint point) {
        // Uses the same flat, north-up setup: zoom buttons, scale, compass, and tilt and rotation
        // gestures are all off.
        mapView.setZoomControlsEnabled(false);
        mapView.setScaleControlEnabled(false);
        mapView.setCompassEnabled(false);
        mapView.setGesturesOverlooking(false);
        mapView.setGesturesRotate(false);

        // 绘制围栏
        CircleModel polygon = new CircleModel()
                .center(location)
                .radius(fence.radius)
                .fillColor(getColor(R.color.color_2074FF_10))
                .strokeWidth(1)
                .strokeColor(getColor(R.color.color_2074FF_80))
                ;
        // The circle is centered on location, uses fence.radius as its radius and has a stroke of
        // width 1.
        mapView.addCircle(polygon);

        // 标记假定点
        MarkerModel pp = new MarkerModel()
                .position(location)
                .icon(R.drawable.map_ic_pp);
        // The center marker keeps the default anchor. The device marker below is anchored at its
        // bottom middle, so its tip sits on the point.
        mapView.addMarker(pp);

        // 标记位置点
        MarkerModel locMarker = new MarkerModel()
                .position(point.getLatlng())
                .icon(R.drawable.map_ic_sign_location)
                .anchor(0.5f, 1.0f);
        mapView.addMarker(locMarker);

        // Centers the camera on the fence center at zoom 15, with 100 as the duration argument.
        mapView.animateCamera(CameraUpdate.create()
                .zoom(15f)
                .target(location),100);
    }

    public void onActionLocation(View view) {
        // Recenters on the fence center, not on the device point, and keeps the current zoom;
        // errors are logged.
        try {
            mapView.animateCamera(
                    CameraUpdate.create().target(location),
                    100
            );
        } catch (Exception e) {
            Logger.error(TAG, "onActionLocation", e);
        }
    }


}
