/*
 * Turns one text line from a GPS source into a record of position, speed, distance, altitude,
 * heading and three acceleration values, and offers checks and interpolation on such records. Each
 * constructor that takes a line hands it to parse2. parse2 splits the line on commas, picks a
 * layout from a leading key or from the field count, and fills the public fields. It clears valid
 * first and sets it again only once a layout has been read through. When the line gives no
 * distance, parse2 measures it from the previous record or copies that record's distance. The
 * static interpolate and lerp build in-between records from two parsed ones, and the has and is
 * methods read the sentinel values that parse2 leaves behind.
 */
package gps;

import config.AppConfig;
import geo.CoordinateParser;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import util.Logger;

/**
 * The fields are public and mutable, and parse2 resets only valid before writing. A field that a
 * layout does not supply therefore keeps its default, either 0 or the sentinel it was declared
 * with.
 */
public class GpsRecord {
    public static final Random RAN = new Random();
    /**
     * Several layouts multiply the raw speed by this factor, so a reading of 10 becomes 18.52.
     */
    public static final float SPEED_RATIO = 1.852f;
    public static final String TAG = "";
    public static final int UN_PLUGIN_GPS = -99;
    public static final int INVALID_GPS_DATA = -98;
    /**
     * Sentinel -999, stored in numeric fields the source cannot report; hasAltitude and hasAccel
     * test for it.
     */
    public static final int UNSUPPORT_DATA_UI = -999;
    /**
     * Sentinel -1, for a value the layout carries but did not fill; hasFix compares fixQuality
     * against it.
     */
    public static final int INVALID_DATA_UI = -1;
    /**
     * Text a field holds when the source does not support that value; parsing maps it to
     * UNSUPPORT_DATA_UI.
     */
    public static final String UNSUPPORT_DATA = "-";
    public static final String INVALID_DATA = "";

    /**
     * Pattern for a date field and a time field joined by one space, the way parse2 builds them.
     */
    public static final String GNRMC_DATE_TIME = "yyyy/MM/dd HH:mm:ss";

    public static final int INVALID_DIP_DATA = -999;

    public static final int SOURCE_DEVICE = 0;

    public static final int SOURCE_EDOG = 1;

    public static final int SOURCE_PHONE = 2;

    public static final int EFFECTIVE_GPS_DATA = 0;

    public static final int RACE_TYPE_IDEL = 0;

    public static final int RACE_TYPE_READY = 1;

    public static final int RACE_TYPE_START = 2;

    public static final int RACE_TYPE_GO = 3;

    public static final int RACE_TYPE_END = 4;

    public static final int RACE_UNSUPPORT = -1;

    /**
     * Stays null until parse2 reads a coordinate pair in which neither value is exactly zero;
     * isValid rejects a null.
     */
    public VLatlng latlng;

    public float speed;

    /**
     * Either read from the line or, when the line lacks it, derived from previous in parse2.
     * Without a previous record it may stay 0 or -1, depending on the layout.
     */
    public float distance;

    public float altitude;

    public float accelX, accelY, accelZ;

    /**
     * Passed to CoordinateParser.parseCoordinatesWithFix, which only the 11- and 12-field layouts
     * call.
     */
    public boolean hasLastFix = false;

    /**
     * Epoch milliseconds from SimpleDateFormat. The 17- and 19-plus-field layouts add 100 ms for
     * each unit of a sub-second field.
     */
    public long time;

    public String rawSentence;

    /**
     * Starts true, but parse2 sets it false on entry. It becomes true again only at the end of a
     * layout that was read without an exception or an early return.
     */
    public boolean valid = true;

    public int source = SOURCE_DEVICE;

    /**
     * Satellite count. It stays at UNSUPPORT_DATA_UI unless the 11/12-field layout or the state
     * marker in a keyed layout supplies it.
     */
    public int starCount = UNSUPPORT_DATA_UI;

    /**
     * Set by the 15-, 17- and 19-plus-field layouts: -1 for an invalid field and UNSUPPORT_DATA_UI
     * for the unsupported marker. Other layouts leave the default.
     */
    public double heading = UNSUPPORT_DATA_UI;

    /**
     * Only the 15-, 17- and 19-plus-field layouts fill mode and fixQuality. In every other layout
     * both stay at INVALID_DATA_UI, so hasFix returns false.
     */
    public int mode = INVALID_DATA_UI;

    public int fixQuality = INVALID_DATA_UI;

    /**
     * Multiplied by 100 in the 17- and 19-plus-field layouts, but stored raw in the 15-field
     * layout.
     */
    public int sequence;

    public int state;

    /**
     * Only the 19-plus-field layout overwrites this default.
     */
    public int code = INVALID_DIP_DATA;

    /**
     * The constructors set this before parse2 runs, because parse2 reads previous.latlng and
     * previous.distance to fill a missing distance. Since each record holds its predecessor, all
     * earlier records in a chain stay reachable.
     */
    public GpsRecord previous = null;

    public static final SimpleDateFormat FORMAT = new SimpleDateFormat(GNRMC_DATE_TIME, Locale.ENGLISH);

    public GpsRecord() {
    }

    /**
     * Parses with no predecessor, so no distance fallback is possible.
     */
    public GpsRecord(String rawSentence) {
        parse2(rawSentence);
    }

    /**
     * previous must be assigned before parse2, because parse2 reads it.
     */
    public GpsRecord(String rawSentence, GpsRecord last) {
        this.previous = last;
        parse2(rawSentence);
    }

    /**
     * Also sets hasLastFix before parsing, since the 11- and 12-field layouts pass it to
     * parseCoordinatesWithFix.
     */
    public GpsRecord(String rawSentence, GpsRecord last, boolean hasLastFix) {
        this.previous = last;
        this.hasLastFix = hasLastFix;
        parse2(rawSentence);
    }

    /**
     * 判断数据有效性
     */
    public boolean isValid() {
        // Speed must lie in [0, 500). A speed of -1, which the parsers store for a missing speed
        // field, fails here, as does a null latlng left by a layout that found no coordinates.
        // Each failure is logged with the raw line.
        boolean validIs = valid && latlng != null && latlng.isValid() && speed < 500 && speed >= 0;
        if (!validIs) {
            Logger.info(TAG, "check gps invalid:" + rawSentence);
        }
        return validIs;
    }

    /**
     * 解析一行 GPS 数据，按前缀和字段数量区分不同的数据格式
     */
    public void parse2(String line) {
        // Cleared first so that any exception, early return or unmatched layout below leaves the
        // record invalid; each layout sets it back only as its last step.
        valid = false;
        try {
            // Stored before the line breaks are rewritten, so logging and toString see the line
            // exactly as received.
            rawSentence = line;

            String startSign = "";
            String splitSign = ",";
            String breakSign = "\r\n";

            String[] patten = null;
            // A comma after the first character selects comma splitting, and a comma at index 0
            // does not count. Line breaks become commas so that text on each side of a break lands
            // in separate fields. String.split drops trailing empty strings, so a line ending in a
            // break keeps the same field count, which matters because the count selects the
            // layout.
            if (line.indexOf(splitSign) > 0) {
                line = line.replace(breakSign, splitSign);
                patten = line.split(splitSign);
            } else {
                line = line.replace(breakSign, " ");
                patten = line.split("");
            }
            // A first field carrying the start sign is dispatched on the text after its first
            // three characters. Otherwise the number of fields alone picks the layout, so a change
            // in field count moves a line to a different branch.
            if (patten.length > 0 && patten[0].startsWith(startSign)) {
                // A key that matches neither case leaves valid false.
                switch (patten[0].substring(3)) {
                    case "BOTAI":
                        // Date and time arrive in fields 1 and 2 and are joined with a space,
                        // matching the same pattern as GNRMC_DATE_TIME.
                        time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(patten[1] + " " + patten[2]).getTime();
                        // The prefix flags decide whether a minus sign goes before the coordinate
                        // text, and each field loses its first two characters before parsing. Here
                        // longitude is in field 3 and latitude in field 4.
                        boolean lngFlag = patten[3].startsWith("");
                        boolean latFlag = patten[4].startsWith("");
                        String longitude = patten[3].substring(2);
                        String latitude = patten[4].substring(2);
                        double[] gcjDouble = CoordinateParser.parseCoordinates(new String[]{lngFlag ? longitude : "-" + longitude, latFlag ? latitude : "-" + latitude}, null);
                        // A zero in either parsed coordinate skips everything below, so valid
                        // stays false and no other field of this layout is read.
                        if (gcjDouble[0] != 0 && gcjDouble[1] != 0) {
                            latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                            speed = Float.valueOf(patten[5]);
                            if (previous != null) {
                                // Whenever a previous record exists, distance is measured from it.
                                // When distanceBetween returns -1, the previous record's stored
                                // distance is used instead.
                                distance = AppConfig.distanceBetween(previous.latlng, latlng);
                                if (distance == -1) {
                                    distance = previous.distance;
                                }
                            }

                            // The unsupported marker in field 7 stands for all three axes.
                            // Otherwise fields 7 to 9 each lose a two-character prefix.
                            if (patten[7].equals(UNSUPPORT_DATA)) {
                                accelX = GpsRecord.UNSUPPORT_DATA_UI;
                                accelY = GpsRecord.UNSUPPORT_DATA_UI;
                                accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                            } else {
                                accelX = Float.valueOf(patten[7].substring(2));
                                accelY = Float.valueOf(patten[8].substring(2));
                                accelZ = Float.valueOf(patten[9].substring(2));
                            }
                            // Field 10 is read unconditionally. If it is missing or too short, the
                            // exception reaches the outer catch and valid stays false.
                            altitude = Float.valueOf(patten[10].substring(2));

                            valid = true;

                        }

                        break;
                    case "MSTARUDP":
                        // With more than four fields, field 3 must match the expected marker,
                        // ignoring case, or the line is rejected. The break then leads to the
                        // app-mode check with valid false.
                        if (patten.length > 4 && !patten[3].equalsIgnoreCase("")) {
                            valid = false;
                            break;
                        }
                        // Both start as unsupported and are replaced only if the state marker is
                        // found and its fields parse.
                        altitude = UNSUPPORT_DATA_UI;
                        starCount = UNSUPPORT_DATA_UI;

                        int realTimeIndex = -1;
                        int gpsOrbitIndex = -1;
                        int mstarStateIndex = -1;
                        // One pass records the index of the G-sensor token, the orbit marker and
                        // the state marker. A later match overwrites an earlier one, so the last
                        // occurrence wins.
                        for (int i = 0; i < patten.length; i++) {
                            if (patten[i].contains("$GSENSORD")) {
                                realTimeIndex = i;
                            } else if (patten[i].contains("") || patten[i].contains("") || patten[i].contains("")) {
                                gpsOrbitIndex = i;
                            } else if (patten[i].contains("")) {
                                mstarStateIndex = i;
                            }
                        }

                        // The accelerations come from the three fields after the G-sensor token. A
                        // parse failure is logged but does not reject the line.
                        if (realTimeIndex >= 0 && patten.length >= realTimeIndex + 3) {
                            try {
                                accelX = Float.valueOf(patten[realTimeIndex + 1]);
                                accelY = Float.valueOf(patten[realTimeIndex + 2]);
                                accelZ = Float.valueOf(patten[realTimeIndex + 3]);
                            } catch (Exception e) {
                                Logger.info(TAG, "G-sensor error.");
                            }
                        }

                        // The satellite count sits 7 fields after the state marker and the
                        // altitude 9 fields after it. If a parse fails, any value not yet parsed
                        // keeps its unsupported default.
                        if (mstarStateIndex >= 0 && patten.length >= mstarStateIndex + 7) {
                            try {
                                starCount = Integer.parseInt(patten[mstarStateIndex + 7]);
                                altitude = Float.parseFloat(patten[mstarStateIndex + 9]);
                            } catch (Exception e) {
                                Logger.info(TAG, "starNum or altitude error.");
                            }
                        }

                        // Offsets from the orbit marker: +1 time (first six characters used), +3
                        // and +4 latitude and its hemisphere, +5 and +6 longitude and its
                        // hemisphere, +7 speed, +8 distance and +9 date. The date text comes
                        // before the time text when parsed.
                        if (gpsOrbitIndex >= 0 && patten.length >= gpsOrbitIndex + 9) {
                            String timeStr = patten[gpsOrbitIndex + 1];
                            String dateStr = patten[gpsOrbitIndex + 9];

                            SimpleDateFormat sdf = new SimpleDateFormat("");
                            // An exception here, or in the float parses below, reaches the outer
                            // catch and leaves valid false.
                            time = sdf.parse(dateStr + timeStr.substring(0, 6)).getTime();

                            boolean latFlagMS = patten[gpsOrbitIndex + 4].equalsIgnoreCase("");
                            boolean lonFlagMS = patten[gpsOrbitIndex + 6].equalsIgnoreCase("");
                            String latitudeStrMS = patten[gpsOrbitIndex + 3];
                            String longitudeStrMS = patten[gpsOrbitIndex + 5];
                            double[] patternCor = CoordinateParser.parseCoordinates(new String[]{latFlagMS ? latitudeStrMS : "-" + latitudeStrMS, lonFlagMS ? longitudeStrMS : "-" + longitudeStrMS}, null);
                            // A zero coordinate returns at once, skipping both valid and the
                            // app-mode altitude reset.
                            if (patternCor[0] == 0 || patternCor[1] == 0) {
                                return;
                            }
                            latlng = new VLatlng(patternCor[0], patternCor[1], 0);

                            // Speed is scaled by SPEED_RATIO; for example, 20 becomes 37.04.
                            speed = Float.valueOf(patten[gpsOrbitIndex + 7]) * SPEED_RATIO;

                            distance = Float.valueOf(patten[gpsOrbitIndex + 8]);

                            // A reported distance of 0 is treated as missing and, when a previous
                            // record exists, replaced with a value measured from it.
                            if (distance == 0) {
                                if (previous != null) {
                                    distance = AppConfig.distanceBetween(previous.latlng, latlng);
                                    if (distance == -1) {
                                        distance = previous.distance;
                                    }
                                }
                            }
                        }
                        // This is reached even when no orbit marker was found. In that case latlng
                        // stays null and isValid rejects the record.
                        valid = true;
                        break;
                }
            } else if (patten.length >= 19) {
                // Layout with 19 or more fields: date and time in 0 and 1, longitude 2, latitude
                // 3, speed 4, accelerations 6 to 8, distance 9, altitude 11, heading 12 and
                // sub-second 13. Mode, fix quality, sequence, state and code follow in 14 to 18.
                time = new SimpleDateFormat(GNRMC_DATE_TIME).parse(patten[0] + " " + patten[1]).getTime();
                // 经纬度
                if (patten[2].equals(INVALID_DATA) || patten[2].equals(UNSUPPORT_DATA) || patten[3].equals(INVALID_DATA) || patten[3].equals(UNSUPPORT_DATA)) {
                    // A missing or unsupported coordinate rejects the line before any other field
                    // is read.
                    valid = false;
                    return;
                } else {

                    boolean lngFlag = patten[2].startsWith("");
                    boolean latFlag = patten[3].startsWith("");
                    String longitude = patten[2].substring(2);
                    String latitude = patten[3].substring(2);
                    double[] gcjDouble = CoordinateParser.parseCoordinates(new String[]{lngFlag ? longitude
                            : "-" + longitude, latFlag ? latitude
                            : "-" + latitude}, null);
                    if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                        return;
                    }
                    latlng = new VLatlng(gcjDouble[0],
                            gcjDouble[1], 0);
                }
                // An invalid or unsupported speed is stored as -1, which isValid later rejects.
                speed = (patten[4].equals(INVALID_DATA) || patten[4].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[4]);

                /**
                 * 加速度
                 */
                if (patten[6].equals(UNSUPPORT_DATA) || patten[6].equals(INVALID_DATA)) {
                    accelX = GpsRecord.UNSUPPORT_DATA_UI;
                    accelY = GpsRecord.UNSUPPORT_DATA_UI;
                    accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                } else {
                    accelX = Float.valueOf(patten[6].substring(2));
                    accelY = Float.valueOf(patten[7].substring(2));
                    accelZ = Float.valueOf(patten[8].substring(2));
                }
                // -1 marks a distance the line does not give. The block below then measures it
                // from previous, or copies previous.distance when that measurement fails.
                distance = (patten[9].contains("") || patten[9].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[9].substring(2));

                if (previous != null) {
                    if (distance == -1) {
                        distance = AppConfig.distanceBetween(previous.latlng, latlng);
                        if (distance == -1) {
                            distance = previous.distance;
                        }
                    }
                }

                // An unsupported altitude maps to UNSUPPORT_DATA_UI and the second test maps to
                // -1. Any other value is read after dropping a two-character prefix.
                if (patten[11].equals(UNSUPPORT_DATA)) {
                    altitude = GpsRecord.UNSUPPORT_DATA_UI;
                } else if (patten[11].contains("")) {
                    // 海拔为空时为-1
                    altitude = -1;
                } else {
                    altitude = Float.valueOf(patten[11].substring(2));
                }

                // Heading splits the same way as altitude: -1 for an invalid field,
                // UNSUPPORT_DATA_UI for the unsupported marker, and otherwise the value after a
                // two-character prefix.
                if (patten[12].equals(INVALID_DATA)) {
                    heading = -1;
                } else if (patten[12].equals(UNSUPPORT_DATA)) {
                    heading = UNSUPPORT_DATA_UI;
                } else {
                    heading = Float.valueOf(patten[12].substring(2));
                }
                // Field 13 drops a three-character prefix, and each unit adds 100 ms to time; a
                // value of 7 adds 700 ms.
                int milliSecond = Integer.valueOf(patten[13].substring(3));
                time += 100 * milliSecond;
                mode = Integer.valueOf(patten[14].substring(2));
                fixQuality = Integer.valueOf(patten[15].substring(2));
                // Sequence is scaled by 100, so 12 becomes 1200.
                sequence = Integer.valueOf(patten[16].substring(2)) * 100;
                state = Integer.valueOf(patten[17].substring(2));
                code = Integer.valueOf(patten[18].substring(2));
                valid = true;

            } else if (patten.length >= 11) {
                // Among 11 to 18 fields, only the counts 15, 11, 12 and 17 are handled. A line
                // with 13, 14, 16 or 18 fields falls through with valid false.
                if (patten.length == 15) {

                    // 15-field layout: plain speed, altitude and distance in fields 4 to 6,
                    // accelerations with a two-character prefix in 7 to 9, and plain heading,
                    // mode, fix quality, sequence and state in 10 to 14.
                    time = new SimpleDateFormat(GNRMC_DATE_TIME).parse(patten[0] + " " + patten[1]).getTime();

                    boolean lngFlag = patten[2].startsWith("");
                    boolean latFlag = patten[3].startsWith("");
                    String longitude = patten[2].substring(2);
                    String latitude = patten[3].substring(2);

                    double[] gcjDouble = CoordinateParser.parseCoordinates(new String[]{lngFlag ? longitude : "-" + longitude, latFlag ? latitude : "-" + latitude}, null);
                    if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                        return;
                    }
                    latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);

                    speed = Integer.valueOf(patten[4]);

                    altitude = Float.valueOf(patten[5]);

                    // An unsupported or invalid distance leaves distance at 0, which the check
                    // below then treats as missing.
                    if (patten[6].equals(UNSUPPORT_DATA) || patten[6].equals(INVALID_DATA)) {
                    } else {
                        distance = Float.valueOf(patten[6]);
                    }

                    if (distance == 0) {
                        if (previous != null) {
                            distance = AppConfig.distanceBetween(previous.latlng, latlng);
                            if (distance == -1) {
                                distance = previous.distance;
                            }
                        }
                    }

                    if (patten[7].equals(UNSUPPORT_DATA)) {
                        accelX = GpsRecord.UNSUPPORT_DATA_UI;
                        accelY = GpsRecord.UNSUPPORT_DATA_UI;
                        accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                    } else {
                        accelX = Float.valueOf(patten[7].substring(2));
                        accelY = Float.valueOf(patten[8].substring(2));
                        accelZ = Float.valueOf(patten[9].substring(2));
                    }
                    heading = Double.valueOf(patten[10]);
                    mode = Integer.valueOf(patten[11]);
                    fixQuality = Integer.valueOf(patten[12]);
                    // Unlike in the 17- and 19-plus-field layouts, sequence is not scaled by 100
                    // here.
                    sequence = Integer.valueOf(patten[13]);
                    state = Integer.valueOf(patten[14]);
                    valid = true;
                } else if (patten.length == 11 || patten.length == 12) {
                    // The prefixes of fields 6, 9 and 10 choose between two 11/12-field layouts.
                    // The first has distance in 6, altitude in 7, satellites in 8 and
                    // accelerations from 9 onward. The second has accelerations in 6 to 8,
                    // distance in 9 and altitude in 10.
                    if (!patten[6].toLowerCase(Locale.ENGLISH).startsWith("") && !patten[9].toUpperCase(Locale.ENGLISH).startsWith("") && !patten[10].toUpperCase(Locale.ENGLISH).startsWith("")) {
                        time = new SimpleDateFormat(GNRMC_DATE_TIME).parse(patten[0] + " " + patten[1]).getTime();
                        // 经纬度
                        if (patten[2].equals("") || patten[2].equals("-") || patten[3].equals("") || patten[3].equals("-")) {
                            valid = false;
                            return;
                        } else {
                            boolean lngFlag = patten[2].startsWith("");
                            boolean latFlag = patten[3].startsWith("");
                            String longitude = patten[2].substring(2);
                            String latitude = patten[3].substring(2);
                            // Only these 11/12-field layouts pass hasLastFix to the coordinate
                            // parser.
                            double[] gcjDouble = CoordinateParser.parseCoordinatesWithFix(new String[]{lngFlag ? longitude : "-" + longitude, latFlag ? latitude : "-" + latitude}, null, hasLastFix);
                            if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                                return;
                            }
                            latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                        }
                        speed = (patten[4].equals("") || patten[4].equals("-")) ? -1f : Float.valueOf(patten[4]);

                        // A prefix on distance or altitude is stripped when present, so both
                        // prefixed and bare values parse.
                        if (patten[6].startsWith("")) {
                            patten[6] = patten[6].substring(2);
                        }
                        distance = (patten[6].equals("") || patten[6].equals("-")) ? -1f : Float.valueOf(patten[6]);

                        // A missing distance (-1) is measured from the previous record when one
                        // exists; without one it stays -1.
                        if (distance == -1 && previous != null) {
                            distance = AppConfig.distanceBetween(previous.latlng, latlng);
                            if (distance == -1) {
                                distance = previous.distance;
                            }
                        }

                        if (patten[7].startsWith("")) {
                            patten[7] = patten[7].substring(2);
                        }
                        altitude = patten[7].equals("") ? -1 : (patten[7].equals("-") ? UNSUPPORT_DATA_UI : Float.valueOf(patten[7]));
                        // The satellite count uses the same three-way mapping as the altitude
                        // above.
                        starCount = patten[8].equals("") ? -1 : (patten[8].equals(UNSUPPORT_DATA) ? UNSUPPORT_DATA_UI : Integer.valueOf(patten[8]));
                        if (patten[9].equals(UNSUPPORT_DATA) || patten[9].equals(INVALID_DATA)) {
                            accelX = GpsRecord.UNSUPPORT_DATA_UI;
                            accelY = GpsRecord.UNSUPPORT_DATA_UI;
                            accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                        } else {
                            accelX = Float.valueOf(patten[9].substring(2));
                            accelY = Float.valueOf(patten[10].substring(2));
                            accelZ = Float.valueOf(patten[11].substring(2));
                        }
                        valid = true;
                    } else {
                        time = new SimpleDateFormat(GNRMC_DATE_TIME).parse(patten[0] + " " + patten[1]).getTime();
                        boolean lngFlag = patten[2].startsWith("");
                        boolean latFlag = patten[3].startsWith("");
                        String longitude = patten[2].substring(2);
                        String latitude = patten[3].substring(2);
                        double[] gcjDouble = CoordinateParser.parseCoordinatesWithFix(new String[]{lngFlag ? longitude : "-" + longitude, latFlag ? latitude : "-" + latitude}, null, hasLastFix);
                        if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                            return;
                        }
                        latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                        speed = (patten[4].equals("") || patten[4].equals("-")) ? -1f : Float.valueOf(patten[4]);

                        if (patten[6].equals(UNSUPPORT_DATA) || patten[6].equals(INVALID_DATA)) {
                            accelX = GpsRecord.UNSUPPORT_DATA_UI;
                            accelY = GpsRecord.UNSUPPORT_DATA_UI;
                            accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                        } else {
                            accelX = Float.valueOf(patten[6].substring(2));
                            accelY = Float.valueOf(patten[7].substring(2));
                            accelZ = Float.valueOf(patten[8].substring(2));
                        }
                        distance = (patten[9].contains("") || patten[9].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[9].substring(2));

                        if (previous != null && distance == -1) {
                            distance = AppConfig.distanceBetween(previous.latlng, latlng);
                            if (distance == -1) {
                                distance = previous.distance;
                            }
                        }

                        if (patten[10].equals(UNSUPPORT_DATA)) {
                            altitude = GpsRecord.UNSUPPORT_DATA_UI;
                        } else if (patten[10].contains("")) {
                            altitude = -1;
                        } else {
                            altitude = Float.valueOf(patten[10].substring(2));
                        }
                        valid = true;
                    }
                } else if (patten.length == 17) {
                    // 17-field layout: like the 19-plus-field layout but without code. Plain
                    // distance is in 6 and plain altitude in 7, accelerations in 8 to 10, heading
                    // in 11 and sub-second in 12, followed by mode, fix quality, sequence and
                    // state.
                    time = new SimpleDateFormat(GNRMC_DATE_TIME).parse(patten[0] + " " + patten[1]).getTime();
                    // 经纬度
                    if (patten[2].equals(INVALID_DATA) || patten[2].equals(UNSUPPORT_DATA) || patten[3].equals(INVALID_DATA) || patten[3].equals(UNSUPPORT_DATA)) {
                        valid = false;
                        return;
                    }
                    boolean lngFlag = patten[2].startsWith("");
                    boolean latFlag = patten[3].startsWith("");
                    String longitude = patten[2].substring(2);
                    String latitude = patten[3].substring(2);
                    double[] gcjDouble = CoordinateParser.parseCoordinates(new String[]{lngFlag ? longitude : "-" + longitude, latFlag ? latitude : "-" + latitude}, null);
                    if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                        return;
                    }
                    latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                    speed = (patten[4].equals(INVALID_DATA) || patten[4].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[4]);

                    distance = (patten[6].equals(INVALID_DATA) || patten[6].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[6]);

                    if (distance == -1 && previous != null) {
                        distance = AppConfig.distanceBetween(previous.latlng, latlng);
                        if (distance == -1) {
                            distance = previous.distance;
                        }
                    }

                    altitude = patten[7].equals(INVALID_DATA) ? -1 : (patten[7].equals(UNSUPPORT_DATA) ? UNSUPPORT_DATA_UI : Float.valueOf(patten[7]));

                    if (patten[8].equals(UNSUPPORT_DATA) || patten[8].equals(INVALID_DATA)) {
                        accelX = GpsRecord.UNSUPPORT_DATA_UI;
                        accelY = GpsRecord.UNSUPPORT_DATA_UI;
                        accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                    } else {
                        accelX = Float.valueOf(patten[8].substring(2));
                        accelY = Float.valueOf(patten[9].substring(2));
                        accelZ = Float.valueOf(patten[10].substring(2));
                    }

                    heading = patten[11].equals(INVALID_DATA) ? -1 : (patten[11].equals(UNSUPPORT_DATA) ? UNSUPPORT_DATA_UI : Float.valueOf(patten[11].substring(2)));
                    int milliSecond = Integer.valueOf(patten[12].substring(3));
                    time += 100 * milliSecond;
                    mode = Integer.valueOf(patten[13].substring(2));
                    fixQuality = Integer.valueOf(patten[14].substring(2));
                    sequence = Integer.valueOf(patten[15].substring(2)) * 100;
                    state = Integer.valueOf(patten[16].substring(2));
                    valid = true;
                }
            } else if (patten.length == 10) {
                // 10-field layout, where field 9 picks one of three variants. The first reads
                // prefixed accelerations in 5 to 7, distance in 8 and altitude in 9. The second
                // reads prefixed accelerations in 6 to 8 and marks altitude unsupported. The third
                // reads plain altitude in 5, distance in 6 and accelerations in 7 to 9. None of
                // the three falls back to previous for distance.
                time = new SimpleDateFormat(GNRMC_DATE_TIME)
                        .parse(patten[0] + " " + patten[1]).getTime();

                boolean lngFlag = patten[2].startsWith("");
                boolean latFlag = patten[3].startsWith("");
                String longitude = patten[2].substring(2);
                String latitude = patten[3].substring(2);

                double[] gcjDouble = CoordinateParser.parseCoordinates(new String[]{
                        lngFlag ? longitude : "-" + longitude,
                        latFlag ? latitude : "-" + latitude}, null);
                if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                    return;
                }
                latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                // Speed is used as read, without SPEED_RATIO.
                speed = Float.parseFloat(patten[4]);
                if (patten[9].contains("")) {
                    accelX = Float.valueOf(patten[5].substring(2));
                    accelY = Float.valueOf(patten[6].substring(2));
                    accelZ = Float.valueOf(patten[7].substring(2));

                    distance = Float.valueOf(patten[8].substring(2));

                    altitude = Float.valueOf(patten[9].substring(2));
                } else if (patten[9].contains("")) {
                    if (patten[6].equals(UNSUPPORT_DATA) || patten[6].equals(INVALID_DATA)) {
                        accelX = GpsRecord.UNSUPPORT_DATA_UI;
                        accelY = GpsRecord.UNSUPPORT_DATA_UI;
                        accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                    } else {
                        accelX = Float.valueOf(patten[6].substring(2));
                        accelY = Float.valueOf(patten[7].substring(2));
                        accelZ = Float.valueOf(patten[8].substring(2));
                    }
                    distance = (patten[9].contains("") || patten[9].equals(UNSUPPORT_DATA)) ? -1f : Float.valueOf(patten[9].substring(2));

                    altitude = GpsRecord.UNSUPPORT_DATA_UI;
                } else {
                    altitude = Float.valueOf(patten[5]);

                    distance = Float.valueOf(patten[6]);

                    if (patten[7].equals(UNSUPPORT_DATA)) {
                        accelX = GpsRecord.UNSUPPORT_DATA_UI;
                        accelY = GpsRecord.UNSUPPORT_DATA_UI;
                        accelZ = GpsRecord.UNSUPPORT_DATA_UI;
                    } else {
                        accelX = Float.valueOf(patten[7].substring(2));
                        accelY = Float.valueOf(patten[8].substring(2));
                        accelZ = Float.valueOf(patten[9].substring(2));
                    }
                }
                valid = true;
            } else if (patten.length == 8) {
                // 8-field layout with no altitude or distance field. Distance comes from previous
                // whenever one exists, and the accelerations in 5 to 7 are prefixed.
                time = new SimpleDateFormat(GNRMC_DATE_TIME)
                        .parse(patten[0] + " " + patten[1]).getTime();

                boolean lngFlag = patten[2].startsWith("");
                boolean latFlag = patten[3].startsWith("");
                String longitude = patten[2].substring(2);
                String latitude = patten[3].substring(2);

                double[] gcjDouble = CoordinateParser.parseCoordinates(
                        new String[]{

                                lngFlag ? longitude : "-" + longitude,
                                latFlag ? latitude : "-" + latitude},
                        null);
                if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                    return;
                }
                latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                // Speed is scaled by SPEED_RATIO.
                speed = Float.valueOf(patten[4]) * SPEED_RATIO;
                altitude = UNSUPPORT_DATA_UI;
                if (previous != null) {
                    distance = AppConfig.distanceBetween(previous.latlng, latlng);
                    if (distance == -1) {
                        distance = previous.distance;
                    }
                }
                accelX = Float.valueOf(patten[5].substring(2));
                accelY = Float.valueOf(patten[6].substring(2));
                accelZ = Float.valueOf(patten[7].substring(2));
                valid = true;
            } else if (patten.length == 9){
                // 9-field layout: like the 8-field layout, except that field 5 is skipped and the
                // accelerations sit in 6 to 8.
                time = new SimpleDateFormat(GNRMC_DATE_TIME)
                        .parse(patten[0] + " " + patten[1]).getTime();

                boolean lngFlag = patten[2].startsWith("");
                boolean latFlag = patten[3].startsWith("");
                String longitude = patten[2].substring(2);
                String latitude = patten[3].substring(2);

                String[] coordinates = new String[]{
                        lngFlag ?
                                longitude :
                                "-" + longitude,
                        latFlag ?
                                latitude : "-" + latitude};
                double[] gcjDouble = CoordinateParser.parseCoordinates(
                        coordinates,
                        null);
                if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                    return;
                }
                latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                // Speed scaling depends on how the longitude text is written. Decimal degrees keep
                // the speed as read; any other form multiplies it by SPEED_RATIO, so 10 becomes
                // 18.52.
                if (CoordinateParser.isDecimalDegrees(coordinates[0]))
                    speed = Float.valueOf(patten[4]);
                else
                    speed = Float.valueOf(patten[4]) * SPEED_RATIO;

                altitude = UNSUPPORT_DATA_UI;
                if (previous != null) {
                    distance = AppConfig.distanceBetween(previous.latlng, latlng);
                    if (distance == -1) {
                        distance = previous.distance;
                    }
                }
                accelX = Float.valueOf(patten[6].substring(2));
                accelY = Float.valueOf(patten[7].substring(2));
                accelZ = Float.valueOf(patten[8].substring(2));
                valid = true;
            } else if (patten.length == 7) {
                // 7-field layout: a single timestamp in field 0, longitude in 1 with its
                // hemisphere in 2, latitude in 3 with its hemisphere in 4, speed in 5 and plain
                // altitude in 6. It carries no accelerations.
                time = new SimpleDateFormat("")
                        .parse(patten[0]).getTime();
                boolean lngFlag = patten[2].startsWith("");
                boolean latFlag = patten[4].startsWith("");
                String longitude = patten[1];
                String latitude = patten[3];

                double[] gcjDouble = CoordinateParser.parseCoordinates(
                        new String[]{
                                lngFlag ?
                                        longitude :
                                        "-" + longitude,
                                latFlag ?
                                        latitude : "-" + latitude},
                        null);
                if (gcjDouble[0] == 0 || gcjDouble[1] == 0) {
                    return;
                }
                latlng = new VLatlng(gcjDouble[0], gcjDouble[1], 0);
                speed = Float.valueOf(patten[5]) * SPEED_RATIO;
                altitude = Float.valueOf(patten[6]);
                if (previous != null) {
                    distance = AppConfig.distanceBetween(previous.latlng, latlng);
                    if (distance == -1) {
                        distance = previous.distance;
                    }
                }
                // All three axes become unsupported, so hasAccel returns false.
                accelX = UNSUPPORT_DATA_UI;
                accelY = UNSUPPORT_DATA_UI;
                accelZ = UNSUPPORT_DATA_UI;
                valid = true;

            }

        } catch (Exception e) {
            // Any parse or index exception lands here. valid is still false at that point, because
            // each layout sets it only as its last step.
            Logger.info(TAG, e.getMessage());
        }

        // This check runs after the try block, so it covers the keyed layouts as well. It touches
        // only a valid record: in two app modes the altitude is forced to UNSUPPORT_DATA_UI, which
        // makes hasAltitude false.
        if (valid && (DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe)) {
            altitude = UNSUPPORT_DATA_UI;
        }
    }

    /**
     * @param a         起点
     * @param b         终点
     * @param sliceCount 插值总份数
     * @param step      当前 0 ~ sliceCount
     */
    public static GpsRecord interpolate(GpsRecord a, GpsRecord b, int sliceCount,
                                        int step) {
        // Step 0 returns a itself, and any step from sliceCount - 1 upward returns b itself, not a
        // copy. Changing the returned record in those cases changes the input.
        if (step == 0)
            return a;
        if (step >= sliceCount - 1)
            return b;
        // For steps in between, a new record is built with percent = step / sliceCount, computed
        // in float precision and then widened. For example, sliceCount 10 and step 3 give 0.3, so
        // times 1000 and 2000 yield 1300.
        GpsRecord r = new GpsRecord();
        // Validity is copied from a alone; b's validity is not considered.
        r.valid = a.valid;

        double percent = step * 1.0f / sliceCount;
        r.time = (long) lerp(a.time, b.time, percent);
        // Latitude and longitude are interpolated separately and keep a's coordinate type. Both a
        // and b must have a non-null latlng.
        r.latlng = new VLatlng(lerp(a.latlng.latitude, b.latlng.latitude, percent),
                lerp(a.latlng.longitude, b.latlng.longitude, percent), a.latlng.coordinateType);
        r.speed = (float) lerp(a.speed, b.speed, percent);
        r.distance = (float) lerp(a.distance, b.distance, percent);
        // Altitude and satellite count are taken from a, not interpolated. Heading, mode, fix
        // quality and rawSentence keep their defaults.
        r.altitude = a.altitude;
        r.starCount = a.starCount;
        r.accelX = (float) lerp(a.accelX, b.accelX, percent);
        r.accelY = (float) lerp(a.accelY, b.accelY, percent);
        r.accelZ = (float) lerp(a.accelZ, b.accelZ, percent);
        return r;

    }

    /**
     * Linear blend: percent 0 gives a and 1 gives b, so lerp(10, 20, 0.25) = 12.5. A percent
     * outside [0, 1] extrapolates.
     */
    public static double lerp(double a, double b, double percent) {
        return a + (b - a) * percent;
    }

    /**
     * Magnitude of the X and Y accelerations, so 3 and 4 give 5; Z is ignored.
     */
    public double horizontalSpeed() {
        return Math.sqrt(accelX * accelX + accelY * accelY);
    }

    /**
     * The strict bounds exclude the -1 and -999 sentinels as well as 0 and 9999 themselves.
     */
    public boolean isAltitudeInRange() {
        return altitude > 0 && altitude < 9999;
    }

    /**
     * False while fixQuality keeps its INVALID_DATA_UI default, which covers every layout other
     * than the 15-, 17- and 19-plus-field ones. It is also false when one of those layouts parsed
     * -1.
     */
    public boolean hasFix() {
        return fixQuality != -1;
    }

    /**
     * False for the UNSUPPORT_DATA_UI altitude, and false in two app modes whatever the value. An
     * altitude of -1 still counts as present.
     */
    public boolean hasAltitude() {
        return altitude != -999 && DalterexSDK.appMode != AppMode.peztio && DalterexSDK.appMode != AppMode.navycrest;
    }

    /**
     * Tests only accelX, since the parsers that use the sentinel set all three axes to it
     * together. Like hasAltitude, it is false in two app modes.
     */
    public boolean hasAccel() {
        return accelX != -999 && DalterexSDK.appMode != AppMode.peztio && DalterexSDK.appMode != AppMode.navycrest;
    }

    /**
     * Returns the unmodified input line, or null for a record built by the no-argument constructor
     * or by interpolate.
     */
    @Override
    public String toString() {
        return rawSentence;
    }

}
