/*
 * Runs a firmware update end to end through MainActivity, against the cloud server that the rule
 * owns and a CameraServer. setUp starts the camera, saves a device record for its model and SSID,
 * and makes the Wi-Fi state readable. update() then publishes one firmware version and triggers
 * the offer from the firmware row while the phone is on another network. It then switches Wi-Fi to
 * the camera's SSID and accepts the second offer. The two tests compare the final toast, the
 * progress dialog and the camera's reported version, once for a normal file and once for an empty
 * one.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.camera.CameraServer;
import standin.cloud.CloudServerRule;

/** Firmware from the server, offered from the me tab and sent to the stand-in camera once the phone is on its Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateDialogTest {

    /**
     * JUnit rule that owns the cloud server; update() registers files and version entries on it
     * before the activity is built.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * Started before and stopped after every test; its version field is what the tests read to see
     * whether the upload landed.
     */
    private final CameraServer camera = new CameraServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        camera.start();
        // Points the app's camera connection at this server's host, which exists only once start()
        // has run.
        CameraHost.set(camera.host());
        Device device = new Device();
        device.model = "N1";
        device.ssid = "CAM-N1";
        device.weight = 1;
        // The record ties model N1 to SSID CAM-N1; the version entry in update() uses the same
        // model, and joinWifi("CAM-N1") matches this SSID.
        DalterexSDK.getModule(CameraService.class).devDao.save(device);
        // Android reports the connected SSID only to apps that hold location permission while
        // location is on, so both are set here.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /**
     * Makes WifiManager report a connection to the given SSID, which the app reads when it
     * resumes.
     */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Accepts the firmware offer shown after the given dialog. */
    private static AlertDialog acceptOffer(AlertDialog before) throws InterruptedException {
        // A null before lets any dialog pass, while a previous offer is skipped until a new dialog
        // appears. ProgressDialog is a subclass of AlertDialog, so it is ruled out here, or the
        // upload progress could be clicked as if it were an offer.
        CloudServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return offer;
    }

    /**
     * The server offers the file as N1_V1.1.0; away from the camera the me tab's firmware row finds
     * it and asks to connect first; back on the camera's Wi-Fi the camera tab connects, offers it
     * again and sends it. Returns the dialog last shown, once the outcome's toast is up.
     */
    private Dialog update(String name, byte[] firmware) throws Exception {
        // The bytes are served under the given name, and the version entry's downloadUrl points at
        // that same name under /storage/device/.
        cloud.server.addFile(1, 1, 1, 0, name, firmware);
        JsonObject fw = new JsonObject();
        fw.addProperty("model", "N1");
        fw.addProperty("version", "N1_V1.1.0");
        fw.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/device/" + name);
        cloud.server.versions.add(fw);
        // HOME is not the saved SSID CAM-N1, so the first accepted offer ends with the
        // connect-first toast instead of a transfer.
        joinWifi("HOME");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().tabLayout.getTabAt(2).select();
        // Runs the work the tab switch posted to the main looper before the firmware row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.rl_fw_upgrade).performClick();
        // The first offer is kept so that the second acceptOffer waits for a different dialog.
        AlertDialog offer = acceptOffer(null);
        CloudServerRule.await(() -> main.get().getString(R.string.network_conn_first).equals(ShadowToast.getTextOfLatestToast()));

        joinWifi("CAM-N1");
        main.pause().resume(); // back from the Wi-Fi settings: that return is left alone
        main.pause().resume(); // the next return connects
        acceptOffer(offer);
        // Clears the connect-first toast, so the wait below ends only on the toast from the
        // transfer.
        ShadowToast.reset();
        CloudServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // At this point the latest dialog is the upload's ProgressDialog, which the first test
        // casts and inspects.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCameraTakesTheFirmwareWhileTheUploadShowsItsProgress() throws Exception {
        // 5000 zero bytes make a non-empty file, which the camera accepts.
        ProgressDialog progress = (ProgressDialog) update("N1_V1.1.0.bin", new byte[5000]);
        assertEquals(app.getString(R.string.update_msg_success), ShadowToast.getTextOfLatestToast());
        // Progress ends at 100 and the dialog is dismissed when the transfer finishes.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // The camera takes the version string from the server entry, N1_V1.1.0, not from the file
        // name.
        assertEquals("N1_V1.1.0", camera.version);
    }

    @Test
    public void anEmptyFileIsRefusedByTheCamera() throws Exception {
        // The file name differs, but update() still publishes version N1_V1.1.0, so only the empty
        // byte array changes the outcome.
        update("N1_V1.1.1.bin", new byte[0]);
        assertEquals(app.getString(R.string.update_msg_refused), ShadowToast.getTextOfLatestToast());
        // N1_V1.0.0 is what the camera reports before any update, so a refused file leaves it
        // unchanged.
        assertEquals("N1_V1.0.0", camera.version);
    }
}
