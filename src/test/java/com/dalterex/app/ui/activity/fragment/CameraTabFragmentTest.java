package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.fragment.v1.HomeV1Fragment;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import standin.camera.CameraServer;

/** The camera home tab in MainActivity, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabFragmentTest {

    private CameraServer camera;
    private CameraService cameraService;

    @Before
    public void setUp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        cameraService = DalterexSDK.getModule(CameraService.class);
        camera = new CameraServer();
        camera.battery = 64;
        camera.start();
        CameraHost.set(camera.host());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Device savedDevice() {
        Device device = new Device();
        device.deviceName = "My car";
        device.model = "N1";
        device.ssid = "CAM-N1";
        device.weight = 1;
        cameraService.devDao.save(device);
        return device;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void noDeviceShowsTheAddCameraPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_camera_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.exist_camera_layout).getVisibility());
    }

    @Test
    public void connectShowsTheCamerasStateAndOpensThePreview() throws Exception {
        camera.recording = true;
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the phone is on the camera's Wi-Fi: the tab connects by itself on resume
        await(() -> cameraService.isCurDevConnected());
        await(() -> text(main, R.id.btn_camera_conn).equals(main.getString(R.string.comm_btn_into_camera)));
        assertEquals("My car", text(main, R.id.tv_camera_name));
        assertEquals("N1", text(main, R.id.tv_camera_model));
        assertEquals("64%", text(main, R.id.tv_camera_battery_value));
        assertEquals(main.getString(R.string.comm_msg_rec_on_success), text(main, R.id.tv_record_status));
        assertEquals(View.GONE, main.findViewById(R.id.tv_sdcard_error).getVisibility());

        main.findViewById(R.id.btn_camera_conn).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        while (preview != null && !CameraPreviewActivity.class.getName().equals(preview.getComponent().getClassName())) {
            preview = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(preview);
    }

    @Test
    public void aFailedDiscoveryOffersTheConnectHelp() throws Exception {
        savedDevice();
        camera.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.iv_camera_conn_exp_right).getVisibility() == View.VISIBLE);
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotNull(help.findViewById(com.dalterex.base.R.id.tv_help_retry));

        camera.start();
        CameraHost.set(camera.host());
        help.findViewById(com.dalterex.base.R.id.tv_help_retry).performClick();
        await(() -> cameraService.isCurDevConnected());
    }

    @Test
    public void aCardThatNeedsFormattingIsFormattedWhileRecordingPauses() throws Exception {
        camera.recording = true;
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> cameraService.isCurDevConnected());
        cameraService.curConnectedDevice.status.hasNeedFormatAlterMessage = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.dalterex.app.core.fw.msg.CameraEBusMsg<>(589832, cameraService.curConnectedDevice));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        camera.requests.clear();
        ask.findViewById(R.id.btn_dialog_confirm).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && camera.recording
                && camera.requests.stream().anyMatch(r -> r.contains("cmd=" + app.device.util.NvtConstants.CMD_FORMAT)));
        String requests = String.join(" ", camera.requests);
        assertTrue(requests, requests.indexOf("cmd=" + app.device.util.NvtConstants.CMD_RECORD + "&par=0")
                < requests.indexOf("cmd=" + app.device.util.NvtConstants.CMD_FORMAT));
        assertTrue(camera.recording);
    }

    @Test
    public void anAddedCameraShowsOnTheTabAtOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_add_camera).performClick();
        await(() -> cameraService.isCurDevConnected());
        await(() -> main.findViewById(R.id.exist_camera_layout).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.comm_btn_into_camera), text(main, R.id.btn_camera_conn));
        assertEquals("N1", text(main, R.id.tv_camera_model));
    }

    @Test
    public void aCameraThatStopsAnsweringIsShownAsLostOnTheTabAndTheOpenAlbum() throws Exception {
        savedDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> text(main, R.id.btn_camera_conn).equals(main.getString(R.string.comm_btn_into_camera)));
        main.findViewById(R.id.btn_camera_conn).performClick();
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.tv_album_ver).performClick();
        CameraAlbumNewActivity albumScreen = Robolectric.buildActivity(CameraAlbumNewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        await(() -> !albumScreen.getSupportFragmentManager().getFragments().isEmpty());
        CameraAlbumFragment album = (CameraAlbumFragment) albumScreen.getSupportFragmentManager().getFragments().get(0);
        RemoteAlbumListLayout photos = (RemoteAlbumListLayout) album.imageLayout;
        await(() -> photos.getFileCount() == 1);

        // the camera goes away; deleting a photo gets no answer
        camera.stop();
        photos.onViewClick(null);
        photos.onLoad();
        photos.bottomMenuView.findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        await(albumScreen::isFinishing);
        assertEquals(main.getString(R.string.comm_msg_camera_disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.comm_btn_conn_camera), text(main, R.id.btn_camera_conn));
    }

    @Test
    public void aThemeV1AppShowsTheV1HomeWithTheCameraTabFirst() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.hfkeyr);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeV1Fragment home = (HomeV1Fragment) main.tabs.get(0).fragment;
        assertTrue(home.getChildFragmentManager().getFragments().get(0) instanceof CameraTabFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_camera_layout).getVisibility());
        assertTrue(home.albumLayout.isShown());
    }
}
