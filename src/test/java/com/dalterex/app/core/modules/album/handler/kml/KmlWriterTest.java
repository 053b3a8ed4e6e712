/*
 * Assembles a KMLDocument whose root folder holds a styled line placemark and a child folder with
 * one point placemark. It writes the document with KmlWriter and parses the file back with the DOM
 * parser. The assertions check the order and format of the coordinates text, the line color and
 * the count of placemarks across nested folders.
 */
package com.dalterex.app.core.modules.album.handler.kml;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.album.handler.kml.domain.Folder;
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument;
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString;
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark;
import com.dalterex.app.core.modules.album.handler.kml.domain.Point;
import com.dalterex.app.core.modules.album.handler.kml.domain.Style;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

/** A track exported as KML reads back as valid XML: one line of lon,lat,alt tuples and one placemark per point. */
@RunWith(RobolectricTestRunner.class)
public class KmlWriterTest {

    @Test
    public void trackIsWrittenAsKmlLineAndPoints() throws Exception {
        Placemark line = new Placemark.Builder().name("Track")
                .style(new Style.Builder().lineStyle(new LineStyle("FF0000FF", 3.0)).build())
                .lineString(new LineString.Builder().extrude(false).tessellate(true).altitudeMode("clampToGround")
                        .coordinates(Arrays.asList(new Point(22.5, 113.9, 12), new Point(22.51, 113.91, 13)))
                        .build())
                .build();
        // An unnamed child folder holding a single point placemark.
        Folder points = new Folder.Builder().placemarks(Collections.singletonList(
                new Placemark.Builder().point(new Point(22.5, 113.9, 12)).build())).build();
        Folder root = new Folder.Builder().name("Route").placemarks(Collections.singletonList(line))
                .childFolders(Collections.singletonList(points)).build();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.kml");

        new KmlWriter().write(file, new KMLDocument(Collections.singletonList(root)));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList coordinates = doc.getElementsByTagName("coordinates");
        assertEquals(2, coordinates.getLength());
        // Line tuples are lon,lat,alt joined by one space, and altitude 12 prints without a
        // decimal part.
        assertEquals("113.9,22.5,12 113.91,22.51,13", coordinates.item(0).getTextContent());
        // The point placemark in the nested folder writes a single tuple.
        assertEquals("113.9,22.5,12", coordinates.item(1).getTextContent());
        // The line color is written exactly as given.
        assertEquals("FF0000FF", doc.getElementsByTagName("color").item(0).getTextContent());
        // Placemarks in the nested folder are counted too: the line plus the point.
        assertEquals(2, doc.getElementsByTagName("Placemark").getLength());
    }
}
