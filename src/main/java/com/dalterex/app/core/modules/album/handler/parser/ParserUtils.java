package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;

/** Checks on GPS text lines cut out of camera data. */
public class ParserUtils {

    private ParserUtils() {
    }

    /**
     * A GPS line starts with its date "yyyy/M/d" (year 20xx) followed by a time and at least one
     * more field, and the month and day are in range. Null and blank lines are invalid.
     */
    public static boolean isGpsLineValid(String line) {
        if (line == null) {
            return false;
        }
        String[] fields = line.trim().split("\\s+");
        if (fields.length < 3 || !fields[0].startsWith("20")) {
            return false;
        }
        String[] date = fields[0].split("[/-]");
        if (date.length != 3) {
            return false;
        }
        try {
            return GpsDataPhraseHandler.isLineDataValid(Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
