/*
 * Writes GPS logs into the temp cache folder, runs GpsTrackSplitWrite over them, and checks the
 * DTrack_ files left in the user track folder along with their start and end times. Each call uses
 * a new writer on the same log path, so whatever carries over between calls lives in the track
 * files on disk. t0 and the log lines are parsed and formatted with one pattern in the default
 * zone, so the times compare exactly.
 */
package com.dalterex.app.core.modules.album.handler.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import util.FileNameUtil;

/** A camera GPS log is cut into DTrack_ files, a new track after a gap of 5 hours or more. */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackSplitWriteTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    /**
     * One pattern is shared by the log lines and by t0.
     */
    private final SimpleDateFormat lineTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
    private long t0;
    private String log;

    @Before
    public void setUp() throws Exception {
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        // Base time of every log line, in the default zone.
        t0 = lineTime.parse("2024/05/01 08:00:00").getTime();
        log = StorageMgr.TEMP_CACHE_FILE_PATH + "gps.log";
    }

    /**
     * Writes one log line per time, all with the same position and speed.
     */
    private String lines(long... times) {
        StringBuilder sb = new StringBuilder();
        for (long t : times) sb.append(lineTime.format(t)).append(" N:22.5 E:113.9 30\n");
        return sb.toString();
    }

    private static String[] trackFiles() {
        // Keeps only names starting with DTrack_. File.list returns null if the folder does not
        // exist.
        return new File(StorageMgr.USER_TRACK_PATH).list((d, n) -> n.startsWith("DTrack_"));
    }

    @Test
    public void logIsSplitAtFiveHourGapsAndListed() {
        // The gaps are 1 min, then exactly 5 h, then 1 min. The 5 h gap is enough to start a
        // second track.
        FileNameUtil.writeFile(lines(t0, t0 + 60_000, t0 + 5 * HOUR + 60_000, t0 + 5 * HOUR + 120_000), log);

        assertTrue(new GpsTrackSplitWrite(log).splitGpsFile());

        // Reads back through a new writer, so the result comes from the files on disk.
        List<GpsTrackSplitWrite.TrackFileMetadataHolder> tracks = new GpsTrackSplitWrite(log).findLocalAllTrackDuration();
        assertEquals(2, tracks.size());
        assertEquals(t0, tracks.get(0).startTime);
        assertEquals(t0 + 60_000, tracks.get(0).endTime);
        assertEquals(t0 + 5 * HOUR + 60_000, tracks.get(1).startTime);
        assertEquals(2, FileNameUtil.readFile(tracks.get(1).filePath).split("\n").length);
    }

    @Test
    public void coveredLinesAreSkippedAndLaterOnesMergeIntoTheLastTrack() {
        // The first run leaves one track of two lines, from t0 to t0 + 1 min.
        FileNameUtil.writeFile(lines(t0, t0 + 60_000), log);
        new GpsTrackSplitWrite(log).splitGpsFile();

        // the log grew: old lines again, then one 1 h later
        FileNameUtil.writeFile(lines(t0, t0 + 60_000, t0 + HOUR), log);
        // The two lines already covered are skipped. t0 + 1 h comes 59 minutes after the track's
        // end, under the 5 h gap, so it joins that track.
        assertTrue(new GpsTrackSplitWrite(log).splitGpsFile());

        String[] files = trackFiles();
        assertEquals("the merged track replaces the old file", 1, files.length);
        List<GpsTrackSplitWrite.TrackFileMetadataHolder> tracks = new GpsTrackSplitWrite(log).getMetadataHolders();
        assertEquals(t0, tracks.get(0).startTime);
        assertEquals(t0 + HOUR, tracks.get(0).endTime);
        assertEquals(3, FileNameUtil.readFile(tracks.get(0).filePath).split("\n").length);

        // nothing new: nothing written
        assertFalse(new GpsTrackSplitWrite(log).splitGpsFile());

        // a line from before the last track starts a track of its own
        FileNameUtil.writeFile(lines(t0 - HOUR), log);
        // t0 − 1 h lies before the existing track, so it becomes a separate single-line track even
        // though the gap is only 1 h.
        assertTrue(new GpsTrackSplitWrite(log).splitGpsFile());
        List<GpsTrackSplitWrite.TrackFileMetadataHolder> after = new GpsTrackSplitWrite(log).getMetadataHolders();
        // Tracks come back ordered by time, with the new, earlier one first.
        assertEquals(2, after.size());
        assertEquals(t0 - HOUR, after.get(0).endTime);
        assertEquals(t0, after.get(1).startTime);
    }
}
