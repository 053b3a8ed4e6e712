package app.timer;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Byte, unit and short-text helpers. Units follow the speed unit setting: "km/h" or "mph". */
public class BinaryReader {

    public static final String UNIT_MPH = "mph";
    private static final float KM_TO_MILE = 0.621371f;
    private static final float M_TO_FEET = 3.28084f;

    private BinaryReader() {
    }

    /** A 4-byte little-endian unsigned value at offset. */
    public static long readLong(byte[] data, int offset) {
        return (data[offset] & 0xFFL)
                | (data[offset + 1] & 0xFFL) << 8
                | (data[offset + 2] & 0xFFL) << 16
                | (data[offset + 3] & 0xFFL) << 24;
    }

    private static boolean isMph(String unit) {
        return UNIT_MPH.equalsIgnoreCase(unit);
    }

    /** A km or km/h value in the unit's scale (miles for "mph"). */
    public static float convertSpeed(float kmValue, String unit) {
        return isMph(unit) ? kmValue * KM_TO_MILE : kmValue;
    }

    /** An altitude in metres in the unit's scale (feet for "mph"). */
    public static float convertAltitude(float metres, String unit) {
        return isMph(unit) ? metres * M_TO_FEET : metres;
    }

    public static String distanceUnit(String unit) {
        return isMph(unit) ? "mi" : "km";
    }

    public static String altitudeUnit(String unit) {
        return isMph(unit) ? "ft" : "m";
    }

    /** text cut to maxLength characters, "..." marking the cut. */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    /** The key=value pairs of a query string ("a=1&b=2", after a '?' if there is one; ';' also separates). */
    public static Map<String, String> parseQueryParams(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null) {
            return params;
        }
        String query = text.contains("?") ? text.substring(text.indexOf('?') + 1) : text;
        for (String pair : query.split("[&;]")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                params.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return params;
    }

}
