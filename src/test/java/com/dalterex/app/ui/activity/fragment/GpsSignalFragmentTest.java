/*
 * Checks that GpsSignalFragment on CameraSettingActivity turns the connected device's GPS signal
 * strings into bar values. It also checks that the values are replaced when an EventBus message
 * arrives, and that later messages are ignored once the activity is destroyed.
 * ConnectDeviceUseCaseTest supplies the setup and teardown around the test and its static connect
 * supplies the Device.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.ui.activity.CameraSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.device.ConnectDeviceUseCaseTest;

/** The GPS signal graph on the settings screen of a camera that reports satellite signals. */
@RunWith(RobolectricTestRunner.class)
public class GpsSignalFragmentTest {
    /**
     * Helper instance used only so that its setUp and tearDown run before and after each test
     * here.
     */
    private final ConnectDeviceUseCaseTest connectTest = new ConnectDeviceUseCaseTest();

    @Before
    public void setUp() throws Exception {
        connectTest.setUp();
    }

    @After
    public void tearDown() {
        connectTest.tearDown();
    }

    @Test
    public void theGraphShowsTheSignalsAndFollowsTheCamerasUpdatesUntilClosed() throws Exception {
        Device device = ConnectDeviceUseCaseTest.connect();
        // "x" is not a number, and the assertion below shows it becomes 0, so the three strings
        // give 35, 20 and 0.
        device.status.gpsSignalArray = new String[]{"35", "20", "x"};
        ActivityController<CameraSettingActivity> controller = Robolectric.buildActivity(CameraSettingActivity.class).setup();
        // Drains the main looper so that work posted during setup has run before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GpsSignalFragment fragment = (GpsSignalFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.camera_setting_gps);
        assertNotNull(fragment);
        assertEquals(Arrays.asList(35f, 20f, 0f), fragment.bargraphView.values);

        // The payload is a comma-separated string, and its four values replace the earlier three
        // rather than being added to them.
        EventBus.getDefault().post(new CameraEBusMsg<>(265732, "41,38,12,7"));
        assertEquals(Arrays.asList(41f, 38f, 12f, 7f), fragment.bargraphView.values);

        // After destroy, posting "1" leaves the list at four values, so the destroyed fragment no
        // longer follows these messages.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new CameraEBusMsg<>(265732, "1"));
        assertEquals(4, fragment.bargraphView.values.size());
    }
}
