/*
 * Converts between text and epoch times through SimpleDateFormat, using the app's configured full
 * pattern for times and its date half for dates. It also computes local day starts and splits
 * millisecond values into hours and minutes.
 */
package app.timer;

import com.dalterex.app.core.modules.base.service.ConfigMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.format.SizeTimeFormat;

/** Date and time helpers: parsing, formatting with the app time format, day starts, durations. */
public final class DateParser {

    private DateParser() {
    }

    /**
     * -1 marks text the format cannot parse.
     */
    public static long parse(String text, SimpleDateFormat format) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    /**
     * When isMillis is false, time is in seconds and is scaled by 1000 first.
     */
    public static String format(long time, String pattern, boolean isMillis) {
        long millis = isMillis ? time : time * 1000L;
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String formatTime(long time, boolean isMillis) {
        return format(time, ConfigMgr.timeFormat.full, isMillis);
    }

    public static String formatDate(long time, boolean isMillis) {
        // The date pattern is the part of the full pattern before its first space, so the full
        // pattern must contain one.
        String full = ConfigMgr.timeFormat.full;
        return format(time, full.substring(0, full.indexOf(' ')), isMillis);
    }

    public static String formatDuration(long millis) {
        return SizeTimeFormat.formatDuration((int) (millis / 1000L));
    }

    /**
     * Moves by dayOffset days in the default time zone before clearing the time of day, so -1
     * gives the start of the previous day.
     */
    public static Date startOfDay(Date date, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Long toDateKey(long millis) {
        return startOfDay(new Date(millis), 0).getTime();
    }

    public static long[] toHoursAndMinutes(long millis) {
        // Whole minutes first, then split: 3,725,000 ms is 62 minutes, giving {1, 2}.
        long minutes = millis / 60000L;
        return new long[]{minutes / 60, minutes % 60};
    }
}
