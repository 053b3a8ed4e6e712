package com.dalterex.app.core.modules.netdev.fw;

/** The camera of a cloud file; camid is the server's code. */
public enum DeviceLens {
    outside_front(0),
    outside_rear(1),
    inside_front(2);

    public final int camid;

    DeviceLens(int camid) {
        this.camid = camid;
    }
}
