package com.dalterex.app.core.modules.album.handler.parser;

import android.os.Build;

import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;

import app.device.util.DeviceFeatureUtils;
import app.timer.DateParser;
import app.timer.FileUtils;
import app.timer.StringUtils;
import gps.GpsRecord;

/**
 * Finds the GPS track of a camera video among the tracks kept on the phone (e-dog tracks, phone
 * tracks, camera day files), plus the byte and text helpers the device protocols share. Multi-byte
 * values are big-endian.
 */
public class GpsTrackAssociator {

    public static final String PHONE_TRACK_PREFIX = "PTrack_";

    private GpsTrackAssociator() {
    }

    /** Clips the e-dog track that covers the video into the video's track file. */
    public static boolean associateEDogTrack(IGpsParser parser, RemoteVideo video, VTrack track) {
        boolean found = new EDOGSocGpsParser().phaserAssociationEDogTrack(video, track);
        if (found) {
            track.gpsSource = GpsRecord.SOURCE_EDOG;
        }
        return found;
    }

    /**
     * Clips the phone track (PTrack_&lt;owner&gt;_&lt;yyyyMMddHHmmss&gt;_&lt;seconds&gt;) in which
     * the video starts into the video's track file.
     */
    public static boolean associatePhoneTrack(IGpsParser parser, RemoteVideo video, VTrack track) {
        video.correctDuration(-1L);
        if (video.startTime == 0 || video.endTime == 0) {
            return false;
        }
        final long videoStart = video.startTime * 1000;
        final long videoEnd = video.endTime * 1000;
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        File dir = new File(StorageMgr.USER_TRACK_PATH);
        String[] names = dir.list((f, name) -> {
            if (!name.startsWith(PHONE_TRACK_PREFIX)) {
                return false;
            }
            String[] parts = FileUtils.stripExtension(name).split("_");
            if (parts.length < 4) {
                return false;
            }
            long start = DateParser.parse(parts[parts.length - 2], format);
            long end = start + StringUtils.parseLong(parts[parts.length - 1]) * 1000;
            return start > 0 && videoStart >= start && videoStart <= end;
        });
        if (names == null || names.length == 0) {
            return false;
        }
        boolean found = DeviceFeatureUtils.clipTrackFile(new File(dir, names[0]), new File(track.localUrl), videoStart, videoEnd);
        if (found) {
            track.gpsSource = GpsRecord.SOURCE_PHONE;
        }
        return found;
    }

    /** Cuts the video's part out of the camera's day GPS file fetched over HTTP (DayVTrack only). */
    public static boolean associateHttpTxt(IGpsParser parser, Device device, VTrack track) {
        if (!(track instanceof DayVTrack)) {
            return false;
        }
        DayVTrack dayTrack = (DayVTrack) track;
        return dayTrack.isLocalDayGpsFileNameExist() && dayTrack.parseVideoGpsFile();
    }

    /** One byte, unsigned. */
    public static int readByte(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    /** Two bytes, little-endian, signed. */
    public static int readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
    }

    /** Three bytes, little-endian, signed. */
    public static int readInt24(byte[] data, int offset) {
        int v = (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16);
        return (v << 8) >> 8;
    }

    /** Two bytes, big-endian, unsigned (the SAD e-dog's frames; readShort is the SLX e-dog's). */
    public static int readUInt16(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }

    /** Four bytes, big-endian, unsigned. */
    public static long readUInt32(byte[] data, int offset) {
        return (data[offset] & 0xFFL) << 24 | (data[offset + 1] & 0xFFL) << 16
                | (data[offset + 2] & 0xFFL) << 8 | (data[offset + 3] & 0xFFL);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Sum of the file's bytes (-1 when it cannot be read). */
    public static long calcChecksum(File file) {
        long sum = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                for (int i = 0; i < n; i++) {
                    sum += buffer[i] & 0xFF;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return sum;
    }

    /**
     * The answer a BLE camera gives to "Check=<challenge>": the CRC-32 of "challenge:width:height"
     * (the sizes its SP uses) as 8 upper-case hex digits.
     */
    public static String buildCheckCode(String challenge, int width, int height) {
        CRC32 crc = new CRC32();
        crc.update((challenge + ":" + width + ":" + height).getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.ENGLISH, "%08X", crc.getValue());
    }

    public static String capitalizeFirst(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** From Android 11 a shared media file is deleted through a system request. */
    public static boolean needsDeleteRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
