package geo;

/** Parses signed coordinate text, in decimal degrees or NMEA (d)ddmm.mmmm, into degrees. */
public class CoordinateParser {

    /**
     * Parses coords[0] and coords[1] in the given order into out (a new array when out is null).
     * Text that does not parse, or fewer than two values, gives 0.
     */
    public static double[] parseCoordinates(String[] coords, double[] out) {
        double[] result = out != null ? out : new double[2];
        result[0] = 0;
        result[1] = 0;
        if (coords == null || coords.length < 2) {
            return result;
        }
        try {
            result[0] = toDegrees(coords[0]);
            result[1] = toDegrees(coords[1]);
        } catch (NumberFormatException e) {
            result[0] = 0;
            result[1] = 0;
        }
        return result;
    }

    public static double[] parseCoordinatesWithFix(String[] coords, double[] out, boolean hasLastFix) {
        return parseCoordinates(coords, out);
    }

    /** True when the text has at most three integer digits, as degrees do; NMEA values have four or five. */
    public static boolean isDecimalDegrees(String text) {
        String s = text.trim();
        if (s.startsWith("-") || s.startsWith("+")) {
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        return (dot < 0 ? s.length() : dot) <= 3;
    }

    private static double toDegrees(String text) {
        double value = Double.parseDouble(text.trim());
        if (isDecimalDegrees(text)) {
            return value;
        }
        double abs = Math.abs(value);
        double degrees = Math.floor(abs / 100);
        double result = degrees + (abs - degrees * 100) / 60;
        return value < 0 ? -result : result;
    }
}
