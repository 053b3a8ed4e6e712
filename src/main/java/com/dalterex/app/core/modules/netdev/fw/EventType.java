package com.dalterex.app.core.modules.netdev.fw;

/** Events of cloud devices and of the app (message events and upload folders); code is the server's code. */
public enum EventType {
    UNKNOWN(0),
    ALARM_CRASH(1001),
    ALARM_LOW_VOLTAGE(1002),
    ALARM_HYPERTHERMY_STANBY(1003),
    ALARM_HYPERTHERMY_SHUTDOWN(1004),
    STATUS_ACC_ON(2001),
    STATUS_ACC_OFF(2002),
    STATUS_SILENT_PARKING(2003),
    STATUS_ACTIVITY_WORKING(2004),
    FENCE_DRIVE_IN(3001),
    FENCE_DRIVE_OUT(3002),
    BINDER_REPLACED(4001),
    APP_LOG(9001);

    public final int code;

    EventType(int code) {
        this.code = code;
    }

    /** The type of a code; UNKNOWN (never null) for a code not listed. */
    public static EventType get(int code) {
        for (EventType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
