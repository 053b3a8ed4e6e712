/*
 * Shows SelectDeviceBottomDialog over a CameraListActivity once the app's StartupTask is ready,
 * lays its list out by hand, and checks the two rows. The camera row shows a description, while
 * the e-dog row hides its cover image and carries the e-dog title. Tapping the e-dog row must pass
 * a DeviceSelectorTab of type 5 to the callback exactly once and dismiss the sheet.
 */
package com.dalterex.app.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import startup.StartupTask;

/** The device-type sheet of the add button: a camera row and an e-dog row; a tap closes it and hands over the type. */
@RunWith(RobolectricTestRunner.class)
public class SelectDeviceBottomDialogTest {

    @Test
    public void pickingTheEdogRowGivesTypeFive() {
        StartupTask startup = new StartupTask(RuntimeEnvironment.getApplication());
        startup.start();
        // waitReady blocks until startup finishes, so the activity is built on an initialised app.
        startup.waitReady();
        BaseActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        List<DeviceSelectorTab> picked = new ArrayList<>();
        SelectDeviceBottomDialog sheet = new SelectDeviceBottomDialog(activity, picked::add);
        sheet.show();
        // Showing the sheet leaves work pending on the main looper, and idling runs it so the
        // sheet's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = sheet.rootView.findViewById(R.id.recycler_view);
        // A RecyclerView creates its rows only while laying out, so it is measured 1080 wide and
        // laid out by hand; without that, getChildCount could be 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getChildCount());
        View camera = rows.getChildAt(0);
        View edog = rows.getChildAt(1);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_device_desc).getVisibility());
        assertEquals(View.GONE, edog.findViewById(R.id.iv_device_cover).getVisibility());
        assertEquals(activity.getString(R.string.title_hud_edgo), ((TextView) edog.findViewById(R.id.tv_device_name)).getText());

        edog.performClick();
        // The dismiss and the callback may be posted, so idling lets them run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        assertEquals(5, picked.get(0).getDeviceType());
        // Either state counts as closed, because the dismiss may still be under way or already
        // done.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
