package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** One battery voltage reading with its status (0 = normal). */
public class VoltInfo implements Serializable {

    public float value;
    public int status;
    public boolean isValid = true;

    /** "N" or "0" is normal (0), "H" high (1), "L" low (2), anything else -1. */
    public int statusFromStr(String s) {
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
