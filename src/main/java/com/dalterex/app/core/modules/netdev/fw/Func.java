package com.dalterex.app.core.modules.netdev.fw;

/** VIP functions; code is the function's name in the account's VIP function list. */
public enum Func {
    VIP_AR("ar"),
    VIP_AR_PLATE("ar_plate"),
    VIP_EDOG_UPGRADE("edog_upgrade"),
    VIP_GPS_ASSISTANT("gps_assistant"),
    VIP_PAN("pan"),
    VIP_TIME_LINE("time_line");

    public final String code;

    Func(String code) {
        this.code = code;
    }
}
