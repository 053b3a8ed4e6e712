/*
 * Checks the track jobs of the statistics view model under Robolectric against files written into
 * the app's storage paths. setUp starts the SDK and sets its storage paths, then builds a new view
 * model. Each test writes a camera log or track file and starts a job on the view model. It then
 * advances the main looper so the job's LiveData value is posted, and reads that value back. The
 * split and export tests share openTrack, which loads a five-fix track and hands it to the view
 * model.
 */
package track.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import app.device.util.DeviceFeatureUtils;
import app.timer.GpsPathUtils;
import track.detail.TrackDetailItem;
import util.FileNameUtil;

/** The track jobs of the statistics screen: split the camera log and list, 1 km splits, GPX/KML export. */
@RunWith(RobolectricTestRunner.class)
public class TrackStatisticsViewModelTest {

    /**
     * Parses and formats the log line timestamps in the JVM default time zone, so the times
     * written into the log round-trip to the same epoch values that the assertions compare.
     */
    private final SimpleDateFormat lineTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
    private TrackStatisticsViewModel viewModel;

    @Before
    public void setUp() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        StorageMgr.reInitGlobalPath(RuntimeEnvironment.getApplication());
        // Built only after the SDK has started and StorageMgr has its paths, so the view model
        // looks for files under those paths.
        viewModel = new TrackStatisticsViewModel();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then, including LiveData
     * values posted from the view model's background work.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void stickDeviceLogIsSplitIntoTracksAndListed() throws Exception {
        Device device = new Device();
        device.devUuid = "cam1";
        device.weight = 1;
        // The device is saved first so that refreshTrackData has a camera whose log to read from
        // the GPS file path.
        DalterexSDK.getModule(CameraService.class).saveDevice(device, false);
        long t0 = lineTime.parse("2024/05/01 08:00:00").getTime();
        StringBuilder log = new StringBuilder();
        // Fixes at 08:00, 08:01, 14:00 and 14:10. The six-hour gap between the second and third
        // fix splits them into two tracks, one of 60 000 ms and one of 600 000 ms.
        for (long t : new long[]{t0, t0 + 60_000, t0 + 6 * 3600_000L, t0 + 6 * 3600_000L + 600_000}) {
            log.append(lineTime.format(t)).append(" N:22.5 E:113.9 30\n");
        }
        FileNameUtil.writeFile(log.toString(), GpsPathUtils.getGpsFilePath(device));

        viewModel.refreshTrackData();
        idle(100);

        List<DevTrack> tracks = viewModel.getTrackListLiveData().getValue();
        assertEquals(2, tracks.size());
        assertEquals(t0, tracks.get(0).startTime);
        assertEquals(60_000, tracks.get(0).endTime - tracks.get(0).startTime);
        assertEquals(600_000, tracks.get(1).endTime - tracks.get(1).startTime);
    }

    /** Five fixes 0.005° of latitude (about 556 m) apart, 10 s apart. */
    private DevTrack openTrack() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // For i = 4 this gives time 10:00:40 and N:22.520. Every line carries 36.0, the
            // average speed the first split reports, and A:12.0, which shows up as the third KML
            // coordinate.
            lines.add(String.format(Locale.ENGLISH, "SP:BOTAI,2024/05/01,10:00:%02d,N:%.3f,E:113.900,36.0,x,-,y,z,A:12.0",
                    i * 10, 22.5 + i * 0.005));
        }
        String path = StorageMgr.USER_TRACK_PATH + "DTrack_20240501100000_40.txt";
        FileNameUtil.writeFile(String.join("\n", lines), path);
        DevTrack track = DeviceFeatureUtils.loadDevTrack(path);
        viewModel.setDevTrack(track);
        return track;
    }

    @Test
    public void openedTrackIsCutIntoKilometreSplits() {
        openTrack();

        viewModel.loadTrackDetailData();
        idle(100);

        List<TrackDetailItem> items = viewModel.getTrackDetailsLiveData().getValue();
        List<String> labels = new ArrayList<>();
        for (TrackDetailItem item : items) labels.add(item.id + ":" + item.distance);
        // Each step of 0.005° is about 556 m. Split 1 closes after two steps at about 1.11 km, and
        // the two remaining steps end the track at about 2.22 km. Each label shows that total
        // rounded to one decimal.
        assertEquals(List.of("1:1.1km", "2:2.2km"), labels);
        assertEquals("36.0km/h", items.get(0).speedAvg);
    }

    @Test
    public void trackIsExportedAsGpxAndKml() throws Exception {
        openTrack();

        viewModel.generateGpxFile();
        idle(400);
        // The GPX and the KML export are both published through this one LiveData, so each result
        // is read right after its own idle.
        File gpx = viewModel.getFileLiveData().getValue();
        assertNotNull(gpx);
        Document gpxDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(gpx);
        assertEquals(5, gpxDoc.getElementsByTagName("trkpt").getLength());
        // The fifth fix is 22.5 + 4 × 0.005 = 22.52, written without a trailing zero.
        assertEquals("22.52", ((org.w3c.dom.Element) gpxDoc.getElementsByTagName("trkpt").item(4)).getAttribute("lat"));

        viewModel.generateKmlFile();
        idle(400);
        File kml = viewModel.getFileLiveData().getValue();
        assertEquals("kml", kml.getName().substring(kml.getName().lastIndexOf('.') + 1));
        Document kmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(kml);
        String line = kmlDoc.getElementsByTagName("coordinates").item(0).getTextContent();
        assertEquals(5, line.split(" ").length);
        // KML coordinates are longitude,latitude,altitude per point, with points separated by
        // spaces.
        assertEquals("113.9,22.5,12", line.split(" ")[0]);
    }
}
