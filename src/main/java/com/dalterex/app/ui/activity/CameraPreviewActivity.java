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

import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.libs.player.PlayerException;
import com.dalterex.libs.transport.model.CmdResult;

import java.util.function.Function;

import app.oem.OemUtils;
import common.ViewUtils;
import config.AppConfig;
import media.MediaPlay;
import player.MediaPlayerFactory;
import task.AsyncTaskHelper;
import util.Logger;

import app.device.util.DeviceFeatureUtils;
import app.device.util.SocUtils;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;

/**
 * The connected camera: its live picture, name, battery, record and SD card state, the GPS sport
 * panel, its album and settings; the record, snapshot, lock, microphone and camera switch controls
 * send their driver's command and show the camera's new state.
 */
@RouterAnno(host = "app", path = "device_preview")
public class CameraPreviewActivity extends AbsViewBindingActivity<ActivityCameraPreviewBinding> {

    public Device device;
    /** The GPS speed/map panel, for cameras with GPS. */
    public VerticalPanelView panelView;
    /** The player of the camera's live stream (player type 5), drawing into the texture view. */
    public MediaPlay livePlayer;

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
        ui.tvSdcardVer.setText(device.status.isStorageCanWork() ? R.string.shell_sd_ok : R.string.shell_sd_error);
        ui.ivSpeedPanelSwitch.setOnClickListener(v -> switchPanelMode(2));
        ui.ivMapPanelSwitch.setOnClickListener(v -> switchPanelMode(3));
        // The camera's album: by category and camera position on a multi-camera device.
        View album = findViewById(R.id.tv_album_ver);
        album.setVisibility(SocUtils.canShowAlbum(device) ? View.VISIBLE : View.GONE);
        album.setOnClickListener(v -> startActivity(new Intent(this,
                device.isMultiCam() ? CameraAlbumCategoryActivity.class : CameraAlbumNewActivity.class)));
        findViewById(R.id.tv_setting_ver).setOnClickListener(v -> startActivity(new Intent(this, CameraSettingActivity.class)));
        ViewUtils.setVisible(SocUtils.canSnapshot(device, true), ui.layoutSnapshotVer, ui.layoutSnapshotHor);
        ViewUtils.setVisible(OemUtils.canLockVideo(device), ui.layoutVideoLockVer, ui.layoutVideoLockHor);
        ViewUtils.setVisible(OemUtils.isSupportMicrophone(device), ui.ivMicVer, ui.ivMicHor);
        ViewUtils.setVisible(device.isMultiCam(), ui.switchCameraBtnVer, ui.switchCameraBtnHor);
        onClick(v -> command(s -> s.setMediaRecordStatus(device, !device.recordInfo.isStarted), 0, false), ui.ivRecordVer, ui.ivRecordHor);
        onClick(v -> command(s -> s.snapshot(device), R.string.comm_btn_snapshot_success, false), ui.ivSnapshotVer, ui.ivSnapshotHor);
        onClick(v -> command(s -> s.lockVideo(device), R.string.preview_msg_video_locked, false), ui.ivVideoLockVer, ui.ivVideoLockHor);
        onClick(v -> command(s -> s.setMicrophone(device, device.params.voiceMicrophone != 1), 0, false), ui.ivMicVer, ui.ivMicHor);
        onClick(v -> command(s -> s.switchCamera(device, (Math.max(device.params.camNumIndex, 0) + 1)
                % device.params.getCamCount(device)), 0, true), ui.switchCameraBtnVer, ui.switchCameraBtnHor);
        livePlayer = MediaPlayerFactory.create(ui.textureSurfaceView, this, 5);
        showState();
        if (DeviceFeatureUtils.isGpsSupported(device)) {
            panelView = ui.sportPanel;
            switchPanelMode(DalterexSDK.getModule(CameraService.class).gpsPanelMode);
            readLiveData();
        } else {
            ui.sportPanel.setVisibility(View.GONE);
        }
    }

    private static void onClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sends a control's command through the camera's driver off the main thread, then shows the
     * camera's state, and on success message done and (replay) its live picture again.
     */
    private void command(Function<CmdSender, CmdResult> cmd, int done, boolean replay) {
        CmdSender sender = DalterexSDK.getModule(CameraService.class).cmdSender;
        if (sender == null) {
            return;
        }
        AsyncTaskHelper.execute(() -> cmd.apply(sender).isSuccess(), ok -> {
            if (isActivityDestroyed()) {
                return;
            }
            showState();
            if (ok && replay) {
                playLive();
            }
            if (!ok || done != 0) {
                showToast(ok ? done : R.string.preview_msg_cmd_failed);
            }
        });
    }

    /** The driver reads the camera's live figures (GPS, tyres, voltage) about once a second while this screen stands. */
    private void readLiveData() {
        CmdSender sender = DalterexSDK.getModule(CameraService.class).cmdSender;
        if (sender != null && !isActivityDestroyed()) {
            AsyncTaskHelper.execute(() -> sender.readLiveData(device), () -> postDelayed(this::readLiveData, 1000));
        }
    }

    /** The camera's record and microphone state on the screen. */
    public void showState() {
        ActivityCameraPreviewBinding ui = getBinding();
        boolean rec = device.recordInfo.isStarted;
        ui.tvRecTitle.setText(rec ? R.string.comm_msg_rec_on_success : R.string.comm_msg_rec_off_success);
        ui.ivRecordVer.setImageResource(rec ? R.drawable.home_ic_rec : R.drawable.home_ic_un_rec);
        ui.ivRecordHor.setImageResource(rec ? R.drawable.home_ic_rec : R.drawable.home_ic_un_rec);
        ui.ivMicVer.setImageResource(device.params.voiceMicrophone == 1 ? R.drawable.video_btn_sr_on : R.drawable.video_btn_sr_off);
        ui.ivMicHor.setImageResource(device.params.voiceMicrophone == 1 ? R.drawable.video_btn_sr_on : R.drawable.video_btn_sr_off);
    }

    /** Plays the camera's live stream, as the remote player plays a clip. */
    public void playLive() {
        if (livePlayer != null && !TextUtils.isEmpty(device.streamLiveUrl) && device.isConnected()) {
            try {
                livePlayer.play(device.streamLiveUrl, 1);
            } catch (PlayerException e) {
                Logger.logException(TAG, e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playLive();
    }

    @Override
    protected void onPause() {
        if (livePlayer != null) {
            livePlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (livePlayer != null) {
            livePlayer.release();
        }
        AppConfig.liveCheckGpsPointList.clear();
        super.onDestroy();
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
