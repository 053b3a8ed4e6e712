/*
 * Writes a five-line track file under the user track folder, loads it as a DevTrack and opens the
 * statistics screen with it in setUp; each test then reads the figures or uses the more menu.
 * popup() returns the latest popup window, so after each menu click it reaches the popup that
 * click opened.
 */
package com.dalterex.app.device.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.ui.fw.provider.FileProviderCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.device.util.DeviceFeatureUtils;
import app.timer.IntentExtras;
import util.FileNameUtil;

/** One local track opened from the list: its figures and splits, export, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsDataActivityTest {

    /**
     * Kept so the delete test can check that the file is gone.
     */
    private String path;
    private TrackStatisticsDataActivity screen;

    @Before
    public void open() throws Exception {
        FileProviderCache.clear();
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        List<String> lines = new ArrayList<>();
        // Five points ten seconds apart, latitude rising by 0.005 degrees each time, all at 36.0
        // km/h.
        for (int i = 0; i < 5; i++) {
            lines.add(String.format(Locale.ENGLISH, "SP:BOTAI,2024/05/01,10:00:%02d,N:%.3f,E:113.900,36.0,x,-,y,z,A:12.0",
                    i * 10, 22.5 + i * 0.005));
        }
        // The points span 0 to 40 seconds, the same 40 that the file name ends in.
        path = StorageMgr.USER_TRACK_PATH + "DTrack_20240501100000_40.txt";
        FileNameUtil.writeFile(String.join("\n", lines), path);
        DevTrack track = DeviceFeatureUtils.loadDevTrack(path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackStatisticsDataActivity.class);
        IntentExtras.put(intent, track);
        screen = Robolectric.buildActivity(TrackStatisticsDataActivity.class, intent).setup().get();
        // Lets posted setup work run before the tests read the views.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void trackShowsItsFiguresAndKilometreSplits() {
        // At about 111 km per degree of latitude, four steps of 0.005 degrees make about 4 × 0.556
        // = 2.22 km.
        assertEquals("2.22", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("36.0km/h", ((TextView) screen.findViewById(R.id.tv_speed_max)).getText().toString());
        // Two split rows for the 2.22 km.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void exportAsGpxIsShared() {
        screen.findViewById(R.id.iv_more).performClick();
        // Export opens a second popup for the format, so popup() is called again to reach it.
        popup().getContentView().findViewById(R.id.tv_export).performClick();
        popup().getContentView().findViewById(R.id.cl_gpx).performClick();
        // The export is written after a delay, so the clock is advanced before checking for the
        // started share activity.
        idle(400);
        assertNotNull("the export is handed to the share sheet", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheTrackFileAndCloses() {
        screen.findViewById(R.id.iv_more).performClick();
        popup().getContentView().findViewById(R.id.tv_delete).performClick();
        // Delete asks first; after confirming, the file must be removed and the screen closing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(new File(path).exists());
        assertTrue(screen.isFinishing());
    }
}
