package com.dalterex.app.ui.activity;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.databinding.ActivityCameraPreviewBinding;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import com.dalterex.base.ui.activity.AbsViewBindingActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.device.util.DeviceFeatureUtils;
import app.device.util.SocUtils;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;

/** The connected camera: its name, battery, record and SD card state, the GPS sport panel, and its album. */
@RouterAnno(host = "app", path = "device_preview")
public class CameraPreviewActivity extends AbsViewBindingActivity<ActivityCameraPreviewBinding> {

    public Device device;
    /** The GPS speed/map panel, for cameras with GPS. */
    public VerticalPanelView panelView;

    @Override
    public boolean initData(android.os.Bundle savedInstanceState) {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice != null ? cameraService.curConnectedDevice : cameraService.getStickDevice();
        return device != null;
    }

    @Override
    public void initData() {
        ActivityCameraPreviewBinding ui = getBinding();
        ui.tvTitleVer.setText(TextUtils.isEmpty(device.getDeviceName()) ? device.model : device.getDeviceName());
        ui.tvCameraBatteryValueVer.setText(device.status.batteryCapactiy + "%");
        ui.tvRecTitle.setText(device.recordInfo.isStarted ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success);
        ui.tvSdcardVer.setText(device.status.isStorageCanWork() ? R.string.shell_sd_ok : R.string.shell_sd_error);
        ui.ivSpeedPanelSwitch.setOnClickListener(v -> switchPanelMode(2));
        ui.ivMapPanelSwitch.setOnClickListener(v -> switchPanelMode(3));
        // The camera's album: by category and camera position on a multi-camera device.
        View album = findViewById(R.id.tv_album_ver);
        album.setVisibility(SocUtils.canShowAlbum(device) ? View.VISIBLE : View.GONE);
        album.setOnClickListener(v -> startActivity(new Intent(this,
                device.isMultiCam() ? CameraAlbumCategoryActivity.class : CameraAlbumNewActivity.class)));
        if (DeviceFeatureUtils.isGpsSupported(device)) {
            panelView = ui.sportPanel;
            switchPanelMode(DalterexSDK.getModule(CameraService.class).gpsPanelMode);
        } else {
            ui.sportPanel.setVisibility(View.GONE);
        }
    }

    /** 1 hides the GPS panel (simple mode), 2 shows the speed panel, 3 the map. The choice is kept. */
    public void switchPanelMode(int mode) {
        DalterexSDK.getModule(CameraService.class).gpsPanelMode = mode;
        if (panelView == null) {
            return;
        }
        getBinding().noSportPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (mode == 1) {
            panelView.setVisibility(View.GONE);
        } else {
            // A panel waiting for its first GPS message stays hidden until it arrives.
            panelView.setVisibility(panelView.gpsPanelPending ? View.GONE : View.VISIBLE);
            panelView.setViewMode(mode == 3);
        }
    }
}
