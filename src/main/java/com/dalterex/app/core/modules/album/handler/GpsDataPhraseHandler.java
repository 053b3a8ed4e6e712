package com.dalterex.app.core.modules.album.handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import gps.GpsRecord;

/** Shared steps of the camera GPS data parsers. */
public class GpsDataPhraseHandler {

    private GpsDataPhraseHandler() {
    }

    /** Index of the first NUL at or after beginIndex; data.length when there is none. */
    public static int findStringEndPos(byte[] data, int beginIndex) {
        for (int index = beginIndex; index < data.length; index++) {
            if (data[index] == '\0') {
                return index;
            }
        }
        return data.length;
    }

    /** month 1..12 and day 1..31. */
    public static boolean isLineDataValid(int month, int day) {
        return month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    /** The GPS text file exists and at least one of its lines reads as a valid GPS record. */
    public static boolean isGpsTxtValid(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        GpsRecord last = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                GpsRecord record = new GpsRecord(line, last);
                if (record.isValid()) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
