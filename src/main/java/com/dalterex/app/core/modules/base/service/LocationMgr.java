/*
 * Supplies the device's latest known coordinates from a location client, backed by a copy
 * persisted in ParamStore. init restores the saved copy, creates the client and registers a
 * listener that saves every reported record. It then starts a background request that waits up to
 * three seconds. getLocation can block its caller for a fresh fix with a timeout. getLastLatlng
 * prefers the cached value and falls back to the client's own last location.
 */
package com.dalterex.app.core.modules.base.service;

import gps.GpsRecord;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.concurrent.CountDownLatch;

import app.map.MapServices;
import location.LocationClient;

import org.json.JSONObject;

import app.timer.StringUtils;
import util.Logger;
import util.ThreadUtils;

import task.AsyncTaskHelper;

public class LocationMgr {
    private static final String TAG = "LocationMgr";

    private final Context context;
    @Nullable
    private LocationClient locationClient;
    /**
     * Cached coordinates from storage or the listener; while null, getLastLatlng asks the client.
     */
    @Nullable
    private VLatlng lastLatLng;

    public LocationMgr(Context context) {
        this.context = context;
    }

    public void init() {
        // Loaded before the client exists, so getLastLatlng can answer during the first request.
        this.loadLocalLastLatLng();
        this.locationClient = MapServices.getLocation(this.context);
        this.locationClient.addListener(info -> this.saveReceivedLocation(info));
        AsyncTaskHelper.execute(() -> this.getLocation(3));
    }

    private void loadLocalLastLatLng() {
        try {
            // 从本地获取
            JSONObject jsonObject;
            String lastLocation = ParamStore.get("app_last_location_tagstring", "");
            if (!StringUtils.isEmpty(lastLocation)) {
                jsonObject = new JSONObject(lastLocation);
                // The keys match those written by saveLastLatLng; with org.json a missing
                // coordinate becomes NaN and a missing type 0, and bad JSON is only logged.
                this.lastLatLng = new VLatlng(jsonObject.optDouble("latitude"),
                        jsonObject.optDouble("longitude"),
                        jsonObject.optInt("gpsType"));
            }
        } catch (Exception ex) {
            Logger.logException(TAG, ex);
        }

    }

    public void saveLastLatLng(VLatlng latlng) {
        try {
            // Null or invalid coordinates are ignored, keeping both the cached and the stored
            // values.
            if (null != latlng && latlng.isValid()) {
                this.lastLatLng = latlng;
                // 保存到本地
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", latlng.latitude);
                jsonObject.put("longitude", latlng.longitude);
                jsonObject.put("gpsType", latlng.coordinateType);
                ParamStore.put("app_last_location_tagstring", jsonObject.toString());
            }
        } catch (Exception ex) {
            Logger.logException(TAG, ex);
        }

    }

    public VLatlng getLocation(int second) {
        // Zero or negative seconds, or a call before init, return the cached value without
        // starting a request.
        if (second > 0 && this.locationClient != null) {
            // Synchronized so concurrent callers queue instead of starting overlapping requests on
            // one client.
            synchronized (this) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                // The callback stops the client and opens the latch. The wait ends then or after
                // second * 1000 ms, cast to long so large values don't overflow int. The result is
                // whatever getLastLatlng holds afterwards, so a timeout returns the older value.
                this.locationClient.startLocation(null, info -> this.releaseWaitingLatch(countDownLatch, info));
                // 最多等待 second 秒
                ThreadUtils.await(countDownLatch,
                        (long) second * 1000L);
                Logger.info(TAG, "getLocation second = " + second + ", status.location = " + this.getLastLatlng());
                return this.getLastLatlng();
            }
        } else {
            VLatlng lastLatlng = this.getLastLatlng();
            Logger.info(TAG, "getLocation getLastLatlng() = " + lastLatlng);
            return lastLatlng;
        }
    }

    public VLatlng getLastLatlng() {
        if (this.lastLatLng != null) {
            return this.lastLatLng;
        } else {
            return this.locationClient != null ? this.locationClient.getLastLocation() : null;
        }
    }

    private void saveReceivedLocation(GpsRecord info) {
        this.saveLastLatLng(info.latlng);
    }

    private void releaseWaitingLatch(CountDownLatch countDownLatch, GpsRecord info) {
        // Stops updates before the waiting thread is released.
        this.locationClient.stopLocation();
        countDownLatch.countDown();
    }
}
