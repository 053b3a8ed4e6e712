package com.dalterex.app.core.modules.msger.detail;

/** The detail of a device message: which device, its name, when (devTime, ms) and where (gps, the device's "lat,lng" text). */
public class BaseDetail {
    public String certid;
    public String devName;
    public long devTime;
    public String gps;
}
