/*
 * Wraps Android's LocationManager as a LocationClient and registers itself as the LocationListener
 * for the GPS and network providers. startLocation stores the options and the main callback, then
 * requestUpdates registers each enabled provider, either continuously or for a single fix.
 * Incoming fixes go through onLocationChanged, which filters them by provider, age and accuracy.
 * Accepted fixes become a GpsRecord cached in lastLocation and are passed to the callback and to
 * every added listener, and every fix then reports a 0–3 signal level. The options, callback,
 * listener list and cached fix are shared state that all of these methods read or write.
 */
package app.location;

import gps.GpsRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.timer.LocationConverter;

import location.LocationCallback;
import location.LocationClient;

import util.Logger;

public class SystemLocationClient implements LocationClient,
        LocationListener{
    private static final String TAG = "SystemLocationClientImpl";

    /**
     * Null when the system has no location service; isLocationAvailable and requestUpdates guard
     * against it, while the other methods rely on their exception handlers.
     */
    public final LocationManager locationManager;
    /**
     * Extra receivers notified after the main callback. stopLocation keeps them and only release
     * empties the list.
     */
    public final List<LocationCallback> listeners = new ArrayList<>();
    /**
     * Null until startLocation runs. While it is null, requestUpdates registers nothing, and so
     * does a later onProviderEnabled.
     */
    public LocationRequestOptions requestOptions;
    /**
     * Primary receiver. stopLocation nulls it, so any fix delivered afterwards reaches only the
     * listeners.
     */
    public LocationCallback callback;
    /** 系统gps */
    public GpsRecord lastLocation;

    public SystemLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void addListener(LocationCallback listener) {
        // Null listeners are skipped. Duplicates are not checked, so a listener added twice is
        // notified twice per event.
        if (listeners != null) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void startLocation(LocationRequestOptions options, LocationCallback locationCallback) {
        this.requestOptions = options;
        this.callback = locationCallback;
        try {
            // With location switched off, receivers get signal level 0 and nothing is registered,
            // although the options and callback are already stored.
            if (!isLocationAvailable()) {
                notifySignalStrength(0);
                return;
            }
            requestUpdates();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @Nullable
    public VLatlng getLastLocation() {
        try {
            // The passive provider returns a cached fix from any provider without starting a new
            // request.
            Location lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (lastLocation != null) {
                this.lastLocation = LocationConverter.toGpsRecord(lastLocation);
                return this.lastLocation.latlng;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }

        // Reached when there is no cached system fix or the call threw; it falls back to the
        // record kept from earlier fixes, or null if there is none.
        return lastLocation != null ? lastLocation.latlng : null;
    }


    @Override
    public void stopLocation() {
        try {
            callback = null;
            // Drops every provider registration made with this listener, both continuous and
            // single-fix.
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void release() {
        listeners.clear();
        stopLocation();
    }

    public final boolean isLocationAvailable() {
        if (locationManager == null) {
            return false;
        }
        // From API 28 one system-wide switch decides. Before that, either the GPS or the network
        // provider being on counts as available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 28
            return locationManager.isLocationEnabled();
        } else {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            return gps || network;
        }
    }

    /**
     * Maps accuracy in metres to a level, e.g. 15 gives 3, 25 gives 2 and 45 gives 1. It returns 0
     * whenever location is off, whatever the accuracy.
     */
    public final int getSignalLevel(float accuracy) {
        if (!isLocationAvailable()) { // 首先判断GPS系统
            return 0;
        }

        if (accuracy <= 20.0f) {
            return 3;
        } else if (accuracy <= 30f) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Converts once and hands the same GpsRecord to the callback and then to each listener in the
     * order they were added.
     */
    public final void onNewLocation(Location location) {
        lastLocation = LocationConverter.toGpsRecord(location);
        if (callback != null) {
            callback.onLocation(lastLocation);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (LocationCallback listener : listeners) {
                listener.onLocation(lastLocation);
            }
        }
    }

    public final void requestUpdates() {
        if (requestOptions == null || locationManager == null)
            return;

        // Both providers can be registered at the same time, so fixes from both arrive and are
        // filtered separately in onLocationChanged.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (requestOptions.isOnceLocation()) {
                requestSingleProviderUpdate(LocationManager.GPS_PROVIDER);
            } else {
                requestProviderUpdates(LocationManager.GPS_PROVIDER);
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (requestOptions.isOnceLocation()) {
                requestSingleProviderUpdate(LocationManager.NETWORK_PROVIDER);
            } else {
                requestProviderUpdates(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void requestProviderUpdates(String provider) {
        long minTime = requestOptions.getMinInterval();
        // The minimum interval comes from the options and the minimum distance is 1 metre. This
        // overload delivers fixes on the calling thread's Looper.
        locationManager.requestLocationUpdates(provider, minTime, 1.0F, this);
    }

    @SuppressLint("MissingPermission")
    public final void requestSingleProviderUpdate(String provider) {
        // A cached fix is passed straight to onNewLocation, so it skips the age and accuracy
        // filters and the signal report of onLocationChanged.
        Location loc = locationManager.getLastKnownLocation(provider);
        if (loc != null) {
            onNewLocation(loc);
        } else {
            // The one-off fix is delivered on the current thread's Looper.
            locationManager.requestSingleUpdate(provider, this, Looper.myLooper());
        }
    }

    public final void notifySignalStrength(int signalStrength) {
        Logger.debug(TAG, "当前信号强度: " + signalStrength);
        if (callback != null) {
            callback.onSignalStrength(signalStrength);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (LocationCallback listener : listeners) {
                listener.onSignalStrength(signalStrength);
            }
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Both values use the elapsed-realtime clock, so their difference is the fix's age. 3 *
        // 1000 * 1000000L is 3,000,000,000 ns, i.e. 3 s.
        long gpsLocationTime = location.getElapsedRealtimeNanos(); // 定位到的时间
        long locationTime = SystemClock.elapsedRealtimeNanos(); // 当前系统时间
        // For example, a GPS fix aged 2.5 s with 25 m accuracy is accepted, while the same fix
        // with 35 m accuracy is dropped.
        if (Objects.equals(location.getProvider(), LocationManager.GPS_PROVIDER)
                && (locationTime - gpsLocationTime) < 3 * 1000 * 1000000L
                && location.getAccuracy() < 30) {
            Logger.debug(TAG, "onLocationChanged GPS data:"
                    + "精度=" + location.getAccuracy()
                    + " 速度=" + location.getSpeed()
                    + " 海拔=" + location.getAltitude()
                    + " 经纬度=" + location.getLatitude()
                    + ", " + location.getLongitude());
            onNewLocation(location);
        }
        // Network fixes get a looser limit of under 50 m with the same 3 s age limit.
        if (Objects.equals(location.getProvider(), LocationManager.NETWORK_PROVIDER)
                && (locationTime - gpsLocationTime) < 3 * 1000 * 1000000L
                && location.getAccuracy() < 50) {
            Logger.debug(TAG, "onLocationChanged Network data:"
                    + "精度=" + location.getAccuracy()
                    + " 速度=" + location.getSpeed()
                    + " 海拔=" + location.getAltitude()
                    + " 经纬度=" + location.getLatitude()
                    + ", " + location.getLongitude());
            onNewLocation(location);
        }
        // Runs for every fix, accepted or not, e.g. a rejected 60 m fix still reports level 1.
        notifySignalStrength(getSignalLevel(location.getAccuracy()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        try {
            Logger.debug(TAG, "onProviderEnabled " + provider);
            // Re-registers every enabled provider using the stored options.
            requestUpdates();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        Logger.debug(TAG, "onProviderDisabled " + provider);
        // Reports 0 when any single provider turns off, even if the other one is still on.
        notifySignalStrength(0);
    }
}
