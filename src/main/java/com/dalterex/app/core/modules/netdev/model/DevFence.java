package com.dalterex.app.core.modules.netdev.model;

import java.io.Serializable;

/** A geofence of a cloud device: a circle (centre, radius in metres) and whether entering (0) or leaving (1) alarms. id -1 = not saved yet. */
public class DevFence implements Serializable {
    public long id = -1;
    public String name;
    public String certid;
    public double latitude;
    public double longitude;
    public String address;
    public int alarmType;
    public int radius = 500;

    @Override
    public boolean equals(Object o) {
        return o instanceof DevFence && ((DevFence) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
