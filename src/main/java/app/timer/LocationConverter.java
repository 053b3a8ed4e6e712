package app.timer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Process;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import gps.GpsRecord;

/**
 * Process and phone-location helpers, plus hooks the camera screens call at points of the
 * connect flow (nothing is attached to them).
 */
public final class LocationConverter {

    private LocationConverter() {
    }

    /** Name of the process this code runs in, "" when it cannot be found. */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** A phone fix as a GPS record: WGS-84 position, speed in km/h, altitude, heading, time. */
    public static GpsRecord toGpsRecord(Location location) {
        GpsRecord record = new GpsRecord();
        record.source = GpsRecord.SOURCE_PHONE;
        record.latlng = new VLatlng(location.getLatitude(), location.getLongitude(), 0);
        record.speed = location.getSpeed() * 3.6f;
        record.altitude = location.hasAltitude() ? (float) location.getAltitude() : GpsRecord.INVALID_DIP_DATA;
        if (location.hasBearing()) {
            record.heading = location.getBearing();
        }
        record.accelX = GpsRecord.INVALID_DIP_DATA;
        record.time = location.getTime();
        return record;
    }

    /** No capability behind this check; it answers false. */
    public static boolean isAvailable() {
        return false;
    }

    /** No phone preference for hardware decoding is known; it answers false. */
    public static boolean isHwDecodePreferred() {
        return false;
    }

    public static void startWifiWait() {
    }

    public static void stopWifiWait() {
    }

    public static void onEnterPreview() {
    }

    public static void onDiscoverFailed() {
    }

    public static void init() {
    }
}
