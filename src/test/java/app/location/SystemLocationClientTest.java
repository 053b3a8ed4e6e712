/*
 * Checks the system location client and the location manager built on it. Fixes fed through the
 * shadow location manager become GPS records only when they are fresh and accurate enough for
 * their provider, while a signal level is reported for each delivered fix, filtered or not.
 * Stopping the client ends record delivery. With location off, the client reports signal zero and
 * knows no position. LocationMgr answers from the provider's last fix and keeps the last position,
 * so a new instance can read it back even with location off.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.service.LocationMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import gps.GpsRecord;
import location.LocationCallback;

/** Phone fixes become GPS records with a signal level; the last position outlives the app. */
@RunWith(RobolectricTestRunner.class)
public class SystemLocationClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    private final ShadowLocationManager shadow = shadowOf(manager);

    /**
     * Moves both wall-clock time and elapsed-realtime nanos back by ageMs, so the fix looks
     * equally old whichever clock the client checks; speed is fixed at 10 m/s.
     */
    private static Location fix(String provider, double lat, double lng, float accuracy, long ageMs) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setSpeed(10);
        l.setTime(System.currentTimeMillis() - ageMs);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000L);
        return l;
    }

    /** A fix arrives, then time moves on past the requested interval. */
    private void simulate(Location location) {
        shadow.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Advancing the clock by 1.5 s lets the next fix pass the 1000 ms interval requested
        // below.
        SystemClock.sleep(1500);
    }

    @Test
    public void continuousFixesAreFilteredByAgeAndAccuracy() {
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SystemLocationClient client = new SystemLocationClient(context);
        List<GpsRecord> fixes = new ArrayList<>();
        List<Integer> levels = new ArrayList<>();
        client.startLocation(new LocationRequestOptions(false, 1000), new LocationCallback() {
            @Override
            public void onLocation(GpsRecord record) {
                fixes.add(record);
            }

            @Override
            public void onSignalStrength(int level) {
                levels.add(level);
            }
        });

        // The four fixes are delivered in turn; the levels list gets an entry for all four, the
        // fixes list only for the two that pass.
        simulate(fix(LocationManager.GPS_PROVIDER, 22.8, 114.3, 5, 5000)); // too old
        simulate(fix(LocationManager.GPS_PROVIDER, 22.5, 114.0, 8, 0));
        simulate(fix(LocationManager.GPS_PROVIDER, 22.6, 114.1, 35, 0));   // too coarse for GPS
        simulate(fix(LocationManager.NETWORK_PROVIDER, 22.7, 114.2, 45, 0)); // fine for network

        assertEquals(2, fixes.size());
        assertEquals(22.5, fixes.get(0).latlng.latitude, 0);
        // Speed is stored in km/h: 10 m/s times 3.6 is 36.
        assertEquals(36f, fixes.get(0).speed, 1e-3);
        assertEquals(GpsRecord.SOURCE_PHONE, fixes.get(1).source);
        assertEquals(22.7, fixes.get(1).latlng.latitude, 0);
        // Accuracies of 5 and 8 m give level 3, and 35 and 45 m give level 1, so filtered fixes
        // still report a level.
        assertEquals(List.of(3, 3, 1, 1), levels);

        client.stopLocation();
        // After stopLocation, a new fix adds no record.
        shadow.simulateLocation(fix(LocationManager.GPS_PROVIDER, 23.0, 114.0, 5, 0));
        assertEquals(2, fixes.size());
    }

    @Test
    public void withLocationOffTheSignalIsZeroAndNothingIsKnown() {
        shadow.setLocationEnabled(false);
        SystemLocationClient client = new SystemLocationClient(context);
        List<Integer> levels = new ArrayList<>();
        // Listeners added with addListener get the signal level as well as the callback passed to
        // startLocation.
        client.addListener(new LocationCallback() {
            @Override
            public void onLocation(GpsRecord record) {
            }

            @Override
            public void onSignalStrength(int level) {
                levels.add(level);
            }
        });
        client.startLocation(new LocationRequestOptions(true, 0), r -> { });
        // A single level of 0 is reported when location is turned off.
        assertEquals(List.of(0), levels);
        assertNull(client.getLastLocation());
    }

    @Test
    public void theLocationManagerKeepsTheLastFixAcrossStarts() throws Exception {
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.23, 121.47, 5, 0));
        LocationMgr mgr = new LocationMgr(context);
        mgr.init();
        // the one-shot request answers from the provider's last fix
        VLatlng got = mgr.getLocation(1);
        assertEquals(31.23, got.latitude, 0);

        // Location is off for the new instance, so the position it reads can only come from what
        // the first instance kept.
        shadow.setLocationEnabled(false);
        LocationMgr restarted = new LocationMgr(context);
        restarted.init();
        VLatlng reloaded = restarted.getLastLatlng();
        assertEquals(121.47, reloaded.longitude, 0);
        // The kept position has coordinate type 0.
        assertEquals(0, reloaded.coordinateType);
    }
}
