/*
 * Tests the side map of a playing clip. A 10-fix track and a playback source whose offset the test
 * changes decide how the fixes split into driven and remaining points, which overlays are drawn
 * and where the moving marker sits; the close button stores the map switch in ParamStore. A second
 * test writes a clip and a one-line track file, starts the SDK and the local player, then polls
 * the main looper until the player shows its map. The default locale is changed there, so tearDown
 * restores the one saved when the test instance was built.
 */
package com.dalterex.app.ui.widget.sport.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import geo.CoordinateConverter;
import gps.GpsRecord;

/** The side map of a playing clip draws the driven and the remaining part of its track and moves with the clip's time; the local player shows it for a clip with a track. */
@RunWith(RobolectricTestRunner.class)
public class VerticalMapViewTest {

    /**
     * Captured when the test instance is created, before any test changes it; Locale.setDefault is
     * JVM-wide, so without the restore in tearDown the change would carry into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** A clip track of 10 fixes, one a second, heading north. */
    private static VTrack clipTrack() {
        // The anonymous VTrack overrides getGnrmcs, so no track file is read and withInvalid is
        // ignored. Fix i lies i × 0.001 degrees north of 22.50 and i × 1000 ms after the first, so
        // fix i sits i seconds into the clip.
        return new VTrack("/sdcard/clip.mp4") {
            @Override
            public List<GpsRecord> getGnrmcs(boolean withInvalid) {
                List<GpsRecord> records = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    GpsRecord r = new GpsRecord();
                    r.latlng = new VLatlng(22.50 + i * 0.001, 114.0, 0);
                    r.time = 1_700_000_000_000L + i * 1000;
                    r.speed = 36;
                    records.add(r);
                }
                return records;
            }
        };
    }

    @Test
    public void theMapFollowsThePlaybackTime() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VerticalMapView panel = new VerticalMapView(screen);
        screen.setContentView(panel);
        // Idling runs the tasks that setup posted to the main looper before the map adapter is
        // read from the map view.
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((BaiduMapAdapter) panel.mapView.getChildAt(0)).baiduMap;

        // A one-element array lets the anonymous source read an offset that the test changes
        // later.
        long[] offset = {3000};
        panel.setTrack(clipTrack(), new VerticalMapView.PlaybackSource() {
            @Override
            public long getOffset() {
                return offset[0];
            }

            @Override
            public float getSpeed() {
                return 2f;
            }
        });
        // At an offset of 3000 ms, three fixes count as driven and seven remain, and 3 + 7 = 10.
        assertEquals(3, panel.drivedPoints.size());
        assertEquals(7, panel.undrivedPoints.size());
        List<Polyline> lines = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        for (Object o : map.overlays) {
            if (o instanceof Polyline) lines.add((Polyline) o);
            if (o instanceof Marker) markers.add((Marker) o);
        }
        // There are two polylines, one for the driven part and one for the remaining part. The
        // markers come in overlay order, start point first, which is why index 1 is the moving
        // one.
        assertEquals(2, lines.size());
        assertEquals("start point and the moving marker", 2, markers.size());
        Marker moving = markers.get(1);
        // The map holds converted coordinates, so the expected position goes through the same
        // converter; 22.50 + 3 × 0.001 = 22.503 is the fix at 3 s.
        assertEquals(CoordinateConverter.toBaidu(new VLatlng(22.503, 114.0, 0)).latitude, moving.getPosition().latitude, 1e-9);

        offset[0] = 6000;
        // Advancing the looper clock by 500 ms lets the view's timed update read the new 6000 ms
        // offset. Six fixes are then driven, and the same marker object moves to 22.506.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(6, panel.drivedPoints.size());
        assertEquals(CoordinateConverter.toBaidu(new VLatlng(22.506, 114.0, 0)).latitude, moving.getPosition().latitude, 1e-9);

        // Closing stores false under the map switch key and hides the map layout. A view built
        // afterwards reads that stored value and shows its open button instead.
        panel.findViewById(R.id.mapview_btn_close).performClick();
        assertFalse(ParamStore.get("sport_data_map_switch_tagboolean", true));
        assertEquals(View.GONE, panel.mapLayout.getVisibility());
        assertTrue(new VerticalMapView(screen).openButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theLocalPlayerShowsTheSideMapForAClipWithATrack() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        Locale.setDefault(Locale.CHINESE); // track data shown where cloud data is allowed
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2026_1216_080000.mp4");
        Files.write(video.toPath(), new byte[1024]);
        // The track path is taken from VTrack's localUrl for the clip, so the file lies where the
        // track class looks; its folder may not exist yet, hence mkdirs.
        File track = new File(new VTrack(video.getAbsolutePath()).localUrl);
        track.getParentFile().mkdirs();
        // One record line whose time matches the time in the clip's file name.
        Files.write(track.toPath(), "2026/12/16 08:00:00 N:22.500000 E:114.000000 36.0 km/h x:- y:- z:- - - -\n".getBytes());
        ArrayList<VVideo> list = new ArrayList<>();
        list.add(new VVideo(video.getAbsolutePath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class)
                .putExtra("filelist", list).putExtra("img_pos", 0);
        LocalVideoPlayerActivity player = Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
        // The map may appear only after background work. The loop sleeps 50 ms and advances the
        // looper 100 ms, up to 20 times, and the assertion after it fails if the map never shows.
        for (int i = 0; i < 20 && player.sportMapView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, player.sportMapView.getVisibility());
    }
}
