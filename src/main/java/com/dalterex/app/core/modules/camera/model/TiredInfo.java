package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** One tire reading: pressure and temperature, each with unit and status (0 = normal). */
public class TiredInfo implements Serializable {

    public boolean isFront;
    public boolean isValid;
    public String tiredStr;
    public String tireUnit;
    public int tireStatus;
    public float temperature;
    public String tempUnit;
    public int tempStatus;

    /** "N" or "0" is normal (0), "H" high (1), "L" low (2), anything else -1. */
    public static int statusFromStr(String s) {
        if ("N".equalsIgnoreCase(s) || "0".equals(s)) {
            return 0;
        }
        if ("H".equalsIgnoreCase(s)) {
            return 1;
        }
        if ("L".equalsIgnoreCase(s)) {
            return 2;
        }
        return -1;
    }
}
