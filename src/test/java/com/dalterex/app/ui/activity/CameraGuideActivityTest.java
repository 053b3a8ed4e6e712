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
        // the phone joins the camera's Wi-Fi
        android.net.wifi.WifiInfo joined = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Cam01");
        shadowOf(joined).setNetworkId(1);
        shadowOf((android.net.wifi.WifiManager) guide.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(joined);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) guide.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        }
        for (int i = 0; i < 500 && !guide.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        VWifiInfo wifi = (VWifiInfo) shadowOf(guide).getResultIntent().getSerializableExtra("device_wifi_info");
        assertEquals("Cam01", wifi.ssid);
    }
}
