package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.camera.CameraServer;
import standin.camera.MStarCameraServer;

/** The preview, opened from the camera tab on the stand-in cameras: state, live picture, controls, album and settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

    private CameraServer camera;
    private MStarCameraServer mstar;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
        if (mstar != null) {
            mstar.stop();
        }
    }

    /**
     * As a user opens the preview: the phone is on the camera's Wi-Fi, the main screen's camera
     * tab connects the camera at host, and its connect button opens the preview.
     */
    public static CameraPreviewActivity openFromCameraTab(String host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        CameraHost.set(host);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        Device saved = new Device();
        saved.ssid = "CAM-N1";
        saved.weight = 1;
        cameraService.devDao.save(saved);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView connect = main.findViewById(R.id.btn_camera_conn);
        await(() -> cameraService.isCurDevConnected() && connect.getText().toString().equals(main.getString(R.string.comm_btn_into_camera)));
        connect.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !CameraPreviewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        return Robolectric.buildActivity(CameraPreviewActivity.class, next).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheCamerasStateAndLivePictureAndOpensItsAlbumAndSettings() throws Exception {
        camera = new CameraServer();
        camera.battery = 55;
        camera.recording = true;
        camera.start();
        CameraPreviewActivity preview = openFromCameraTab(camera.host());
        // a new camera is named by its Wi-Fi
        assertEquals("CAM-N1", preview.getBinding().tvTitleVer.getText().toString());
        assertEquals("55%", preview.getBinding().tvCameraBatteryValueVer.getText().toString());
        assertEquals(preview.getString(R.string.comm_msg_rec_on_success), preview.getBinding().tvRecTitle.getText().toString());
        assertEquals(preview.getString(R.string.shell_sd_ok), preview.getBinding().tvSdcardVer.getText().toString());
        // the camera's live stream plays in the preview's surface
        await(() -> preview.livePlayer.isPlaying());
        assertEquals("http://" + camera.host() + "/live", preview.livePlayer.getUrl());

        preview.findViewById(R.id.tv_album_ver).performClick();
        assertEquals(CameraAlbumNewActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.device.camCount = 2;
        preview.findViewById(R.id.tv_album_ver).performClick();
        assertEquals(CameraAlbumCategoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.findViewById(R.id.tv_setting_ver).performClick();
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAlbumPutsTheCameraIntoPlaybackModeAndBack() throws Exception {
        camera = new CameraServer();
        camera.start();
        CameraPreviewActivity preview = openFromCameraTab(camera.host());
        preview.findViewById(R.id.tv_album_ver).performClick();
        ActivityController<CameraAlbumNewActivity> album = Robolectric.buildActivity(CameraAlbumNewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup();
        await(() -> camera.mode == 2);
        album.get().getOnBackPressedDispatcher().onBackPressed();
        await(() -> camera.mode == 1 && album.get().isFinishing());
    }

    @Test
    public void recordSnapshotAndMicrophoneWorkTheCamera() throws Exception {
        camera = new CameraServer();
        camera.recording = true;
        camera.start();
        CameraPreviewActivity preview = openFromCameraTab(camera.host());
        int files = camera.files.size();
        // a one-camera Novatek camera without a lock command: no lock, no switch
        assertEquals(View.GONE, preview.getBinding().layoutVideoLockVer.getVisibility());
        assertEquals(View.GONE, preview.getBinding().switchCameraBtnVer.getVisibility());

        preview.getBinding().ivRecordVer.performClick();
        await(() -> preview.getBinding().tvRecTitle.getText().toString().equals(preview.getString(R.string.comm_msg_rec_off_success)));
        assertFalse(camera.recording);
        assertEquals(files + 1, camera.files.size());
        preview.getBinding().ivRecordHor.performClick();
        await(() -> camera.recording && preview.device.recordInfo.isStarted);

        preview.getBinding().ivSnapshotVer.performClick();
        await(() -> preview.getString(R.string.comm_btn_snapshot_success).equals(toast()));
        assertTrue(camera.files.get(camera.files.size() - 1).fpath.contains("\\PHOTO\\"));

        assertEquals(View.VISIBLE, preview.getBinding().ivMicVer.getVisibility());
        preview.getBinding().ivMicVer.performClick();
        await(() -> "0".equals(camera.settings.get("2007")) && preview.device.params.voiceMicrophone == 0);

        camera.cardInserted = false; // a refused command says so
        preview.getBinding().ivSnapshotVer.performClick();
        await(() -> preview.getString(R.string.preview_msg_cmd_failed).equals(toast()));
    }

    @Test
    public void aTwoCameraMStarCameraLocksTheClipAndSwitchesItsPicture() throws Exception {
        mstar = new MStarCameraServer();
        mstar.rearCamera = true;
        mstar.menu.put("Camera.Menu.Capability", "0001");
        mstar.start();
        CameraPreviewActivity preview = openFromCameraTab(mstar.host());
        await(() -> preview.livePlayer.isPlaying());
        assertEquals("http://" + mstar.host() + "/cgi-bin/liveMJPEG", preview.livePlayer.getUrl());

        preview.getBinding().switchCameraBtnVer.performClick();
        await(() -> "rear".equals(mstar.camid) && preview.device.params.camNumIndex == 1);
        await(() -> preview.livePlayer.isPlaying());

        long before = System.currentTimeMillis() / 1000 * 1000;
        preview.getBinding().ivRecordVer.performClick();
        await(() -> mstar.recording && preview.device.recordInfo.isStarted);
        preview.getBinding().ivVideoLockVer.performClick();
        await(() -> preview.getString(R.string.preview_msg_video_locked).equals(toast()));
        assertTrue(mstar.locked);
        preview.getBinding().ivRecordVer.performClick();
        // the screen shows the stop once the camera has answered it (and added the clip)
        await(() -> preview.getString(R.string.comm_msg_rec_off_success).equals(preview.getBinding().tvRecTitle.getText().toString()));
        assertFalse(mstar.recording);
        // the locked clip is an event file with the time it was stopped
        List<MStarCameraServer.CamFile> events = mstar.folders.get("Event");
        MStarCameraServer.CamFile clip = events.get(events.size() - 1);
        assertTrue(clip.path, clip.path.contains("/EMER"));
        long stopped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(clip.time).getTime();
        assertTrue(clip.time, stopped >= before && stopped <= new Date().getTime());
        assertTrue(clip.duration >= 1);

        preview.getBinding().ivMicHor.performClick();
        await(() -> "OFF".equals(mstar.menu.get("Camera.Menu.Microphone")));
    }

    @Test
    public void withoutADeviceThePreviewDoesNotOpen() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        assertTrue(Robolectric.buildActivity(CameraPreviewActivity.class).setup().get().isFinishing());
    }
}
