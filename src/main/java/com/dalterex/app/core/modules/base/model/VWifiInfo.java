package com.dalterex.app.core.modules.base.model;

import android.net.wifi.ScanResult;

import java.io.Serializable;

import app.timer.StringUtils;

/**
 * A Wi-Fi network the app knows: SSID, password, and where the password came from
 * (source 0 stored on the device, 1 Bluetooth set-up, 2 typed by the user). Scan results also
 * carry the BSSID and signal level.
 */
public class VWifiInfo implements Serializable {
    public String ssid;
    public String password;
    public int source;
    public String bssid;
    public int level;

    public VWifiInfo(ScanResult result) {
        this.ssid = StringUtils.formatSsid(result.SSID);
        this.bssid = result.BSSID;
        this.level = result.level;
    }

    public VWifiInfo(String ssid, String password, int source) {
        this.ssid = ssid;
        this.password = password;
        this.source = source;
    }

    @Override
    public String toString() {
        return "VWifiInfo{ssid=" + ssid + ", bssid=" + bssid + ", level=" + level + ", source=" + source + "}";
    }
}
