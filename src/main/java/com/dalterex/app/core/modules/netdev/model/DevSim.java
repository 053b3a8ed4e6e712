package com.dalterex.app.core.modules.netdev.model;

/** A 4G device's SIM card: status 0 not activated, 1 active, 2 suspended; data used and included, in MB. */
public class DevSim {
    public String iccid;
    public int status;
    public int flowUsed;
    public int flowTotal;
}
