package app.timer;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.text.SimpleDateFormat;
import java.util.Locale;

import util.FileNameUtil;

/**
 * Where GPS side files, track files, exports and snapshots live. Track file names carry the start
 * time (yyyyMMddHHmmss) and the length in seconds: DTrack_[owner_]time_sec.txt for tracks cut from
 * a camera GPS log, EDOG_[device_]time_sec.txt for e-dog tracks.
 */
public class GpsPathUtils {

    public static final String TRACK_EXT = ".txt";

    private GpsPathUtils() {
    }

    private static String stamp(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(time);
    }

    private static String trackName(String prefix, String owner, DevTrack track) {
        String ownerPart = StringUtils.isEmpty(owner) ? "" : owner + "_";
        long seconds = Math.max(0, (track.endTime - track.startTime) / 1000);
        return StorageMgr.USER_TRACK_PATH + prefix + ownerPart + stamp(track.startTime) + "_" + seconds + TRACK_EXT;
    }

    /** The GPS track file of a video (URL or path): same name, in the track folder. */
    public static String convertPath(String videoPath) {
        return StorageMgr.USER_TRACK_PATH + FileNameUtil.getBaseName(videoPath) + TRACK_EXT;
    }

    /** The detection (alg) side file of a video. */
    public static String algFilePath(String videoPath) {
        return StorageMgr.USER_AR_PATH + FileNameUtil.getBaseName(videoPath) + ".alg";
    }

    /** A track cut from a camera GPS log; owner may be empty. */
    public static String getTrackFilePath(String owner, DevTrack track) {
        return trackName("DTrack_", owner, track);
    }

    /** A trip recorded with the phone's GPS; owner is the user id or the phone id. */
    public static String getPhoneTrackFilePath(String owner, DevTrack track) {
        return trackName("PTrack_", owner, track);
    }

    /** A track synced from an e-dog. */
    public static String getTrackFilePath(Device device, DevTrack track) {
        return trackName("EDOG_", device == null ? null : device.devUuid, track);
    }

    /** The whole GPS log downloaded from a camera. */
    public static String getGpsFilePath(Device device) {
        String key = !StringUtils.isEmpty(device.devUuid) ? device.devUuid
                : !StringUtils.isEmpty(device.ssid) ? device.ssid : "device";
        return StorageMgr.USER_TRACK_PATH + "GpsLog_" + key.replaceAll("[^A-Za-z0-9.-]", "") + TRACK_EXT;
    }

    public static String getGpxFilePath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "track_" + stamp(System.currentTimeMillis()) + ".gpx";
    }

    public static String getKmlFilePath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "track_" + stamp(System.currentTimeMillis()) + ".kml";
    }

    public static String getShareImagePath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "track_share.png";
    }

    /** A scratch image file (e.g. a crop result). */
    public static String getTempPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + "tmp_" + System.currentTimeMillis() + ".jpg";
    }

    /** A new image in the album named by the current time plus suffix. */
    public static String createPath(String suffix) {
        return StorageMgr.USER_IMG_PATH + stamp(System.currentTimeMillis()) + suffix + ".jpg";
    }

    /** A new snapshot image in the album. */
    public static String newSnapshotPath() {
        return createPath("_snap");
    }
}
