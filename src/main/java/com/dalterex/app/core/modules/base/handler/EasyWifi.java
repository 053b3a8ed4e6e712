/*
 * Asks the system for a Wi-Fi network matching an SSID and optional WPA2 passphrase, with a
 * timeout, keeping one request at a time. When the network comes up, the whole process is bound to
 * it and onSuccess fires; when it is lost, the binding is cleared; when it never comes, onFailure
 * fires. The callback field is read when each event arrives, so it may be set before or after
 * connectWifi.
 */
package com.dalterex.app.core.modules.base.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;

import com.dalterex.app.core.modules.base.model.VWifiInfo;

import app.timer.StringUtils;
import util.Logger;

/**
 * Joins the phone to a given Wi-Fi (a camera's access point) through a network request, binds the
 * process to it when it comes up, and reports the outcome once to the callback.
 */
public class EasyWifi {
    private static final String TAG = "EasyWifi";

    public interface WifiConnectCallback {
        void onFailure();

        void onSuccess(Network network);
    }

    private final ConnectivityManager connManager;
    private WifiConnectCallback callback;
    private ConnectivityManager.NetworkCallback networkCallback;

    private EasyWifi(Context context) {
        connManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static EasyWifi initialize(Context context) {
        return new EasyWifi(context);
    }

    public void setWifiConnectCallback(WifiConnectCallback callback) {
        this.callback = callback;
    }

    /** Asks to join wifiInfo's network; hidden marks an SSID that is not broadcast. */
    public void connectWifi(VWifiInfo wifiInfo, boolean hidden) {
        // Dropping the previous request means a new call replaces it; an exception, such as one
        // for a callback already unregistered, is only logged.
        if (networkCallback != null) {
            try {
                connManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Logger.warn(TAG, "unregister: " + e);
            }
        }
        WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder()
                .setSsid(wifiInfo.ssid)
                .setIsHiddenSsid(hidden);
        // With no password the specifier describes an open network.
        if (!StringUtils.isEmpty(wifiInfo.password)) {
            spec.setWpa2Passphrase(wifiInfo.password);
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(spec.build())
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Routes this process's sockets over the joined Wi-Fi even when another network is
                // the system default.
                connManager.bindProcessToNetwork(network);
                WifiConnectCallback cb = callback;
                if (cb != null) {
                    cb.onSuccess(network);
                }
            }

            @Override
            public void onLost(Network network) {
                // Null restores the default routing.
                connManager.bindProcessToNetwork(null);
            }

            @Override
            public void onUnavailable() {
                WifiConnectCallback cb = callback;
                if (cb != null) {
                    cb.onFailure();
                }
            }
        };
        // The timeout is in milliseconds (30 s); if no match appears by then, the system calls
        // onUnavailable.
        connManager.requestNetwork(request, networkCallback, 30000);
    }
}
