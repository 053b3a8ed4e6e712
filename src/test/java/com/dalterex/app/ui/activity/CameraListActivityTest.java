/*
 * Exercises the device list with devices saved straight into CameraService's store before the
 * screen opens. Each test builds the screen and lays out its RecyclerView at a fixed size so rows
 * exist. It then acts on a row, the per-row info sheet or the delete-all button. Results are read
 * back from CameraService as the current (stick) device and the saved list.
 */
package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.dialogs.BottomDeviceInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import startup.StartupTask;

/** The device list: saved devices, make one current, delete one, delete all from five. */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {

    private CameraService cameraService;

    @Before
    public void setUp() {
        // Startup is started and waited on so the SDK's modules exist before CameraService is
        // fetched.
        StartupTask startup = new StartupTask(RuntimeEnvironment.getApplication());
        startup.start();
        startup.waitReady();
        cameraService = DalterexSDK.getModule(CameraService.class);
    }

    /**
     * Saves Cam1 to CamN, and only Cam1 gets weight 1. Each version is long enough to be cut in
     * its row: the row keeps the first 20 characters, V1.0.0-2026-build-lo, and adds "...".
     */
    private void saveDevices(int count) {
        for (int i = 1; i <= count; i++) {
            Device device = new Device();
            device.deviceName = "Cam" + i;
            device.version = "V1.0.0-2026-build-long-version-" + i;
            device.weight = i == 1 ? 1 : 0;
            cameraService.devDao.save(device);
        }
    }

    private RecyclerView list(CameraListActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view);
        // Robolectric runs no layout pass by itself, so the list is measured and laid out at
        // exactly 1080×1920 to create its row views. Calling this again after a change shows the
        // current rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    @Test
    public void tappingARowMakesItTheCurrentDevice() {
        saveDevices(2);
        ActivityController<CameraListActivity> controller = Robolectric.buildActivity(CameraListActivity.class).setup();
        RecyclerView recyclerView = list(controller.get());
        assertEquals(2, recyclerView.getChildCount());
        // With only two devices the delete-all button stays hidden.
        assertFalse(controller.get().findViewById(R.id.tv_clean_all).isShown());
        android.widget.TextView version = recyclerView.getChildAt(0).findViewById(R.id.tv_camera_version);
        assertTrue(version.getText().toString().endsWith(" :V1.0.0-2026-build-lo..."));

        // Tapping the second row makes Cam2 current and closes the list.
        recyclerView.getChildAt(1).performClick();
        assertEquals("Cam2", cameraService.getStickDevice().deviceName);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void deletingFromTheInfoSheetRemovesTheDevice() {
        saveDevices(2);
        CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        list(activity).getChildAt(0).findViewById(R.id.iv_camera_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomDeviceInfoDialog sheet = null;
        // The info sheet is a dialog fragment; the loop keeps the last BottomDeviceInfoDialog it
        // finds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomDeviceInfoDialog) {
                sheet = (BottomDeviceInfoDialog) f;
            }
        }
        sheet.rootView.findViewById(R.id.tv_device_info_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting Cam1 leaves Cam2 as both the only device and the current one, and a fresh
        // layout shows one row.
        assertEquals(1, cameraService.getDeviceList().size());
        assertEquals("Cam2", cameraService.getStickDevice().deviceName);
        assertEquals(1, list(activity).getChildCount());
    }

    @Test
    public void fiveDevicesOfferDeleteAll() {
        saveDevices(5);
        CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_clean_all).getVisibility());
        activity.findViewById(R.id.tv_clean_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming delete-all empties the store and closes the screen.
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(cameraService.getDeviceList().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
