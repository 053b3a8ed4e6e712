/*
 * Serializes a Gpx object tree to a file as GPX 1.0 XML using Android's XmlSerializer. write opens
 * the file, starts a UTF-8 document and hands the one shared serializer to writeGpx. writeGpx sets
 * the root attributes and then descends from tracks to segments to track points, and from each
 * point to its fields and extensions. Each helper opens a tag, writes its children and closes the
 * same tag, so calls must nest in this order. Newline text nodes from writeLine sit between
 * elements so the output is broken into lines.
 */
package com.dalterex.app.core.modules.album.handler.gpx.parser;

import android.util.Xml;

import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Extensions;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Point;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Route;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment;
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.WayPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

import app.timer.CollectionUtils;

import org.xmlpull.v1.XmlSerializer;

import config.TimeConfig;

import util.IoUtils;

public class GPXWrite {


    /**
     * A null namespace makes startTag and attribute write bare names, so the xmlns and xmlns:xsi
     * declarations below go out as ordinary attributes.
     */
    static final String namespace = null;
    static final String TAG_SCHEMA_LOCATION = "xsi:schemaLocation";
    /********* GPX 1.0 **********/
    private static final String XMLNS = "http://www.topografix.com/GPX/1/0";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String SCHEMA_LOCATION = XMLNS + " " + XMLNS + "/gpx.xsd";
    /**
     * Text that writeLine inserts between elements; "\n" is used when the named system property is
     * not set.
     */
    private static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");
    static final String TAG_XMLNS = "xmlns";
    static final String TAG_XSI = "xmlns:xsi";

    /**
     * A null extensions object writes nothing. speed is a primitive double, so writeText never
     * skips it: a speed of 3.5 becomes <speed>3.5</speed>, and an unset speed is written as 0.0.
     */
    private void writeExtensions(XmlSerializer xmlSerializer, Extensions extensions) throws IOException {
        if (extensions == null) {
            return;
        }
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, "extensions");
        writeLine(xmlSerializer);
        writeText(xmlSerializer, "speed", extensions.getSpeed());
        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace, "extensions");
    }

    /**
     * Attributes must follow startTag directly, before any child text or element, or the
     * serializer rejects them; the children then follow in the order waypoints, routes, tracks.
     */
    private void writeGpx(XmlSerializer xmlSerializer, Gpx gpx) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, "gpx");
        xmlSerializer.attribute(namespace, TAG_XMLNS, XMLNS);
        xmlSerializer.attribute(namespace, TAG_XSI, XSI);
        xmlSerializer.attribute(namespace, TAG_SCHEMA_LOCATION, SCHEMA_LOCATION);
        xmlSerializer.attribute(namespace, "creator", gpx.getCreator());
        xmlSerializer.attribute(namespace, "version", gpx.getVersion());
        writeWayPoints(xmlSerializer, gpx.getWayPoints());
        writeRoutes(xmlSerializer, gpx.getRoutes());
        writeTrack(xmlSerializer, gpx.getTracks());
        xmlSerializer.endTag(namespace, "gpx");
    }

    /**
     * Writes one point element named by tag. A missing latitude or longitude is written as "0.0",
     * and elevation is cut to an int, so 12.9 becomes 12 and a missing value becomes 0. Time uses
     * the shared format from TimeConfig.
     */
    private void writePoint(XmlSerializer xmlSerializer, Point point, String tag) throws IOException {
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, tag);
        xmlSerializer.attribute(namespace, "lat", point.getLatitude() != null ? point.getLatitude().toString() : "0.0");
        xmlSerializer.attribute(namespace, "lon", point.getLongitude() != null ? point.getLongitude().toString() : "0.0");
        writeLine(xmlSerializer);
        writeText(xmlSerializer, "ele", point.getElevation() != null ? point.getElevation().intValue() : 0);
        writeLine(xmlSerializer);
        writeText(xmlSerializer, "time", point.getTime().format(TimeConfig.getInstance().getTimeFormat()));
        writeExtensions(xmlSerializer, point.getExtensions());
        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace, tag);
    }

    private void writeRoutes(XmlSerializer xmlSerializer, List<Route> routes) {
    }

    /**
     * A null or empty list writes nothing; the points of every segment in the list go inside one
     * trkseg element.
     */
    private void writeSegment(XmlSerializer xmlSerializer, List<TrackSegment> segments) throws IOException {
        if (CollectionUtils.isEmpty(segments)) {
            return;
        }
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, "trkseg");
        for (TrackSegment segment : segments) {
            writeTrackPoint(xmlSerializer, segment.getTrackPoints(), "trkpt");
        }
        xmlSerializer.endTag(namespace, "trkseg");
    }

    /**
     * A null value produces no element at all, not an empty one; the value is written through
     * toString, and the serializer escapes markup characters in the text.
     */
    private void writeText(XmlSerializer output, String tag, Object value) throws IOException {
        if (value == null) {
            return;
        }
        output.startTag(namespace, tag);
        output.text(value.toString());
        output.endTag(namespace, tag);
    }

    /**
     * One trk element encloses all the tracks in the list; for each track its segments are written
     * first and then its extensions.
     */
    private void writeTrack(XmlSerializer xmlSerializer, List<Track> tracks) throws IOException {
        if (CollectionUtils.isEmpty(tracks)) {
            return;
        }
        writeLine(xmlSerializer);
        xmlSerializer.startTag(namespace, "trk");
        for (Track track : tracks) {
            writeSegment(xmlSerializer, track.getTrackSegments());
            writeExtensions(xmlSerializer, track.getExtensions());
        }
        writeLine(xmlSerializer);
        xmlSerializer.endTag(namespace, "trk");
        writeLine(xmlSerializer);
    }

    /**
     * Writes each point with the given tag, followed by one newline after the last point; a null
     * or empty list writes nothing.
     */
    private void writeTrackPoint(XmlSerializer xmlSerializer, List<TrackPoint> trackPoints, String tag) throws IOException {
        if (CollectionUtils.isEmpty(trackPoints)) {
            return;
        }
        for (TrackPoint trackPoint : trackPoints) {
            writePoint(xmlSerializer, trackPoint, tag);
        }
        writeLine(xmlSerializer);
    }

    private void writeWayPoints(XmlSerializer xmlSerializer, List<WayPoint> wayPoints) {
    }

    /**
     * SneakyThrows lets IOException from opening or writing the file escape without a throws
     * clause; the finally block still closes the stream when writing fails.
     */
    @SneakyThrows
    public void write(File src, Gpx gpx) {
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream creates the file or truncates an existing one before anything is
            // written.
            fileOutputStream = new FileOutputStream(src);
            XmlSerializer xmlSerializer = Xml.newSerializer();

            //set the output stream for the serializer
            xmlSerializer.setOutput(fileOutputStream, "UTF-8");

            //This method may throw IllegalArgumentException or IllegalStateException:
            xmlSerializer.startDocument("UTF-8", true);

            writeGpx(xmlSerializer, gpx);

            // endDocument closes any tags still open, and flush pushes buffered output to the
            // stream before the finally block closes it.
            xmlSerializer.endDocument();
            //The serializer should then be flushed to generate output:
            xmlSerializer.flush();
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    private void writeLine(XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.text(LINE_SPLIT);
    }
}
