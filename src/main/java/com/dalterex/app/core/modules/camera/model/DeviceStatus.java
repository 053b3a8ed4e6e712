package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

/**
 * Live state of a device. Storage states: 0 works, 2 no capacity, 9 EMMC needs format, 11 slow card
 * needs format, 12 needs format or card error, 13 formatting, 14 full, 99 no card; -1 not reported.
 */
public class DeviceStatus implements Serializable {

    public boolean isConnected;
    public int sdcardState;
    public int emmcState = -1;
    /** Satellite count of the device GPS, -99 before the first fix. */
    public int gpsStatus = -99;
    /** 0 while the device GPS gives valid data. */
    public int gpsDataStatus = -99;
    public String[] gpsSignalArray;
    public boolean hasTireInfo;
    public int batteryCapactiy;
    public boolean isCanDeleteFile;
    public boolean isShowResetPasswordDialog;
    public boolean hasLongConnectRecDurationInfo;
    public boolean hasNeedFormatAlterMessage;

    private int batteryStatus = -1;

    public void setBatteryCapactiy(int batteryCapactiy) {
        this.batteryCapactiy = batteryCapactiy;
    }

    /** 0 full, 1 medium, 2 low, 3 empty, 4 exhausted, 5 charging, 8 high; negative when unknown. */
    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public boolean isTFCanWork() {
        return sdcardState == 0;
    }

    /** The TF card, where recording goes, works. */
    public boolean isStorageOk() {
        return isTFCanWork();
    }

    /** The TF card or the built-in EMMC works. */
    public boolean isStorageCanWork() {
        return isTFCanWork() || emmcState == 0;
    }

    public boolean isTFExpNeedFormat() {
        return sdcardState == 12;
    }

    public boolean isTFSlowNeedFormat() {
        return sdcardState == 11;
    }

    public boolean isTFUnPlugin() {
        return sdcardState == 99 || sdcardState == 2;
    }

    public boolean isTFCardFullNoRec() {
        return sdcardState == 14;
    }
}
