package com.dalterex.app.core.modules.album.model;

import com.dalterex.app.core.modules.camera.model.Device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.timer.GpsPathUtils;
import gps.GpsRecord;

/** The GPS text file that goes with one video: one GPS line per row, kept in the track folder. */
public class VTrack extends VBaseFile {

    /** Device capability gps flag of cameras that keep day GPS files (see DayVTrack). */
    public static final int GPS_CAP_DAY_FILE = 5;

    /** Where the points came from: GpsRecord.SOURCE_DEVICE, SOURCE_EDOG or SOURCE_PHONE. */
    public int gpsSource = GpsRecord.SOURCE_DEVICE;

    /** @param videoUrl the video's URL or path; the track path is derived from its name */
    public VTrack(String videoUrl) {
        super(GpsPathUtils.convertPath(videoUrl));
    }

    /** The track of a camera video; times in seconds, as RemoteVideo keeps them. */
    public static VTrack newVTrack(Device device, String videoUrl, long startTime, long endTime) {
        if (device != null && device.capacity.gps == GPS_CAP_DAY_FILE) {
            return new DayVTrack(videoUrl, startTime, endTime);
        }
        return new VTrack(videoUrl);
    }

    /**
     * The file's lines as GPS records, each parsed with the record before it.
     *
     * @param withInvalid also keep the records that did not parse into a valid fix
     */
    public List<GpsRecord> getGnrmcs(boolean withInvalid) {
        List<GpsRecord> records = new ArrayList<>();
        if (!exist()) {
            return records;
        }
        GpsRecord last = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(localUrl))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                GpsRecord record = new GpsRecord(line, last);
                if (record.isValid()) {
                    last = record;
                    records.add(record);
                } else if (withInvalid) {
                    records.add(record);
                }
            }
        } catch (IOException e) {
            return records;
        }
        return records;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VTrack)) return false;
        return localUrl != null && localUrl.equals(((VTrack) o).localUrl);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
