package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/** One battery voltage reading with its status (0 = normal). */
public class VoltInfo implements Serializable {

    public float value;
    public int status;
    public boolean isValid = true;

    /** The same status letters as a tire reading: see TiredInfo.statusFromStr. */
    public int statusFromStr(String s) {
        return TiredInfo.statusFromStr(s);
    }
}
