/*
 * Follows one cloud track through NetdevTrackMapActivity from load to deletion. The server is
 * seeded with an account, a device and one track, made of a summary and a three-line point file.
 * After signing in, the test fetches the track list through NetdevService's clouddevNao. It then
 * opens the map with the only track and checks the points and figures shown. The track is replayed
 * twice and then deleted through the confirm dialog, and the test finally checks that the server
 * no longer holds it.
 */
package com.dalterex.app.ui.activity.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.timer.IntentExtras;
import map.PolylineOverlay;
import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class NetdevTrackMapActivityTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void showsACloudTrackReplaysItTwiceAndDeletesIt() throws Exception {
        cloud.server.addAccount("owner@example.com", "pw1234");
        // No last position is given, since this screen relies only on the track's own data.
        cloud.server.addDevice("uuid-1", "CERT-1", "X9 4G", null, "owner@example.com");
        JsonObject summary = new JsonObject();
        summary.addProperty("startTime", 1700000000000L);
        summary.addProperty("endTime", 1700000600000L);
        // The map is expected to show this distance as "12.35", the value divided by 1000 with two
        // decimals.
        summary.addProperty("distance", 12345f);
        summary.addProperty("speedAvg", 20f);
        summary.addProperty("speedMax", 30f);
        summary.addProperty("startAddress", "Harbour Road");
        summary.addProperty("endAddress", "Airport");
        summary.addProperty("startLatlng", "22.5/114.0");
        summary.addProperty("endLatlng", "22.6/114.1");
        // The middle line carries an extra eighth field, and all three lines must still become
        // trackPoints.
        String file = "1700000000000,22.50,114.00,10,5,0,1\n1700000300000,22.55,114.05,20,6,0,1,crash\n1700000600000,22.60,114.10,30,7,0,1\n";
        // The id returned by addTrack is kept so that the deletion can be checked on the server.
        long id = cloud.server.addTrack("CERT-1", summary, file.getBytes(StandardCharsets.UTF_8));
        User user = new User();
        user.username = "owner@example.com";
        user.password = "pw1234";
        DalterexSDK.getModule(AccountService.class).userNao.login(user, null);
        DeviceCloud device = new DeviceCloud();
        device.certid = "CERT-1";
        // Reads the device's tracks from the server as the list screen would; exactly one must
        // come back.
        List<DevTrack> tracks = DalterexSDK.getModule(NetdevService.class).clouddevNao.getTracks(device);
        assertEquals(1, tracks.size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetdevTrackMapActivity.class);
        IntentExtras.put(intent, tracks.get(0));
        NetdevTrackMapActivity screen = Robolectric.buildActivity(NetdevTrackMapActivity.class, intent).setup().get();
        // Points and LatLngs are loaded asynchronously, so both are awaited before any assertion.
        CloudServerRule.await(() -> screen.trackPoints != null && screen.latlngs != null);
        assertEquals(3, screen.trackPoints.size());
        assertEquals("Harbour Road", ((TextView) screen.findViewById(R.id.tv_star_address)).getText().toString());
        assertEquals("12.35", ((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());

        screen.onActionPlayTrack(null);
        // A replay is over once playIndex is back to 0 and playTimer has been cleared.
        CloudServerRule.await(() -> screen.playIndex == 0 && screen.playTimer == null);
        PolylineOverlay first = screen.drivenLine;
        assertNotNull(first);
        screen.onActionPlayTrack(null);
        CloudServerRule.await(() -> screen.playIndex == 0 && screen.playTimer == null);
        // Each replay must build a fresh PolylineOverlay rather than reuse the previous one.
        assertNotSame("the second replay draws a new line", first, screen.drivenLine);

        screen.onActionDeleteTrack(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The screen finishes only after the confirmed delete, and then the track is checked
        // against the server.
        CloudServerRule.await(screen::isFinishing);
        assertFalse(cloud.server.hasTrack(id));
    }
}
