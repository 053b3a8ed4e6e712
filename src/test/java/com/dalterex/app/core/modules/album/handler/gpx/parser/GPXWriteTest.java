/*
 * Builds a Gpx with one track of two points through the domain builders, writes it with GPXWrite
 * into the cache directory, and parses the file with the JDK DOM parser. A successful parse shows
 * the output is well-formed XML. The assertions then read the trkpt attributes and their child
 * elements.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Extensions;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

/** A track exported as GPX reads back as valid XML with its points, times and speeds. */
@RunWith(RobolectricTestRunner.class)
public class GPXWriteTest {

    /**
     * build() is cast, so it is declared to return a supertype of TrackPoint.
     */
    private static TrackPoint point(double lat, double lng, float ele, long time, double speed) {
        return (TrackPoint) new TrackPoint.Builder()
                .setLatitude(lat).setLongitude(lng).setElevation(ele)
                .setTime(new DateTime(time))
                .setExtensions(new Extensions.Builder().setSpeed(speed).build())
                .build();
    }

    @Test
    public void trackIsWrittenAsGpxWithPointsTimesAndSpeeds() throws Exception {
        // Empty waypoint and route lists are set explicitly, so the track is the only content.
        Gpx gpx = new Gpx.Builder().setCreator("test").setVersion("1.0")
                .setWayPoints(Collections.emptyList()).setRoutes(Collections.emptyList())
                .setTracks(Collections.singletonList(new Track.Builder().setTrackName("t").setTrackType("cycling")
                        .setTrackSegments(Collections.singletonList(new TrackSegment.Builder()
                                .setTrackPoints(Arrays.asList(
                                        point(22.5, 113.9, 12.9f, 1714557600000L, 36.5),
                                        point(22.51, 113.91, 13f, 1714557610000L, 40)))
                                .build()))
                        .build()))
                .build();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.gpx");

        new GPXWrite().write(file, gpx);

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList points = doc.getElementsByTagName("trkpt");
        assertEquals(2, points.getLength());
        Element first = (Element) points.item(0);
        assertEquals("22.5", first.getAttribute("lat"));
        assertEquals("113.9", first.getAttribute("lon"));
        // Elevation 12.9 is expected as "12": the fraction is dropped, not rounded to 13.
        assertEquals("12", text(first, "ele"));
        // Times are written in UTC with a Z suffix; the two points lie 10000 ms apart and read
        // back ten seconds apart.
        assertEquals("2024-05-01T10:00:00Z", text(first, "time"));
        // The speed from Extensions is written as a "speed" element inside the point.
        assertEquals("36.5", text(first, "speed"));
        assertEquals("2024-05-01T10:00:10Z", text((Element) points.item(1), "time"));
    }

    /**
     * Returns the text of the first matching tag under e; if the tag is missing, item(0) is null
     * and the call throws, failing the test.
     */
    private static String text(Element e, String tag) {
        return e.getElementsByTagName(tag).item(0).getTextContent();
    }
}
