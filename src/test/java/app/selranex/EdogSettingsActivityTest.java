/*
 * Opens EdogSettingsActivity for a saved e-dog that BleAir advertises, then checks what the screen
 * reads from and writes to the SadEdogPeripheral. setUp starts the BLE SDK jobs, adds the
 * peripheral to the air and saves a matching device record. Each test launches the screen with the
 * saved devUuid and waits on BleJobs until the five parameter rows are filled.
 */
package app.selranex;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.BleJobs;
import com.dalterex.app.ui.widget.config.ConfigTableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fakedev.ble.BleAir;
import fakedev.ble.SadEdogPeripheral;

/** The e-dog settings screen, for a saved SAD e-dog that is in range but not connected yet. */
@RunWith(RobolectricTestRunner.class)
public class EdogSettingsActivityTest {

    /**
     * This is both the peripheral's address and the saved record's bssid; devUuid is the same hex
     * without the colons.
     */
    private static final String MAC = "C0:AA:BB:CC:DD:01";
    private SadEdogPeripheral edog;
    private Device saved;

    @Before
    public void setUp() {
        BleJobs.startSdk();
        // The last argument is the value the info table shows in its third row.
        edog = new SadEdogPeripheral(MAC, "SAD_EDOG", false, 12, 10205);
        // Added to BleAir so the screen's scan can find it.
        BleAir.add(edog);
        saved = new Device();
        saved.bssid = MAC;
        saved.devUuid = "C0AABBCCDD01";
        saved.deviceName = "My e-dog";
        saved.devApiType = 1;
        saved.setUseType(EdogConnector.USE_TYPE_EDOG);
        DalterexSDK.getModule(CameraService.class).saveDevice(saved, false);
    }

    @Test
    public void connectsShowsTheSettingsAndSendsAChangedValue() throws Exception {
        ActivityController<EdogSettingsActivity> screen = Robolectric.buildActivity(EdogSettingsActivity.class,
                new Intent().putExtra("devUuid", saved.devUuid)).setup();
        LinearLayout params = screen.get().findViewById(R.id.ll_edog_params);
        // The five parameter rows appear only after the device has been read, and waitFor blocks
        // until then.
        BleJobs.waitFor(() -> params.getChildCount() == 5);
        LinearLayout info = screen.get().findViewById(R.id.ll_edog_info);
        // The text view in the third info row shows the value given to the peripheral.
        assertEquals("10205", ((TextView) ((ConfigTableView) info.getChildAt(2)).findViewById(R.id.tv_config_text)).getText().toString());

        ConfigTableView light = (ConfigTableView) params.getChildAt(1);
        // Row 1 is the light setting, read from the peripheral as "middle".
        assertEquals("middle", light.getText().toString());
        light.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 3; the row then reads "high" and the peripheral's light becomes 3,
        // so the list index is the value sent.
        choice.getListView().performItemClick(null, 3, 3);
        BleJobs.waitFor(() -> "high".contentEquals(light.getText()));
        assertEquals(3, edog.light);
        screen.destroy();
    }

    @Test
    public void syncBringsTheDevicesTrackIntoTheList() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five records whose first fields lie 5 apart, with all other fields equal.
            edog.records.add(new SadEdogPeripheral.Record(1735700000L + i * 5, 11345678, 2234567, 50, 10));
        }
        ActivityController<EdogSettingsActivity> screen = Robolectric.buildActivity(EdogSettingsActivity.class,
                new Intent().putExtra("devUuid", saved.devUuid)).setup();
        LinearLayout params = screen.get().findViewById(R.id.ll_edog_params);
        BleJobs.waitFor(() -> params.getChildCount() == 5);
        screen.get().findViewById(R.id.btn_edog_sync).performClick();
        TextView tracks = screen.get().findViewById(R.id.tv_edog_tracks);
        // The five records are expected to sync into a single track, shown as the count after ":
        // ".
        BleJobs.waitFor(() -> tracks.getText().toString().endsWith(": 1"));
        screen.destroy();
    }
}
