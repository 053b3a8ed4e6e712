/*
 * Starts the SDK with a fixed Android ID, records a trip through the TrackingController singleton
 * and checks its file in the user track folder. The name carries the ID and ends in the recording
 * length in seconds; a refresh or a stop rewrites the one file under its new length instead of
 * adding another, and a fix at 0,0 is left out.
 */
package com.dalterex.app.phone.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import gps.GpsRecord;

/** A trip file is rewritten under its growing length, never left twice, and holds only real positions. */
@RunWith(RobolectricTestRunner.class)
public class TrackingControllerTest {

    /**
     * Builds a fix at the given position, stamped with the current time, at 50 km/h.
     */
    private static GpsRecord at(double lat, double lng) {
        GpsRecord r = new GpsRecord();
        r.latlng = new VLatlng(lat, lng, 0);
        r.time = System.currentTimeMillis();
        r.speed = 50;
        return r;
    }

    @Test
    public void theTripFileFollowsTheRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ID appears in the trip file names, so the prefix filters below match only this trip.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone7");
        DalterexSDK.start(app, AppMode.gkugo);
        TrackingController recorder = TrackingController.getInstance();
        File dir = new File(StorageMgr.USER_TRACK_PATH);

        recorder.startRecording();
        recorder.onLocation(at(22.5, 114.0));
        // A latitude and longitude of 0 count as no fix and are dropped.
        recorder.onLocation(at(0, 0));          // no fix: not part of the trip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s of recording, refreshFile writes the file named for 2 seconds.
        recorder.refreshFile();
        String[] first = dir.list((d, n) -> n.startsWith("PTrack_phone7_"));
        assertEquals(1, first.length);
        assertTrue(first[0].endsWith("_2.txt"));

        recorder.onLocation(at(22.51, 114.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 2 + 3 seconds gives the _5 name, and stopping replaces the _2 file.
        recorder.stopRecording();
        String[] saved = dir.list((d, n) -> n.startsWith("PTrack_phone7_"));
        assertEquals("the earlier file is replaced", 1, saved.length);
        assertTrue(saved[0].endsWith("_5.txt"));
        List<String> lines = Files.readAllLines(new File(dir, saved[0]).toPath());
        // Two lines, one per real fix; the 0,0 fix wrote nothing.
        assertEquals(2, lines.size());
        // Positions are written to six decimals, then the speed with one decimal.
        assertTrue(lines.get(1).contains("N:22.510000 E:114.000000 50.0 km/h"));
    }
}
