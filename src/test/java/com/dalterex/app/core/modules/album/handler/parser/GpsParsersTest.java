/*
 * Writes made-up camera recordings, HTTP blobs and track files into the app's temp and track
 * folders, runs each GPS parser on them, and reads back the text lines it writes. Byte inputs are
 * built with block and goplusBlob, and track and day files with trackFile and inline builders.
 * Every test relies on paths() setting StorageMgr's global paths first, because dir and the track
 * folder come from them. The track tests parse their base time in the default time zone, and stamp
 * and line format in that same zone, so expected and produced lines match in any zone the run
 * uses.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import util.FileNameUtil;

/** Camera GPS data (MP4 trailers, HTTP blobs, e-dog and phone tracks) turned into GPS text files. */
@RunWith(RobolectricTestRunner.class)
public class GpsParsersTest {

    /**
     * Temp cache folder that holds every input and output file of these tests; it is set again
     * before each test.
     */
    private File dir;

    @Before
    public void paths() {
        // TEMP_CACHE_FILE_PATH is read on the next line, so the global paths must be set up from
        // the application first.
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        dir = new File(StorageMgr.TEMP_CACHE_FILE_PATH);
    }

    private static byte[] block(int index, String line) {
        // Builds one fixed 132-byte record: a 4-byte little-endian index, then the ASCII text,
        // then zero padding. For example, block(1, "junk") is 1, 0, 0, 0, then the four letters,
        // then 124 zero bytes. Text longer than 128 bytes would overflow the buffer and throw.
        ByteBuffer b = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(index);
        b.put(line.getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    private static List<String> lines(String path) throws IOException {
        // Reads the parser's output decoded as UTF-8, one list entry per line, with the line
        // terminators removed.
        return Files.readAllLines(new File(path).toPath());
    }

    private File write(String name, byte[]... parts) throws IOException {
        // Concatenates the parts in order into a file under dir, replacing any earlier file of
        // that name. Try-with-resources closes the stream before the parser opens the file.
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (byte[] p : parts) out.write(p);
        }
        return f;
    }

    @Test
    public void botaiTrailerBecomesSpBotaiLines() throws IOException {
        // Puts 1000 zero bytes of body before the four records. The "junk" record holds no GPS
        // line, so only three of the four should reach the output.
        File mp4 = write("botai.mp4", new byte[1000],
                block(1, "2024/05/01 10:00:00 N:22.5 E:113.9"),
                block(2, "junk"),
                block(3, "2024/05/01 10:00:01 N:22.5 E:113.9"),
                block(4, "2024/05/01 10:00:02 N:22.5 E:113.9"));
        String out = new File(dir, "botai.txt").getPath();

        // Each line that is kept is written with the SP:BOTAI prefix, as the check of the first
        // line shows.
        assertTrue(new BotaiSpGpsParser().phaserLocalFile(mp4.getPath(), out, 60));
        assertEquals(3, lines(out).size());
        assertEquals("SP:BOTAI 2024/05/01 10:00:00 N:22.5 E:113.9", lines(out).get(0));
    }

    @Test
    public void botaiFileWithoutTrailerGivesNoFile() throws IOException {
        // Writes 2000 zero bytes and no records. The parser is expected to report false and to
        // create no output file at all, not even an empty one.
        File mp4 = write("plain.mp4", new byte[2000]);
        String out = new File(dir, "plain.txt").getPath();
        assertFalse(new BotaiSpGpsParser().phaserLocalFile(mp4.getPath(), out, 60));
        assertFalse(new File(out).exists());
    }

    @Test
    public void iCatchJsonRecordsBecomeTextLinesAndBadDatesAreDropped() throws IOException {
        // Builds one JSON record with unpadded date fields. The expected output keeps them
        // unpadded (2024/5/1 10:0:7) and turns Speed 10 into 18.52 km/h, which is 10 × 1.852. The
        // three sensor axes and three dashes follow.
        String good = "{\"Head\":1,\"MYear\":\"2024\",\"MMonth\":\"5\",\"MDay\":\"1\",\"MHour\":\"10\",\"MMinute\":\"0\","
                + "\"MSecond\":\"7\",\"NS\":\"N\",\"OLatitude\":\"22.5\",\"EW\":\"E\",\"OLongitude\":\"113.9\",\"Speed\":\"10\","
                + "\"GsensorX\":\"1\",\"GsensorY\":\"2\",\"GsensorZ\":\"3\"}";
        // Builds the same record with month 13, which is not a valid date, so only the good record
        // should survive.
        String badMonth = good.replace("\"MMonth\":\"5\"", "\"MMonth\":\"13\"");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(new byte[500]);
        data.write(good.getBytes(StandardCharsets.US_ASCII));
        data.write(badMonth.getBytes(StandardCharsets.US_ASCII));
        // The records are embedded between 500 leading and 200000 trailing zero bytes of file
        // body.
        data.write(new byte[200000]);
        File mp4 = write("icatch.mp4", data.toByteArray());
        String out = new File(dir, "icatch.txt").getPath();

        assertTrue(new ICatchSocGpsParser().phaserLocalFile(mp4.getPath(), out, 0));
        assertEquals(List.of("2024/5/1 10:0:7 N:22.5 E:113.9 18.52 km/h x:1 y:2 z:3 - - -"), lines(out));
    }

    private static byte[] goplusBlob(String flag, String... gpsLines) {
        // The layout is a 30-byte header, one 132-byte record per line, then a 4-byte flag and a
        // 4-byte length. For two lines, total is 30 + 264 + 8 = 302, and both length fields hold
        // 300, the size without the first two bytes.
        int total = 30 + gpsLines.length * 132 + 8;
        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 0–1 stay zero. The little-endian length goes in bytes 2–5, and the letters of
        // "skip" go in bytes 6–9, which the rejection test later alters.
        b.position(2);
        b.putInt(total - 2);
        b.put("skip".getBytes(StandardCharsets.US_ASCII));
        // Bytes 10–29 stay zero, and the records start at offset 30.
        b.position(30);
        for (int i = 0; i < gpsLines.length; i++) {
            b.put(block(i, gpsLines[i]));
        }
        // The 4-character flag decides how the records are read. The tests expect "&&&&" to copy
        // the line unchanged and "****" to rewrite its coordinates.
        b.put(flag.getBytes(StandardCharsets.US_ASCII));
        // Writes a trailing copy of the length, which fills the buffer exactly.
        b.putInt(total - 2);
        return b.array();
    }

    @Test
    public void goplusBlobBecomesTextAndXgcCoordinatesAreDecoded() throws IOException {
        String line = "2024/05/01 10:00:00 N:23.5 E:113.2 10.0 km/h";
        String plain = new File(dir, "goplus.txt").getPath();
        // The "no gps" record is expected to be skipped, so only the first line is written,
        // unchanged under this flag.
        byte[] blob = goplusBlob("&&&&", line, "no gps");
        assertTrue(new GoplusByteArrayGpsParser().phaserHttpFile(null, blob, blob.length, "url", plain));
        assertEquals(List.of(line), lines(plain));

        String xgc = new File(dir, "xgc.txt").getPath();
        byte[] xgcBlob = goplusBlob("****", line);
        assertTrue(new GoplusByteArrayGpsParser().phaserHttpFile(null, xgcBlob, xgcBlob.length, "url", xgc));
        // Under "****", the coordinates come out rewritten to six decimals, and the speed becomes
        // km/h (10.0 × 1.852 = 18.52).
        assertEquals(List.of("2024/05/01 10:00:00 N:23.691740 E:114.037840 18.52 km/h"), lines(xgc));
    }

    @Test
    public void goplusBlobWithWrongLengthOrHeaderIsRejected() {
        // A well-formed blob with one record and the "####" flag, which the first call accepts.
        byte[] blob = goplusBlob("####", "2024/05/01 10:00:00 N:23.5 E:113.2 10.0");
        GoplusByteArrayGpsParser parser = new GoplusByteArrayGpsParser();
        assertTrue(parser.phaserHttpFile(null, blob, blob.length, "url", new File(dir, "good.txt").getPath()));

        // the same parser: lines found by the earlier call do not count again
        byte[] shortened = java.util.Arrays.copyOf(blob, blob.length - 1);
        // A blob one byte short no longer matches its two length fields, so it must be rejected.
        String out = new File(dir, "bad.txt").getPath();
        assertFalse(parser.phaserHttpFile(null, shortened, shortened.length, "url", out));
        // Byte 6 is the first letter of "skip". Changing it breaks the header while the lengths
        // still match, and this blob must be rejected too.
        blob[6] = 'x';
        assertFalse(parser.phaserHttpFile(null, blob, blob.length, "url", out));
        // Neither rejected call may leave an output file.
        assertFalse(new File(out).exists());
    }

    private static String stamp(long ms) {
        // Formats the compact stamp used in track file names and in camera day-file lines, in the
        // default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(ms);
    }

    private static String line(long ms) {
        // Builds a GPS line as the track files hold it; the clipped output is compared against
        // these exact strings.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(ms) + " N:22.5 E:113.9 30";
    }

    /** A track file of one line every 10 s from start for the given seconds. */
    private static void trackFile(String name, long start, int seconds) {
        // Writes lines at 0, 10, … seconds, up to and including the given seconds, so 600 gives 61
        // lines and 120 gives 13.
        StringBuilder sb = new StringBuilder();
        for (int s = 0; s <= seconds; s += 10) sb.append(line(start + s * 1000L)).append('\n');
        // Writes into the user track folder, where the associating parsers in these tests find it
        // by name.
        FileNameUtil.writeFile(sb.toString(), StorageMgr.USER_TRACK_PATH + name);
    }

    private static RemoteVideo video(long startMs, long seconds) {
        // Start time is kept in whole seconds (milliseconds divided by 1000), and the duration is
        // set through correctDuration. Every video built here shares the same URL.
        RemoteVideo v = new RemoteVideo();
        v.remoteUrl = "http://cam/DCIM/20240501_100100.MP4";
        v.startTime = startMs / 1000;
        v.correctDuration(seconds);
        return v;
    }

    @Test
    public void eDogTrackCoveringTheVideoIsClippedIntoItsTrack() throws Exception {
        long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse("20240501100000").getTime();
        // The name carries the device tag, the start stamp and the 600-second length, so the file
        // covers 10:00:00 to 10:10:00.
        trackFile("EDOG_dev1_" + stamp(start) + "_600.txt", start, 600);
        // The video runs from 60 s to 90 s into the track, so the lines at 60, 70, 80 and 90 s are
        // expected, both ends included.
        RemoteVideo v = video(start + 60_000, 30);
        VTrack track = new VTrack(v.remoteUrl);

        assertTrue(new EDOGSocGpsParser().phaserAssociationEDogTrack(v, track));
        List<String> clipped = lines(track.localUrl);
        assertEquals(4, clipped.size());
        assertEquals(line(start + 60_000), clipped.get(0));
        assertEquals(line(start + 90_000), clipped.get(3));
        // the other parsers reach the same track through the associator
        track.delete();
        // The clipped file was deleted first, so this result comes from a fresh association and
        // not from the earlier file.
        assertTrue(new BotaiSpGpsParser().phaserAssociationEDogTrack(v, new VTrack(v.remoteUrl)));
    }

    @Test
    public void phoneTrackIsUsedOnlyWhenTheVideoStartsInIt() throws Exception {
        long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse("20240501100000").getTime();
        // A phone track from 0 s to 120 s, 13 lines.
        trackFile("PTrack_42_" + stamp(start) + "_120.txt", start, 120);

        // The video starts at 100 s and runs to 160 s, past the track's end, so only the lines at
        // 100, 110 and 120 s fit.
        RemoteVideo inside = video(start + 100_000, 60);
        VTrack track = new VTrack(inside.remoteUrl);
        assertTrue(new PhoneSocGpsParser().phaserAssociationPhoneTrack(inside, track));
        assertEquals(3, lines(track.localUrl).size());
        // gpsSource is set by the association call itself.
        assertEquals("shown as phone data", gps.GpsRecord.SOURCE_PHONE, track.gpsSource);

        // This video starts at 200 s, after the track ends at 120 s, so no track applies: the call
        // returns false and no file is made.
        RemoteVideo after = video(start + 200_000, 60);
        VTrack none = new VTrack("http://cam/DCIM/other.MP4");
        assertFalse(new PhoneSocGpsParser().phaserAssociationPhoneTrack(after, none));
        assertFalse(none.exist());
    }

    @Test
    public void cameraDayFileIsCutToTheVideoAndLinesWithoutCommaAreSkipped() throws Exception {
        long start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse("20240501100000").getTime();
        StringBuilder day = new StringBuilder();
        // Twelve stamped lines at 0 to 110 s, each followed by a line without a comma that must be
        // skipped.
        for (int s = 0; s < 120; s += 10) {
            day.append(stamp(start + s * 1000L)).append(",N:22.5,E:113.9,30,some more fields\n");
            day.append("a line without any comma in it\n");
        }
        Device device = new Device();
        // With the day-file capability, newVTrack returns a DayVTrack, which the cast below relies
        // on.
        device.capacity.gps = VTrack.GPS_CAP_DAY_FILE;
        // The video window runs from 30 s to 50 s, given in seconds since the epoch.
        VTrack track = VTrack.newVTrack(device, "http://cam/DCIM/20240501_100030.MP4", start / 1000 + 30, start / 1000 + 50);
        // Places the day file at the DayVTrack's path before the parser runs.
        FileNameUtil.writeFile(day.toString(), ((DayVTrack) track).localDayGpsFilePath);

        assertTrue(new EDOGSocGpsParser().phraseHttpTxt(device, track));
        List<String> clipped = lines(track.localUrl);
        // The lines at 30, 40 and 50 s are kept, ends included, and the comma-less lines are gone.
        assertEquals(3, clipped.size());
        assertTrue(clipped.get(0).startsWith(stamp(start + 30_000) + ","));
    }
}
