package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.device.ConnectDeviceUseCaseTest;
import standin.camera.CameraServer;

/** The preview opened after a connect shows the stand-in camera's state. */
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
        String state = ((TextView) preview.findViewById(R.id.tv_screen_body)).getText().toString();
        assertTrue(state, state.contains("N1"));
        assertTrue(state, state.contains("55%"));
        assertTrue(state, state.contains(preview.getString(R.string.comm_msg_rec_on_success)));
        assertTrue(state, state.contains(preview.getString(R.string.shell_sd_ok)));
    }

    @Test
    public void withoutADeviceThePreviewDoesNotOpen() {
        camera = new CameraServer();
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        assertTrue(Robolectric.buildActivity(CameraPreviewActivity.class).setup().get().isFinishing());
    }
}
