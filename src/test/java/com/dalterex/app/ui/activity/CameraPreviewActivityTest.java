package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.device.ConnectDeviceUseCaseTest;
import standin.camera.CameraServer;

/** The preview opened after a connect shows the stand-in camera's state and opens its album. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

    private CameraServer camera;

    @After
    public void tearDown() {
        camera.stop();
    }

    @Test
    public void showsTheConnectedCamerasState() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        camera = new CameraServer();
        camera.battery = 55;
        camera.recording = true;
        camera.start();
        CameraHost.set(camera.host());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Device device = ConnectDeviceUseCaseTest.connect();
        assertNotNull(device);

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        assertEquals("N1", preview.getBinding().tvTitleVer.getText().toString());
        assertEquals("55%", preview.getBinding().tvCameraBatteryValueVer.getText().toString());
        assertEquals(preview.getString(R.string.comm_msg_rec_on_success), preview.getBinding().tvRecTitle.getText().toString());
        assertEquals(preview.getString(R.string.shell_sd_ok), preview.getBinding().tvSdcardVer.getText().toString());

        preview.findViewById(R.id.tv_album_ver).performClick();
        assertEquals(CameraAlbumNewActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        device.camCount = 2;
        preview.findViewById(R.id.tv_album_ver).performClick();
        assertEquals(CameraAlbumCategoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADeviceThePreviewDoesNotOpen() {
        camera = new CameraServer();
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        assertTrue(Robolectric.buildActivity(CameraPreviewActivity.class).setup().get().isFinishing());
    }
}
