package com.dalterex.app.ui.widget.sport.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import geo.CoordinateConverter;
import gps.GpsRecord;

/** The side map of a playing clip draws the driven and the remaining part of its track and moves with the clip's time. */
@RunWith(RobolectricTestRunner.class)
public class VerticalMapViewTest {

    /** A clip track of 10 fixes, one a second, heading north. */
    private static VTrack clipTrack() {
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
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((BaiduMapAdapter) panel.mapView.getChildAt(0)).baiduMap;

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
        assertEquals(3, panel.drivedPoints.size());
        assertEquals(7, panel.undrivedPoints.size());
        List<Polyline> lines = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        for (Object o : map.overlays) {
            if (o instanceof Polyline) lines.add((Polyline) o);
            if (o instanceof Marker) markers.add((Marker) o);
        }
        assertEquals(2, lines.size());
        assertEquals("start point and the moving marker", 2, markers.size());
        Marker moving = markers.get(1);
        assertEquals(CoordinateConverter.toBaidu(new VLatlng(22.503, 114.0, 0)).latitude, moving.getPosition().latitude, 1e-9);

        offset[0] = 6000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(6, panel.drivedPoints.size());
        assertEquals(CoordinateConverter.toBaidu(new VLatlng(22.506, 114.0, 0)).latitude, moving.getPosition().latitude, 1e-9);

        panel.findViewById(R.id.mapview_btn_close).performClick();
        assertFalse(ParamStore.get("sport_data_map_switch_tagboolean", true));
        assertEquals(View.GONE, panel.mapLayout.getVisibility());
        assertTrue(new VerticalMapView(screen).openButton.getVisibility() == View.VISIBLE);
    }
}
