/*
 * Serializes an in-memory KML tree into a UTF-8 XML file using Android's XmlSerializer. The public
 * write method opens the file and the document, then writeKml walks the top-level folders.
 * writeFold recurses into placemarks and child folders, and each placemark passes its style, line
 * and point to their own writers. All writers share one serializer, so elements nest in exactly
 * the order the calls are made. writeLine inserts newline text between elements so the output is
 * readable, and writeText is the common leaf that writes one simple element and skips null values.
 */
package com.dalterex.app.core.modules.album.handler.kml;

import android.text.TextUtils;
import android.util.Xml;

import com.dalterex.app.core.modules.album.handler.kml.domain.Folder;
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument;
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString;
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark;
import com.dalterex.app.core.modules.album.handler.kml.domain.Point;
import com.dalterex.app.core.modules.album.handler.kml.domain.Style;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle;
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import lombok.SneakyThrows;
import util.IoUtils;

public class KmlWriter {

    /**
     * A null namespace makes every startTag, endTag and attribute call produce unprefixed names,
     * so the root's namespace comes only from the literal xmlns attribute below.
     */
    static final String namespace = null;
    static final String TAG_KML = "kml";
    static final String TAG_XMLNS = "xmlns";
    private static final String XMLNS = "http://earth.google.com/kml/2.1";
    /**
     * This text goes between elements. It is "\n" unless a system property is set under exactly
     * this key.
     */
    private static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");


    /**
     * Writes the folder's name and description first, skipping empty ones, then its placemarks,
     * then its child folders nested inside it through recursion, so any depth of folders comes out
     * properly nested.
     */
    private void writeFold(XmlSerializer serializer, Folder folder) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "Folder");
        if (!TextUtils.isEmpty(folder.getName())) {
            writeLine(serializer);
            writeText(serializer, "name", folder.getName());
        }
        if (!TextUtils.isEmpty(folder.getDescription())) {
            writeLine(serializer);
            writeText(serializer, "description", folder.getDescription());
        }
        // Null lists are skipped, so folders built without placemarks or children are still valid.
        // An empty list produces no output.
        if (folder.getPlacemarks() != null) {
            for (Placemark placemark : folder.getPlacemarks()) {
                writePlacemark(serializer, placemark);
            }
        }
        if (folder.getChildFolders() != null) {
            for (Folder f : folder.getChildFolders()) {
                writeFold(serializer, f);
            }
        }
        serializer.endTag(namespace, "Folder");
        writeLine(serializer);
    }

    /**
     * Color is written only when it is non-empty. Scale always goes through writeText, so it is
     * left out only when getScale returns null.
     */
    private void writeIconStyle(XmlSerializer serializer, IconStyle iconStyle) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "IconStyle");

        if (!TextUtils.isEmpty(iconStyle.getColor())) {
            writeLine(serializer);
            writeText(serializer, "color", iconStyle.getColor());

        }

        writeLine(serializer);
        writeText(serializer, "scale", iconStyle.getScale());

        // Icon is written only when both the icon and its href are present. An icon without an
        // href produces no Icon element.
        if (iconStyle.getIcon() != null && iconStyle.getIcon().getHref() != null) {
            serializer.startTag(namespace, "Icon");
            writeLine(serializer);
            writeText(serializer, "href", iconStyle.getIcon().getHref());
            writeLine(serializer);
            serializer.endTag(namespace, "Icon");
        }
        writeLine(serializer);
        serializer.endTag(namespace, "IconStyle");
    }

    /**
     * Opens the root element with the namespace attribute and writes each top-level folder inside
     * it. A document with a null folder list produces an empty root.
     */
    private void writeKml(XmlSerializer serializer, KMLDocument k) throws IOException {


        writeLine(serializer);
        serializer.startTag(namespace, TAG_KML);
        serializer.attribute(namespace, TAG_XMLNS, XMLNS);

        if (k.getFolderList() != null) {
            for (Folder f : k.getFolderList()) {
                writeFold(serializer, f);
            }
        }
        // No newline follows the root's closing tag. endDocument in write comes straight after it.
        serializer.endTag(KmlWriter.namespace, TAG_KML);
    }

    /**
     * Writes the extrude, tessellate and altitudeMode children in that fixed order, followed by
     * the coordinates. The booleans are autoboxed, so they always appear as "true" or "false".
     * altitudeMode is left out when it is null.
     */
    private void writeLineString(XmlSerializer serializer, LineString lineString) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "LineString");
        {
            writeLine(serializer);
            writeText(serializer, "extrude", lineString.isExtrude());
            writeLine(serializer);
            writeText(serializer, "tessellate", lineString.isTessellate());
            writeLine(serializer);
            writeText(serializer, "altitudeMode", lineString.getAltitudeMode());
            // Builds KML's coordinate text: each point is written as longitude,latitude,altitude,
            // and points are separated by single spaces. For example, two points give
            // "lon1,lat1,alt1 lon2,lat2,alt2". An empty list still writes an empty coordinates
            // element.
            if (lineString.getCoordinates() != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < lineString.getCoordinates().size(); i++) {
                    Point point = lineString.getCoordinates().get(i);
                    // The separator goes before every point except the first, so the text has no
                    // leading or trailing space.
                    if (i > 0) {
                        sb.append(" ");
                    }
                    sb.append(point.getLongitude()).append(",").append(point.getLatitude()).append(",").append(point.getAltitude());
                }
                writeLine(serializer);
                writeText(serializer, "coordinates", sb.toString());
            }
        }
        writeLine(serializer);
        serializer.endTag(namespace, "LineString");
    }

    private void writeLineStyle(XmlSerializer serializer, LineStyle lineStyle) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "LineStyle");

        if (!TextUtils.isEmpty(lineStyle.getColor())) {
            writeLine(serializer);
            writeText(serializer, "color", lineStyle.getColor());

        }

        writeLine(serializer);
        writeText(serializer, "width", lineStyle.getWidth());

        writeLine(serializer);
        serializer.endTag(namespace, "LineStyle");

    }

    /**
     * Child order is name, description, Style, LineString, Point. Each part is optional, and a
     * placemark with none of them still writes an empty Placemark element.
     */
    private void writePlacemark(XmlSerializer serializer, Placemark placemark) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "Placemark");
        if (!TextUtils.isEmpty(placemark.getName())) {
            writeLine(serializer);
            writeText(serializer, "name", placemark.getName());
        }
        if (!TextUtils.isEmpty(placemark.getDescription())) {
            writeLine(serializer);
            writeText(serializer, "description", placemark.getDescription());
        }
        if (placemark.getStyle() != null) {
            writeStyle(serializer, placemark.getStyle());
        }
        if (placemark.getLineString() != null) {
            writeLineString(serializer, placemark.getLineString());
        }
        if (placemark.getPoint() != null) {
            writePoint(serializer, placemark.getPoint());
        }
        writeLine(serializer);
        serializer.endTag(namespace, "Placemark");
    }

    /**
     * Writes a single coordinate triple in the same longitude,latitude,altitude order used for
     * line strings.
     */
    private void writePoint(XmlSerializer serializer, Point p) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "Point");
        writeText(serializer, "coordinates", p.getLongitude() + "," + p.getLatitude() + "," + p.getAltitude());
        writeLine(serializer);
        serializer.endTag(namespace, "Point");
    }

    /**
     * Writes IconStyle before LineStyle when each is present. A Style with neither produces an
     * empty Style element.
     */
    private void writeStyle(XmlSerializer serializer, Style style) throws IOException {
        writeLine(serializer);
        serializer.startTag(namespace, "Style");
        if (style.getIconStyle() != null) {
            writeIconStyle(serializer, style.getIconStyle());
        }
        if (style.getLineStyle() != null) {
            writeLineStyle(serializer, style.getLineStyle());
        }
        writeLine(serializer);
        serializer.endTag(namespace, "Style");
    }

    /**
     * Writes a start tag, the value's toString text, and an end tag. The serializer escapes the
     * text. A null value writes nothing at all, not even an empty tag.
     */
    private void writeText(XmlSerializer serializer, String tagName, Object text) throws IOException {
        if (text == null ) return;
        serializer.startTag(namespace, tagName);
        serializer.text(text.toString());
        serializer.endTag(namespace, tagName);
    }

    /**
     * SneakyThrows lets the IOException from file or serializer calls leave this method without
     * being declared, so callers will not see it in the signature.
     */
    @SneakyThrows
    public void write(File file, KMLDocument k) {
        FileOutputStream stream = null;
        try {
            // Creating the stream creates or truncates the target file. If a later step fails,
            // whatever was already written remains in the file.
            stream = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(stream, "UTF-8");
            // The standalone flag is written as standalone="yes" in the XML declaration. The
            // encoding given here must match the one passed to setOutput just above.
            serializer.startDocument("UTF-8", Boolean.TRUE);
            writeKml(serializer, k);
            serializer.endDocument();
            // flush pushes the serializer's buffered output into the stream before the finally
            // block closes it.
            serializer.flush();
        } finally {
            // Runs on both success and failure. It handles a null stream when the FileOutputStream
            // constructor itself throws.
            IoUtils.closeQuietly(stream);
        }
    }

    private void writeLine(XmlSerializer serializer) throws IOException {
        serializer.text(LINE_SPLIT);
    }
}
