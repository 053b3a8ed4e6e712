/*
 * Opens the Bluetooth search-and-connect dialog with BLE started but no camera to answer, feeds it
 * a device through its view model, and checks that connecting ends on the failure step with the
 * unable-to-connect title and that the failure step's button runs the retry action.
 */
package com.dalterex.app.device.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.service.BleJobs;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import search.BtSearchConnectCameraViewModel;

/** A camera that does not answer over Bluetooth: the dialog shows the failure step, and retry starts over. */
@RunWith(RobolectricTestRunner.class)
public class BtSearchConnectCameraDialogTest {

    @Test
    public void aFailedBluetoothConnectShowsTheFailureStepAndRetry() throws Exception {
        BleJobs.startSdk();   // no camera in range
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BtSearchConnectCameraViewModel viewModel = new BtSearchConnectCameraViewModel();
        BtSearchConnectCameraDialog dialog = new BtSearchConnectCameraDialog(activity, viewModel);
        // A one-element array, because the lambda cannot assign to a local variable but can set an
        // element of one.
        boolean[] retried = new boolean[1];
        dialog.setRetryAction(() -> retried[0] = true);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.rootView;
        // Before any device is chosen, the dialog shows its list step.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bt_list_contain).getVisibility());

        Device device = new Device();
        device.bssid = "E0:00:00:00:00:09";
        // setValue runs on the main thread; the idle that follows lets observers update the
        // dialog.
        viewModel.getDeviceLiveData().setValue(device);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.tv_connect_device).performClick();
        // The connect attempt runs off the main thread, so the test waits through BleJobs until
        // the error layout shows.
        BleJobs.waitFor(() -> root.findViewById(R.id.ll_error_contain).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.label_unable_connect_ble),
                ((TextView) root.findViewById(R.id.tv_title)).getText().toString());

        // This button on the failure step calls the retry action set above.
        root.findViewById(R.id.tv_connect_other_device2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retried[0]);
    }
}
