/*
 * Walks the add-camera flow from the main screen. The add button opens the camera guide for a
 * result, the guide opens the QR scanner, and the scanner decodes a Wi-Fi code from a picked image
 * file. Until the phone joins the camera's Wi-Fi no camera answers, because the camera host points
 * at a port nothing listens on. The test then starts a local camera server, reports the camera's
 * SSID as the joined Wi-Fi and fires the network callbacks. The guide then finishes with a result
 * that the main screen turns into a saved, connected device. Native graphics mode lets the QR
 * image be drawn into a real bitmap and decoded.
 */
package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.zxingscan.ScanQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import app.timer.BitmapUtils;
import standin.camera.CameraServer;

/** The add-camera guide from the camera tab: its Wi-Fi QR code (S=ssid&P=pwd) joins the camera's Wi-Fi and adds the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraGuideActivityTest {

    @Test
    public void aScannedWifiCodeJoinsTheCamerasWifiAndAddsTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Binding port 0 picks a free port, and closing it straight away leaves nothing listening
        // there, so connections to the camera host are refused until the host is switched below.
        try (ServerSocket closed = new ServerSocket(0)) {
            CameraHost.set("127.0.0.1:" + closed.getLocalPort()); // no camera reachable before its Wi-Fi is joined
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_add_camera).performClick();
        ShadowActivity.IntentForResult guideStart = null;
        // The guide starts for a result some time after the click, so this polls up to 500 times
        // at 20 ms, about 10 s, draining the main looper each round.
        for (int i = 0; i < 500 && guideStart == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            guideStart = shadowOf(main).getNextStartedActivityForResult();
        }
        assertEquals(CameraGuideActivity.class.getName(), guideStart.intent.getComponent().getClassName());

        CameraGuideActivity guide = Robolectric.buildActivity(CameraGuideActivity.class, guideStart.intent).setup().get();
        assertTrue(guide.ivBtnScanCamera.isShown());
        // Pressing add camera inside the guide changes its hint title, while the scan button stays
        // shown.
        guide.findViewById(R.id.btn_add_camera).performClick();
        assertEquals(guide.getString(R.string.dlg_add_camera_title2), ((TextView) guide.findViewById(R.id.iv_hint_title)).getText());
        assertTrue(guide.ivBtnScanCamera.isShown());

        guide.ivBtnScanCamera.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
        scanner.scanResultHandler.setBeepEnabled(false);
        // The album button picks an image instead of using the camera. The result handed back
        // carries the file URI of a QR image encoding SSID CAM-N1 and password 12345678.
        scanner.findViewById(com.dalterex.zxingscan.R.id.iv_local_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrImage(app, "S=CAM-N1&P=12345678"))));
        await(scanner::isFinishing);
        // The scanner's result intent is passed to the guide as the answer to its scan request.
        shadowOf(guide).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        // the phone joins the camera's Wi-Fi: now the camera answers
        CameraServer camera = new CameraServer();
        camera.start();
        try {
            CameraHost.set(camera.host());
            WifiInfo joined = ShadowWifiInfo.newInstance();
            shadowOf(joined).setSSID("CAM-N1");
            shadowOf(joined).setNetworkId(1);
            // The joined network's SSID matches the code's SSID, and its network id matches the
            // Network given to onAvailable. Each registered callback therefore sees the same
            // network the Wi-Fi manager reports.
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(joined);
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
            // The guide finishes by itself once the camera answers on its Wi-Fi.
            await(guide::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

            shadowOf(main).receiveResult(guideStart.intent, Activity.RESULT_OK, shadowOf(guide).getResultIntent());
            // Pausing and resuming the main screen after it receives the result lets it act on the
            // newly added camera.
            controller.pause().resume();
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            await(cameraService::isCurDevConnected);
            Device added = cameraService.curConnectedDevice;
            assertEquals("CAM-N1", added.ssid);
            assertEquals("12345678", added.wifiPwd);
            // The added device carries the SSID and password from the code, and it is the only
            // saved device.
            assertEquals(1, cameraService.getDeviceList().size());
        } finally {
            camera.stop();
        }
    }

    /**
     * Encodes text as a 300×300 black-on-white QR bitmap and writes it as PNG to a temp file in
     * the app's cache. PNG is lossless, so the quality argument of 100 does not change the image.
     */
    private static File qrImage(Application app, String text) throws Exception {
        Bitmap code = BitmapUtils.createQrCode(text, 300, 300, "utf-8", "M", "2", Color.BLACK, Color.WHITE);
        File file = File.createTempFile("wifi", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
