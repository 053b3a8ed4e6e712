/*
 * Runs the whole AR analysis under Robolectric. It uses a zip holding a one-byte entry per model
 * file, an 8-frame raw YUV track served by the shadow extractor, and a decoder that copies input
 * to output. It checks that canAnalyze refuses before loading and after analysing, that progress
 * arrives while the video is marked busy, that onEnd reports success once, and the JSON saved as
 * clip.ar.
 */
package app.ar.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.FileNameUtil;

/**
 * AR analysis of a small video: 8 raw 16x16 YUV frames (Robolectric's extractor, a pass-through
 * decoder) with a bright square, run through the detector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CarDetVideoParserTest.TimedExtractor.class)
public class CarDetVideoParserTest {

    private static final int SIZE = 16;
    /**
     * A 4:2:0 frame is the full luma plane plus two quarter-size chroma planes: 16*16*3/2 = 384
     * bytes.
     */
    private static final int FRAME_BYTES = SIZE * SIZE * 3 / 2;
    /**
     * One frame period at 30 fps, in microseconds.
     */
    private static final long FRAME_US = 33_333;

    /** Robolectric's extractor, giving each sample its time in a 30 fps video. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        private int read;

        @Implementation
        @Override
        protected boolean advance() {
            // Counting advances makes getSampleTime return read*FRAME_US: 0 for frame 0 and 133332
            // µs for frame 4.
            read++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            return read * FRAME_US;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Decoders registered with ShadowMediaCodec stay registered, so they are cleared after
        // each test to keep them from leaking into the next one.
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void parseReportsProgressEndsAndSavesTheBoxesOfEveryFourthFrame() throws Exception {
        String dir = tmp.getRoot().getPath() + "/";
        String video = dir + "clip.mp4";
        // An empty file at the video path is enough for file checks; the frame bytes come from the
        // extractor track keyed by this path.
        FileNameUtil.writeFile("", video);
        // Writes the zip named SRC_FILE_NAME in dir with one one-byte entry for each network and
        // weight file that loadModel looks for.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir + CarDetVideoParser.SRC_FILE_NAME))) {
            for (String name : new String[]{CarDetVideoParser.NETWORK_FILE_NAME, CarDetVideoParser.WEIGHT_FILE_NAME,
                    CarDetVideoParser.NETWORK_FILE_PLATE_NAME, CarDetVideoParser.WEIGHT_FILE_PLATE_NAME,
                    CarDetVideoParser.NETWORK_FILE_PLATE_SEG_NAME, CarDetVideoParser.WEIGHT_FILE_PLATE_SEG_NAME}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(1);
            }
        }
        byte[] frames = new byte[8 * FRAME_BYTES];
        // Each frame gets a 4x4 white square in the luma plane, at rows 2 to 5 and columns 4+f to
        // 7+f, so it moves one pixel right per frame; in frame 4 it starts at column 8.
        for (int f = 0; f < 8; f++) {
            for (int y = 2; y < 6; y++) {
                for (int x = 4 + f; x < 8 + f; x++) {
                    frames[f * FRAME_BYTES + y * SIZE + x] = (byte) 0xFF;
                }
            }
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", SIZE, SIZE);
        format.setInteger(MediaFormat.KEY_STRIDE, SIZE);
        // The same colour format 19 appears in the track format and in the registered codec's
        // capabilities, so the two match.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 19);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setLong(MediaFormat.KEY_DURATION, 8 * FRAME_US);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), format, frames);
        // Input and output buffers are one frame each, and the lambda copies input to output, so
        // the decoded frames are the raw bytes above.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES,
                (in, out) -> out.put(in)));
        // Adds a codec to the codec list whose capabilities use this format, so a lookup by format
        // finds a decoder.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.raw.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setColorFormats(new int[]{19}).build()).build());

        CarDetVideoParser parser = CarDetVideoParser.getInstance();
        // Without a loaded model, analysis is refused.
        assertFalse(parser.canAnalyze(dir, video));   // no model loaded yet
        parser.loadModel(dir, dir + "model/");
        assertTrue(parser.canAnalyze(dir, video));
        // The network file must not be left as a plain file in the model directory once loading is
        // done.
        assertFalse(new File(dir + "model/" + CarDetVideoParser.NETWORK_FILE_NAME).exists());

        List<Integer> progress = new ArrayList<>();
        List<Boolean> ends = new ArrayList<>();
        // The assertions after this call run as soon as it returns, so the test relies on the
        // analysis and all its callbacks finishing first.
        parser.startAnalyze(dir, dir, dir + "model/", video, new CarDetVideoParser.AnalysisListener() {
            @Override
            public void onStart(String filePath) {
            }

            @Override
            public void onProgress(String filePath, int p) {
                // Every progress callback must come while CarDetUtils marks the video as being
                // analysed.
                assertTrue(CarDetUtils.isAnalyzing(video));   // the players refuse to send it meanwhile
                progress.add(p);
            }

            @Override
            public void onEnd(String filePath, boolean success) {
                ends.add(success);
            }
        });

        assertFalse(progress.isEmpty());
        // onEnd must be called exactly once, with success.
        assertEquals(List.of(true), ends);
        assertFalse(CarDetUtils.isAnalyzing(video));
        JSONObject data = new JSONObject(FileNameUtil.readFile(dir + "clip.ar"));
        // Only every fourth frame is inferred, so the saved rate is 30/4, which is 7 in integer
        // division.
        assertEquals(30 / 4, data.getInt("fps"));
        JSONArray inferred = data.getJSONArray("frames");
        // Of 8 frames, every fourth gives frames 0 and 4, so there are two entries and the second
        // is frame 4.
        assertEquals(2, inferred.length());
        JSONObject car = inferred.getJSONObject(1).getJSONArray("cars").getJSONObject(0);
        // 8 is the square's first column in frame 4, that is 4 + 4.
        assertEquals(8, car.getInt("left"));
        assertEquals(4, car.getInt("frameIndex"));
        // 4 * 33333 µs = 133332 µs, which truncates to 133 ms.
        assertEquals(133, car.getInt("timeMs"));
        // A video that has already been analysed is refused.
        assertFalse(parser.canAnalyze(dir, video));   // analysed already
    }
}
