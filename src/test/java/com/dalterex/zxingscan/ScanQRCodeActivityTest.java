/*
 * Drives the QR scanner activity under Robolectric, checking what it returns through its result
 * code, result intent and finishing state. setUp grants the media and camera permissions, then
 * starts StartupTask and waits on it, so every test starts with the router and app start-up done.
 * The album tests click the album icon and answer the captured pick request with a file URI to a
 * PNG written by save. The scanner's answer only shows up after real time passes while the main
 * looper is run, so these tests poll by sleeping and idling in turns.
 */
package com.dalterex.zxingscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.xiaojinzi.component.Component;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.timer.BitmapUtils;
import startup.StartupTask;

/** The QR scanner opened by its route: a code read from a picked album image comes back as the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQRCodeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front because the shadow application otherwise reports these permissions as
        // not held when the scanner or the album pick checks them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // start is followed by waitReady, so the test body runs only after start-up has reported
        // ready.
        StartupTask startup = new StartupTask(app);
        startup.start();
        startup.waitReady();
    }

    @Test
    public void routeOpensTheScannerAndAnAlbumImageIsDecoded() throws Exception {
        // Resolves the route string through the Component router; the assert ties that route to
        // this activity class, so a renamed or re-registered route fails here first.
        Class<?> target = Component.getRouterBean("modzxingscan/scan_qr_code").getTargetClass();
        assertEquals(ScanQRCodeActivity.class, target);

        // setup runs create, start and resume, so the views exist and the SCAN_TITLE extra has
        // been read before the title check and the clicks.
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(
                ScanQRCodeActivity.class, new Intent(app, target).putExtra("SCAN_TITLE", "Scan")).setup();
        ScanQRCodeActivity activity = controller.get();
        assertEquals("Scan", activity.getTitleText());
        activity.scanResultHandler.setBeepEnabled(false); // the host has no beep sound to play

        activity.findViewById(R.id.iv_local_album).performClick();
        // getNextStartedActivityForResult captures the pick request, and receiveResult answers it
        // with that same intent so the result is delivered under the activity's own request code.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrImage("S=Cam01&P=12345678"))));
        waitUntilFinishing(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The decoded text comes back unchanged, so this string must equal the one qrImage drew
        // into the picture.
        assertEquals("S=Cam01&P=12345678", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        controller.destroy();
    }

    @Test
    public void anImageWithoutACodeKeepsTheScannerOpen() throws Exception {
        ActivityController<ScanQRCodeActivity> controller = Robolectric.buildActivity(ScanQRCodeActivity.class).setup();
        ScanQRCodeActivity activity = controller.get();
        activity.findViewById(R.id.iv_local_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A plain white 200 by 200 bitmap holds no code, so decoding finds nothing to return.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(save(blank))));
        // There is no finish to wait for, so the loop always runs its full 80 rounds of 25 ms,
        // about 2 seconds of idling, before checking that the activity is still open.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void manualInputIsReturnedAsTheResult() {
        ScanQRCodeActivity activity = Robolectric.buildActivity(ScanQRCodeActivity.class,
                new Intent(app, ScanQRCodeActivity.class).putExtra("IS_SUPPORT_INPUT_TEXT", true)).setup().get();
        activity.findViewById(R.id.tv_manual_input).performClick();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shown.findViewById(com.dalterex.app.R.id.et_dialog_input)).setText("S=Net&P=pw");
        shown.findViewById(com.dalterex.app.R.id.btn_dialog_confirm).performClick();
        // Confirming finishes the activity at once, with no looper wait, and the typed text is
        // returned under the same SCAN_RESULT key as a decoded code.
        assertTrue(activity.isFinishing());
        assertEquals("S=Net&P=pw", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    private File qrImage(String text) throws Exception {
        // Encodes the text as a 300 by 300 black-on-white QR bitmap and writes it to a PNG file
        // the pick result can point at.
        return save(BitmapUtils.createQrCode(text, 300, 300, "utf-8", "M", "2", Color.BLACK, Color.WHITE));
    }

    private File save(Bitmap bitmap) throws Exception {
        // createTempFile gives each call a new uniquely named file in the cache directory, so
        // images in one run never overwrite each other; PNG is lossless, so the pixels decode as
        // drawn.
        File file = File.createTempFile("qrcode", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Polls up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so
        // posted results are delivered; it stops early once the activity is finishing and fails
        // with the message only when the limit runs out.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the scanner closes with the code", activity.isFinishing());
    }
}
