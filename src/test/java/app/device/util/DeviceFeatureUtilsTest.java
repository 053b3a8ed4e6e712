/*
 * Checks loading a local track file into a DevTrack and clipping a timestamped track file to a
 * time range. The start time and the duration in seconds come from the file name. Points,
 * distance, speeds and altitude come from the lines that parse as GPS records. StorageMgr paths
 * are set up before each test so the track folder exists.
 */
package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import util.FileNameUtil;

/** Opening a local track file: its time range, points and statistics. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeatureUtilsTest {

    @Before
    public void paths() {
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one GPS line in the format the loader reads, with speed in km/h and altitude after
     * A:; the date part is the same for every line.
     */
    private static String botai(String time, double lat, double lng, float speedKmh, float alt) {
        return String.format(Locale.ENGLISH, "SP:BOTAI,2024/05/01,%s,N:%.5f,E:%.5f,%.1f,x,-,y,z,A:%.1f", time, lat, lng, speedKmh, alt);
    }

    @Test
    public void trackFileGivesTimesDistanceSpeedsAndAltitude() throws Exception {
        // The name holds the start time and 20, the track length in seconds, so the end time is
        // the start plus 20 000 ms.
        String path = StorageMgr.USER_TRACK_PATH + "DTrack_20240501100000_20.txt";
        // The middle line does not parse and is skipped, leaving three points.
        FileNameUtil.writeFile(botai("10:00:00", 22.5, 113.9, 36, 10) + "\n"
                + "not a gps line\n"
                + botai("10:00:10", 22.501, 113.9, 72, 25) + "\n"
                + botai("10:00:20", 22.502, 113.9, 0, 15) + "\n", path);

        DevTrack track = DeviceFeatureUtils.loadDevTrack(path);

        long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse("20240501100000").getTime();
        assertEquals(DevTrack.LOCAL_ID, track.id);
        assertEquals(start, track.startTime);
        assertEquals(start + 20_000, track.endTime);
        assertEquals(3, track.gnrmcCacheList.size());
        // Each step moves 0.001 degree of latitude, about 111.2 m, so the two steps give about
        // 222.4 m.
        assertEquals(222.4f, track.distance, 1f);
        // Speeds of 36, 72 and 0 km/h are held in m/s: the maximum of 72 km/h is 20 m/s and the
        // mean of 36 km/h is 10 m/s; altitude takes the highest value, 25.
        assertEquals(20f, track.speedMax, 0.01f);
        assertEquals(10f, track.speedAvg, 0.01f);
        assertEquals(25f, track.altitude, 0.01f);
        assertEquals("22.5/113.9", track.startLatlng);
    }

    @Test
    public void trackWithoutReadablePointsKeepsItsTimesAndHasZeroFigures() {
        String path = StorageMgr.USER_TRACK_PATH + "DTrack_20240501100000_60.txt";
        // This line lacks the expected format, so no points load, yet the times still come from
        // the name: 60 s.
        FileNameUtil.writeFile("2024/05/01 10:00:00 N:22.5 E:113.9 30\n", path);

        DevTrack track = DeviceFeatureUtils.loadDevTrack(path);

        assertEquals(60_000, track.endTime - track.startTime);
        assertEquals(0, track.gnrmcCacheList.size());
        assertEquals(0f, track.speedAvg, 0);
        // A missing file gives null rather than an empty track.
        assertNull(DeviceFeatureUtils.loadDevTrack(StorageMgr.USER_TRACK_PATH + "missing.txt"));
    }

    @Test
    public void clipKeepsOnlyLinesInsideTheRange() throws Exception {
        File src = new File(StorageMgr.USER_TRACK_PATH, "EDOG_20240501100000_60.txt");
        FileNameUtil.writeFile("2024/05/01 10:00:00 a\n2024/05/01 10:00:30 b\n2024/05/01 10:01:00 c\n", src.getPath());
        long t = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).parse("2024/05/01 10:00:30").getTime();
        File dst = new File(StorageMgr.USER_TRACK_PATH, "clip.txt");

        // Both ends of the range are kept: the line at the start and the one exactly 30 s later
        // stay, and the earlier line is dropped.
        DeviceFeatureUtils.clipTrackFile(src, dst, t, t + 30_000);
        assertEquals("2024/05/01 10:00:30 b\n2024/05/01 10:01:00 c\n", FileNameUtil.readFile(dst.getPath()));

        // A range that matches no lines returns false and leaves no output file, so the file
        // written above is gone.
        assertFalse(DeviceFeatureUtils.clipTrackFile(src, dst, t + 3600_000, t + 3700_000));
        assertFalse(dst.exists());
    }
}
