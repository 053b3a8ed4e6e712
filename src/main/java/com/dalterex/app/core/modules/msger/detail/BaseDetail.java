package com.dalterex.app.core.modules.msger.detail;

import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

/** The detail of a device message: which device, its name, when (devTime, ms) and where (gps, the device's "lat,lng" text). */
public class BaseDetail {
    public String certid;
    public String devName;
    public long devTime;
    public String gps;

    /** Where the device was (no fix when the message has no position). */
    public DevGpsPoint optGpsPoint() {
        return new DevGpsPoint(gps);
    }
}
