package com.dalterex.app.core.modules.base.handler;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.modules.base.DalterexSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Finds a network peer's MAC address: from the ARP table by IP, or the BSSID of a Wi-Fi by SSID. */
public final class MacHandler {

    private MacHandler() {
    }

    /** The MAC address the ARP table holds for ip, or null. */
    public static String getMacByIpAddress(String ip) {
        if (ip == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && ip.equals(parts[0]) && !"00:00:00:00:00:00".equals(parts[3])) {
                    return parts[3];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** The BSSID of the connected or scanned Wi-Fi named ssid, or null. */
    public static String getMacFromSSID(String ssid) {
        if (ssid == null) {
            return null;
        }
        WifiManager wifi = (WifiManager) DalterexSDK.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null && ssid.equals(info.getSSID().replace("\"", ""))) {
            return info.getBSSID();
        }
        for (ScanResult result : wifi.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                return result.BSSID;
            }
        }
        return null;
    }
}
