package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.device.ConnectDeviceUseCaseTest;

/** The settings screen of a connected stand-in camera: listing and changing a setting. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    private final ConnectDeviceUseCaseTest connectTest = new ConnectDeviceUseCaseTest();

    @Before
    public void setUp() throws Exception {
        connectTest.setUp();
        ConnectDeviceUseCaseTest.connect();
    }

    @After
    public void tearDown() {
        connectTest.tearDown();
    }

    private static LinearLayout await(CameraSettingActivity screen, String key, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout row = (LinearLayout) screen.rowOf(key);
            if (row != null && text.equals(((TextView) row.getChildAt(1)).getText().toString())) {
                return row;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + key + " showing " + text);
    }

    @Test
    public void choosingAnOptionChangesItOnTheCamera() throws Exception {
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        LinearLayout row = await(screen, "9036", "3 min");
        assertTrue(screen.listView.getChildCount() >= 3);

        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(2);

        await(screen, "9036", "5 min");
        assertEquals("2", connectTest.camera.settings.get("9036"));
    }
}
