package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.zxingscan.ScanQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import startup.StartupTask;

/** The add-camera guide: two steps, and a scanned Wi-Fi QR code (S=ssid&P=pwd) comes back as the camera's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class CameraGuideActivityTest {

    @Test
    public void aScannedWifiCodeIsReturned() {
        StartupTask startup = new StartupTask(RuntimeEnvironment.getApplication());
        startup.start();
        startup.waitReady();
        CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_add_camera).performClick();
        assertEquals(guide.getString(R.string.dlg_add_camera_title2), ((TextView) guide.findViewById(R.id.iv_hint_title)).getText());

        guide.findViewById(R.id.iv_btn_scan_camera).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(guide).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S=Cam01&P=12345678"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        VWifiInfo wifi = (VWifiInfo) shadowOf(guide).getResultIntent().getSerializableExtra("device_wifi_info");
        assertEquals("Cam01", wifi.ssid);
    }
}
