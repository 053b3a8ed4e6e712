/*
 * Opens BtSearchActivity with one SLX e-dog in range and follows a tap on its row. The scan must
 * list the e-dog by name, and the tap must connect it and close the screen. The saved device must
 * carry the SLX protocol type, the e-dog use type and the data version the peripheral reports.
 */
package com.dalterex.app.device.bt.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.BleJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fakedev.ble.BleAir;
import fakedev.ble.SlxEdogPeripheral;

/** Finding and connecting an e-dog: an SLX one, which does not answer the SAD identify request. */
@RunWith(RobolectricTestRunner.class)
public class BtSearchActivityTest {

    @Before
    public void setUp() {
        BleJobs.startSdk();
        BleAir.add(new SlxEdogPeripheral("D0:AA:BB:CC:DD:02", "SLX_EDOG", 301, 2405));
    }

    @Test
    public void aTappedEdogIsConnectedWithTheProtocolItAnswersAndSaved() throws Exception {
        ActivityController<BtSearchActivity> screen = Robolectric.buildActivity(BtSearchActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.lv_bt_devices);
        // Scan results arrive through looper callbacks, so the count is polled while the main
        // looper is driven.
        BleJobs.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("SLX_EDOG", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // The screen finishing marks the end of the connect and save.
        BleJobs.waitFor(() -> screen.get().isFinishing());
        Device device = null;
        // Searches the saved list by MAC; if the device was never saved, device stays null and the
        // asserts below fail with a NullPointerException.
        for (Device d : cameraService.getDeviceList()) {
            if ("D0:AA:BB:CC:DD:02".equals(d.bssid)) {
                device = d;
            }
        }
        // 2 is the value the SLX service tests pass to connectByMacAddress, and 5 is the e-dog
        // type that the device sheet hands over.
        assertEquals(2, device.devApiType);
        assertEquals(5, device.getUseType());
        assertEquals("2405", device.edogVersion);
        assertTrue(device.isConnected());
        // Destroying the activity ends its lifecycle before the next test.
        screen.destroy();
    }
}
