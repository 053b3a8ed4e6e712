/*
 * Opens the pages behind the camera tab's buttons and checks each against its data source. For an
 * e-dog, synced trips are listed and lead to statistics. For a bound 4G camera, tracks come from
 * the cloud server and lead to the track map, the remote check plays a server stream, and the SIM
 * page shows the card. A phone trip list is built from track files written on disk. press clicks a
 * button on main and builds the started page, and rows waits for the track list's adapter before
 * laying it out, so every test must set main before it presses anything.
 */
package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.device.track.TrackStatisticsDataActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.util.DeviceFeatureUtils;
import app.timer.IntentExtras;
import fakedev.ble.SadEdogPeripheral;
import util.FileNameUtil;
import standin.cloud.CloudServer;
import standin.cloud.CloudServerRule;

/** The pages the camera tab's buttons open for an e-dog's trips and a bound 4G camera (track lists, remote check, SIM); a phone trip's list. */
@RunWith(RobolectricTestRunner.class)
public class NetdevPagesTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    /**
     * Set by each test before press or rows is used.
     */
    private MainActivity main;

    /** Presses the camera tab's button and opens the page it starts. */
    private <T extends android.app.Activity> T press(int button, Class<T> page) throws InterruptedException {
        main.findViewById(button).performClick();
        // Robolectric does not launch started activities, so the page is built from the Intent
        // that CameraTabFragmentTest.started returns for that page class.
        return Robolectric.buildActivity(page, CameraTabFragmentTest.started(main, page)).setup().get();
    }

    /** The list's rows, laid out, once it shows count of them (day headers included). */
    private static RecyclerView rows(NetdevTrackListActivity list, int count) throws InterruptedException {
        // The track list sits as the first child of the binding's pagerTrack.
        RecyclerView rv = (RecyclerView) list.getBinding().pagerTrack.getChildAt(0);
        // Rows exist only after the adapter reports count items and the view has been measured and
        // laid out at phone size, so findViewHolderForAdapterPosition can then return holders.
        CloudServerRule.await(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anEdogsSyncedTripIsListedAndOpensItsStatistics() throws Exception {
        SadEdogPeripheral edog = new SadEdogPeripheral("C0:AA:BB:CC:DD:01", "SAD_EDOG", false, 12, 10205);
        // Five records, each 60 s after the previous one, that differ otherwise only in their
        // third value.
        for (int i = 0; i < 5; i++) {
            edog.records.add(new SadEdogPeripheral.Record(1735700000L + i * 60, 11345678, 2234567 + i * 1000, 50, 10));
        }
        main = CameraTabFragmentTest.tabWithConnectedEdog(edog);

        NetdevTrackListActivity list = press(R.id.btn_trip_track, NetdevTrackListActivity.class);
        // Two rows are a day header plus one trip, so position 1 is the trip itself.
        rows(list, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(TrackStatisticsDataActivity.class.getName(), opened.getComponent().getClassName());
        // the synced lines are read as the e-dog code writes them: no point reads, so no figure either
        TrackStatisticsDataActivity statistics = Robolectric.buildActivity(TrackStatisticsDataActivity.class, opened).setup().get();
        View figures = statistics.getWindow().getDecorView();
        // The statistics page falls back to zero height and speeds, formatted as "0.0m" and
        // "0.0km/h".
        assertEquals("0.0m", text(figures, R.id.tv_height));
        assertEquals("0.0km/h", text(figures, R.id.tv_speed_max));
        assertEquals("0.0km/h", text(figures, R.id.tv_speed_average));
    }

    @Test
    public void aListedTrackIsNamedByThePlacesOfItsEndsOrLeftUnnamed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two places that match the two fixes in the readable file (N:22.500 and N:22.550, both
        // E:113.900), so its ends can be named.
        cloud.server.addPlace("Harbour Road", 22.5, 113.9);
        cloud.server.addPlace("Airport", 22.55, 113.9);
        String readable = StorageMgr.USER_TRACK_PATH + "DTrack_20240501100000_40.txt";
        FileNameUtil.writeFile("SP:BOTAI,2024/05/01,10:00:00,N:22.500,E:113.900,36.0,x,-,y,z,A:12.0\n"
                + "SP:BOTAI,2024/05/01,10:00:40,N:22.550,E:113.900,36.0,x,-,y,z,A:12.0", readable);
        String unreadable = StorageMgr.USER_TRACK_PATH + "DTrack_20240502100000_40.txt";
        // A file with no position lines, whose track cannot be given any place names.
        FileNameUtil.writeFile("no fix", unreadable);
        // loadDevTrack parses each file, and the resulting list reaches the activity through
        // IntentExtras.
        List<DevTrack> tracks = new ArrayList<>(Arrays.asList(DeviceFeatureUtils.loadDevTrack(readable), DeviceFeatureUtils.loadDevTrack(unreadable)));

        Intent intent = new Intent(main, NetdevTrackListActivity.class);
        IntentExtras.put(intent, tracks);
        NetdevTrackListActivity list = Robolectric.buildActivity(NetdevTrackListActivity.class, intent).setup().get();
        // Four rows are two day headers, each followed by one track. The unreadable track's row
        // comes first with an empty address, and the readable one's follows, named "start → end".
        RecyclerView rv = rows(list, 4);
        assertEquals("", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_address));
        assertEquals("Harbour Road → Airport", text(rv.findViewHolderForAdapterPosition(3).itemView, R.id.tv_address));
    }

    @Test
    public void aCloudCamerasTracksComeFromTheServerAndOpenTheTrackMap() throws Exception {
        // main is the owner's camera tab for a 4G camera bound on the server, both built by
        // CameraTabFragmentTest.
        main = CameraTabFragmentTest.ownersTabOf(CameraTabFragmentTest.bound4gCamera(cloud.server));
        JsonObject summary = new JsonObject();
        summary.addProperty("startTime", 1700000000000L);
        summary.addProperty("endTime", 1700000600000L);
        summary.addProperty("startAddress", "Harbour Road");
        summary.addProperty("endAddress", "Airport");
        // One cloud track whose summary carries the end-place names and whose file holds two
        // points.
        cloud.server.addTrack("CERT-1", summary, "1700000000000,22.50,114.00,10,5,0,1\n1700000600000,22.60,114.10,30,7,0,1\n"
                .getBytes(StandardCharsets.UTF_8));

        NetdevTrackListActivity list = press(R.id.btn_camera_cloud_track, NetdevTrackListActivity.class);
        rows(list, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NetdevTrackMapActivity.class.getName(), opened.getComponent().getClassName());
        NetdevTrackMapActivity map = Robolectric.buildActivity(NetdevTrackMapActivity.class, opened).setup().get();
        // The map loads the track's points from the server asynchronously, so both lists are
        // awaited before the address is read.
        CloudServerRule.await(() -> map.trackPoints != null && map.latlngs != null);
        assertEquals("Harbour Road", text(map.getWindow().getDecorView(), R.id.tv_star_address));
        // Replay is started with a null View. A non-null drivenLine shows that the replay has
        // drawn its line.
        map.onActionPlayTrack(null);
        CloudServerRule.await(() -> map.drivenLine != null);
    }

    @Test
    public void theRemoteCheckPlaysTheStreamTheServerGivesAndTheSimPageShowsTheCard() throws Exception {
        CloudServer.CloudDevice camera4g = CameraTabFragmentTest.bound4gCamera(cloud.server);
        main = CameraTabFragmentTest.ownersTabOf(camera4g);
        // The SIM fields are set on the server device after the tab is built; the SIM page reads
        // them when it opens.
        camera4g.iccid = "89860012345678901234";
        camera4g.simStatus = 1;
        camera4g.flowUsed = 120;
        camera4g.flowTotal = 1024;
        // Every media source reports a 30 s duration, so the player can start on the stream URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));

        NetdevPreviewRtmpActivity live = press(R.id.btn_camera_remote_check, NetdevPreviewRtmpActivity.class);
        CloudServerRule.await(() -> live.playView.controllerView.isPlaying());
        // The stream URL is the server's base URL followed by /live/, the certid and .flv.
        assertEquals(cloud.server.baseUrl() + "/live/CERT-1.flv", live.playView.controllerView.getMediaPlay().getUrl());

        NetdevSimmgrActivity sim = press(R.id.btn_camera_remote_simmgr, NetdevSimmgrActivity.class);
        TextView state = sim.findViewById(R.id.tv_sim_state);
        CloudServerRule.await(() -> state.getText().length() > 0);
        // simStatus 1 is expected to read as "Active", and the data line joins flowUsed and
        // flowTotal in MB.
        assertEquals("ICCID: 89860012345678901234\nState: Active\nData used: 120 of 1024 MB", state.getText().toString());

        // After the device's status changes to 3, pressing remote check again must raise the
        // remote-offline toast instead of playing.
        camera4g.status = 3;
        press(R.id.btn_camera_remote_check, NetdevPreviewRtmpActivity.class);
        CloudServerRule.await(() -> main.getString(R.string.devnet_msg_remote_offline).equals(ShadowToast.getTextOfLatestToast()));
    }
}
