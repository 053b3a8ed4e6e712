package app.device.util;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.timer.DateParser;
import app.timer.FileUtils;
import app.timer.StringUtils;
import config.AppConfig;
import geoaddress.AddressResult;
import geocoder.AddressLookup;
import gps.GpsRecord;

/** What a device can do with GPS, and local track files (load, clip). */
public class DeviceFeatureUtils {

    private DeviceFeatureUtils() {
    }

    /**
     * The device records GPS itself (capability gps flag above 0). Without a device: whether the
     * app's GPS features are switched on.
     */
    public static boolean isGpsSupported(Device device) {
        if (device == null) {
            return !DalterexSDK.configMgr.config.getIsCloseGpsAssistant();
        }
        return device.capacity.gps > 0;
    }

    /** Time of a track text line: its first two fields, "yyyy/MM/dd HH:mm:ss" (a leading "SP:..." tag is skipped); -1 when none. */
    static long lineTime(String line) {
        String[] fields = line.trim().split("[\\s,]+");
        int first = fields.length > 0 && fields[0].startsWith("SP:") ? 1 : 0;
        if (fields.length < first + 2) {
            return -1;
        }
        return DateParser.parse(fields[first] + " " + fields[first + 1], GpsRecord.FORMAT);
    }

    /** Copies the lines of src timed from start to end (ms, both inclusive) to dst; true when at least one was copied. */
    public static boolean clipTrackFile(File src, File dst, long start, long end) {
        int count = 0;
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(src));
             BufferedWriter writer = new BufferedWriter(new FileWriter(dst))) {
            for (String line; (line = reader.readLine()) != null; ) {
                long time = lineTime(line);
                if (time >= start && time <= end) {
                    writer.write(line);
                    writer.write("\n");
                    count++;
                }
            }
        } catch (IOException e) {
            count = 0;
        }
        if (count == 0) {
            dst.delete();
        }
        return count > 0;
    }

    /**
     * A local track file as a DevTrack: times from the name (..._yyyyMMddHHmmss_seconds) or else
     * from its points; distance, speeds and highest altitude from the points that read as valid
     * GPS records, 0 where the points give none. Null when the file is missing.
     */
    public static DevTrack loadDevTrack(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        DevTrack track = new DevTrack();
        track.id = DevTrack.LOCAL_ID;
        track.localTrackPath = path;
        String[] parts = FileUtils.stripExtension(file.getName()).split("_");
        if (parts.length >= 3) {
            long start = DateParser.parse(parts[parts.length - 2], new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH));
            if (start > 0) {
                track.startTime = start;
                track.endTime = start + StringUtils.parseLong(parts[parts.length - 1]) * 1000;
            }
        }
        List<GpsRecord> records = new ArrayList<>();
        GpsRecord last = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                GpsRecord record = new GpsRecord(line, last);
                if (record.isValid()) {
                    records.add(record);
                    last = record;
                }
            }
        } catch (IOException e) {
            return null;
        }
        track.gnrmcCacheList = records;
        if (records.isEmpty()) {
            track.altitude = track.speedAvg = track.speedMax = 0;
            return track;
        }
        GpsRecord first = records.get(0);
        GpsRecord end = records.get(records.size() - 1);
        if (track.startTime <= 0) {
            track.startTime = first.time;
            track.endTime = end.time;
        }
        track.startLatlng = first.latlng.latitude + "/" + first.latlng.longitude;
        track.endLatlng = end.latlng.latitude + "/" + end.latlng.longitude;
        float distance = 0;
        float speedSum = 0;
        float speedMax = 0;
        float altitude = 0;
        for (int i = 0; i < records.size(); i++) {
            GpsRecord r = records.get(i);
            if (i > 0) {
                float leg = AppConfig.distanceBetween(records.get(i - 1), r);
                if (leg > 0) {
                    distance += leg;
                }
            }
            speedSum += r.speed;
            speedMax = Math.max(speedMax, r.speed);
            if (r.isAltitudeInRange() && r.altitude > altitude) {
                altitude = r.altitude;
            }
        }
        track.distance = distance;
        // records hold km/h, a track keeps m/s
        track.speedMax = speedMax / 3.6f;
        track.speedAvg = speedSum / records.size() / 3.6f;
        track.altitude = altitude;
        return track;
    }

    /**
     * Names the track's start and end from its first and last points through the server's reverse
     * geocoding; both stay unset when either has no address. Asks the server: not on the main thread.
     */
    public static void lookupAddresses(DevTrack track) {
        List<GpsRecord> points = track.gnrmcCacheList;
        AddressResult start = points == null || points.isEmpty() ? null : AddressLookup.lookup(points.get(0).latlng);
        AddressResult end = start == null ? null : AddressLookup.lookup(points.get(points.size() - 1).latlng);
        if (end != null) {
            track.startAddress = start.getAddress();
            track.endAddress = end.getAddress();
        }
    }
}
