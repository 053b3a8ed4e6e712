/*
 * Scans nearby Wi-Fi networks and hands one filtered list, sorted by signal strength, to a
 * callback. The constructor registers scanReceiver for scan-result broadcasts. startScan stores
 * the callback and asks WifiManager to scan. The receiver turns the results into VWifiInfo objects
 * and clears the callback after the first delivery. cancel unregisters the receiver, so each
 * instance owns one registration until it is cancelled.
 */
package app.device;

import callback.BitmapCallback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.base.model.VWifiInfo;

import app.usecase.UseCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.timer.CollectionUtils;

import util.Logger;

/**
 * 搜索Wi-Fi UseCase
 */
public class SearchWifiUseCase extends UseCase<List<VWifiInfo>> {

    public final Context context;
    public final WifiManager wifiManager;
    /**
     * Keywords are stored lower-cased by setKeywords. An empty list turns filtering off.
     */
    public final List<String> keywords = new ArrayList<>();
    public BitmapCallback<List<VWifiInfo>> callback;

    @SuppressLint("MissingPermission")
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cancelled) return;

            boolean updated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            final List<ScanResult> results = wifiManager.getScanResults();
            Logger.info("SearchWifiUseCase", "onReceive: " + results.size() + " " + updated);

            // An empty result list returns without touching the callback, so a later broadcast can
            // still deliver.
            if (CollectionUtils.isEmpty(results)) {
                return;
            }

            // Sorts strongest first. Levels are in dBm, so for -70 and -40 the comparator gives
            // -40 - (-70) = 30, which places -40 ahead.
            Collections.sort(results, (t1, t2) -> t2.level - t1.level);

            List<VWifiInfo> wifiList = new ArrayList<>();
            for (ScanResult result : results) {
                // Entries with an empty SSID or BSSID are dropped.
                if (!TextUtils.isEmpty(result.SSID) && !TextUtils.isEmpty(result.BSSID)) {
                    // The SSID is lower-cased with the English locale to match the stored keywords
                    // before it is passed to CollectionUtils.contains.
                    if (keywords.isEmpty() || CollectionUtils.contains(keywords, result.SSID.toLowerCase(Locale.ENGLISH))) {
                        wifiList.add(new VWifiInfo(result));
                    }
                }
            }

            if (callback != null) {
                callback.invoke(wifiList);
                // The callback is cleared after one delivery, so later scan broadcasts do nothing
                // until startScan sets a new one.
                callback = null;
            }
        }
    };

    public SearchWifiUseCase(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        ContextCompat.registerReceiver(context, scanReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void cancel() {
        super.cancel();
        callback = null;
        // The platform throws IllegalArgumentException when a receiver that is not registered is
        // unregistered, so cancel is meant to run once per instance.
        context.unregisterReceiver(scanReceiver);
    }

    /**
     * 开始扫描Wi-Fi
     */
    public void startScan(BitmapCallback<List<VWifiInfo>> callback) {
        if (cancelled) {
            return;
        }

        this.callback = callback;

        // A false return is only logged. The callback stays set and can still fire from a later
        // scan broadcast.
        boolean result = wifiManager.startScan();
        if (!result) {
            Logger.info("SearchWifiUseCase", "扫描失败");
        }
    }

    /**
     * 设置Wi-Fi名称关键词过滤
     */
    public void setKeywords(String... keywords) {
        // Each call replaces the previous keywords. A null array leaves the list empty, which
        // means no filtering.
        this.keywords.clear();
        if (keywords != null) {
            for (String keyword : keywords) {
                this.keywords.add(keyword.toLowerCase(Locale.ENGLISH));
            }
        }
    }
}
