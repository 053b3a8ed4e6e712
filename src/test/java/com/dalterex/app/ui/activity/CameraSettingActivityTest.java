/*
 * Drives the camera settings screen under Robolectric against camera servers that each test starts
 * and then stops in a finally block. Every test reaches the screen the same way: the preview opens
 * from the camera tab, its settings button is clicked, and the intent the preview started is used
 * to build and set up the settings activity. The screen fills in from the server's replies, so
 * tests pump the main looper and wait until the expected rows or views appear.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.BargraphView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.camera.CameraServer;
import standin.camera.MStarCameraServer;

/** The settings screen of a stand-in camera, opened from its preview: listing and changing a setting, the device codes. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    /**
     * Builds the settings activity from the exact intent the preview recorded as started, so it
     * gets whatever extras the preview passes; setup runs it through create, start and resume.
     */
    private static CameraSettingActivity openFromPreview(String host) throws Exception {
        CameraPreviewActivity preview = CameraPreviewActivityTest.openFromCameraTab(host);
        preview.findViewById(R.id.tv_setting_ver).performClick();
        return Robolectric.buildActivity(CameraSettingActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls for up to ten seconds and idles the main looper each round so posted UI updates run.
     * It returns the row once the row for the key shows the text in its second child, or fails
     * with an AssertionError naming the key and the text.
     */
    private static LinearLayout await(CameraSettingActivity screen, String key, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // A null row counts as not loaded yet and is polled again rather than failing.
            LinearLayout row = (LinearLayout) screen.rowOf(key);
            if (row != null && text.equals(((TextView) row.getChildAt(1)).getText().toString())) {
                return row;
            }
            // The short sleep gives other threads time between looper drains.
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + key + " showing " + text);
    }

    @Test
    public void choosingAnOptionChangesItOnTheCamera() throws Exception {
        CameraServer camera = new CameraServer();
        camera.start();
        try {
            CameraSettingActivity screen = openFromPreview(camera.host());
            // Waits for the 9036 row to read 3 min before clicking it, so the click acts on loaded
            // values.
            LinearLayout row = await(screen, "9036", "3 min");
            assertTrue(screen.listView.getChildCount() >= 3);

            row.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(dialog);
            // Picking index 2 must turn the row into 5 min and store "2" on the server, so the
            // value written is the chosen item's index as text.
            shadowOf(dialog).clickOnItem(2);

            await(screen, "9036", "5 min");
            assertEquals("2", camera.settings.get("9036"));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void aCameraWithImeiAndIccidShowsTheirCodes() throws Exception {
        MStarCameraServer camera = new MStarCameraServer();
        camera.menu.put("Camera.Menu.IMEI", "860000000000017");
        camera.menu.put("Camera.Menu.ICCID", "89860000000000000017");
        camera.start();
        try {
            CameraSettingActivity screen = openFromPreview(camera.host());
            shadowOf(Looper.getMainLooper()).idle();
            // A non-null drawable in each image view shows that the IMEI and ICCID codes from the
            // server's menu were turned into images.
            assertNotNull(((ImageView) screen.findViewById(R.id.imei_iv)).getDrawable());
            assertNotNull(((ImageView) screen.findViewById(R.id.iccid_iv)).getDrawable());
        } finally {
            camera.stop();
        }
    }

    @Test
    public void anMStarGpsCamerasSettingsShowItsSatelliteSignalsAsTheyChange() throws Exception {
        MStarCameraServer camera = new MStarCameraServer();
        camera.start();
        try {
            CameraPreviewActivity preview = CameraPreviewActivityTest.openFromCameraTab(camera.host());
            // Waits until the preview shows its panel and holds a GPS signal array, so the
            // settings screen opens with satellite data already present.
            CameraPreviewActivityTest.live(() -> preview.panelView.isShown() && preview.device.status.gpsSignalArray != null);
            preview.findViewById(R.id.tv_setting_ver).performClick();
            CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class,
                    shadowOf(preview).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            BargraphView bars = screen.findViewById(R.id.bargraph_view);
            assertTrue(bars.isShown());
            // Eight bars are expected. The copy taken here is compared two seconds later to show
            // the values are replaced while the screen stays open and the count stays the same.
            assertEquals(8, bars.values.size());
            List<Float> before = new ArrayList<>(bars.values);
            CameraPreviewActivityTest.seconds(2);
            assertEquals(8, bars.values.size());
            assertNotEquals(before, bars.values);
        } finally {
            camera.stop();
        }
    }
}
