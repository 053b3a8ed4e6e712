/*
 * Writes a camera GPS log on disk for a saved device, shows the track tab in a bare activity, and
 * checks how the log is split into day headers and tracks and that tapping a track opens the
 * statistics screen carrying that track. The SDK and storage paths must be started before the
 * device is saved and the log written, because the log path is derived from the device.
 */
package com.dalterex.app.device.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.timer.GpsPathUtils;
import app.timer.IntentExtras;
import util.FileNameUtil;

/** The track tab: the stick camera's GPS log becomes a list of tracks by day; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class TrackListTabFragmentTest {

    @Test
    public void tabListsTheCameraTracksByDayAndOpensOne() throws Exception {
        // Starts the SDK in gkugo mode, then sets the storage paths that the log file is written
        // under.
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        Device device = new Device();
        device.devUuid = "cam1";
        device.weight = 1;
        DalterexSDK.getModule(CameraService.class).saveDevice(device, false);
        SimpleDateFormat lineTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        // Parsed and formatted with the same pattern and default time zone, so the log's times
        // round-trip back to t0.
        long t0 = lineTime.parse("2024/05/01 08:00:00").getTime();
        StringBuilder log = new StringBuilder();
        // Four fixes: two a minute apart, then two more six hours later and ten minutes apart; the
        // six-hour gap is where the list splits them into two tracks of the same day.
        for (long t : new long[]{t0, t0 + 60_000, t0 + 6 * 3600_000L, t0 + 6 * 3600_000L + 600_000}) {
            log.append(lineTime.format(t)).append(" N:22.5 E:113.9 30\n");
        }
        FileNameUtil.writeFile(log.toString(), GpsPathUtils.getGpsFilePath(device));

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TrackListTabFragment tab = new TrackListTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The fragment is added straight to the activity's content, so nothing else calls this;
        // the idle then runs the loading it posts.
        tab.onTabFragmentAppear();
        shadowOf(Looper.getMainLooper()).idle();

        TrackListLayout list = host.findViewById(R.id.pager_track);
        // One header plus two tracks; the entry at index 1 starts at t0 + 6 h, so the newest track
        // is listed first.
        assertEquals("one day header and two tracks", 3, list.adapter.getData().size());
        assertTrue(list.adapter.getData().get(0).isHeader());
        DevTrack latest = list.adapter.getData().get(1).track;
        assertEquals(t0 + 6 * 3600_000L, latest.startTime);

        RecyclerView rv = (RecyclerView) list.getChildAt(0);
        // The RecyclerView gets no real layout pass here, so it is measured and laid out at
        // 1080×1920 to create the view holder clicked next.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dalterex.app.device.track.TrackStatisticsDataActivity", opened.getComponent().getClassName());
        // Built but not set up, only to read the intent extras; the track passed must equal the
        // one tapped.
        BaseActivity statistics = Robolectric.buildActivity(BaseActivity.class, opened).get();
        assertEquals(latest, IntentExtras.get(statistics));
    }
}
