/*
 * Tests the home tab's banner map. A recent last-known GPS location is placed in the shadow
 * location manager before the SDK starts, and a device is saved through the camera service before
 * the main activity is built. The test then polls the map until an overlay appears and checks for
 * exactly one marker at the converted position, zoom 18 and a camera target near it. Finally it
 * checks that tapping the placeholder starts the GPS record activity.
 */
package com.dalterex.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.phone.track.GPSSportRecordActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import geo.CoordinateConverter;

/** The home tab's banner map shows where the phone is; a tap opens the GPS record screen. */
@RunWith(RobolectricTestRunner.class)
public class GpsSportBannerMapViewTest {

    @Test
    public void theBannerMarksThePhonesPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        // Location and the GPS provider are both switched on. The fix is given the current
        // wall-clock and elapsed-realtime times and is stored as the last known location before
        // DalterexSDK.start runs.
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DalterexSDK.start(app, AppMode.gkugo);

        // A device with an ssid and weight 1 is stored through the service's DAO before the home
        // screen is built, so the screen starts with a saved camera.
        Device saved = new Device();
        saved.ssid = "CAM-N1";
        saved.weight = 1;
        DalterexSDK.getModule(CameraService.class).devDao.save(saved);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GpsSportBannerMapView banner = home.findViewById(com.dalterex.app.R.id.gps_sport_banner_map_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        BaiduMapAdapter adapter = (BaiduMapAdapter) ((com.dalterex.app.core.map.MapView) banner.findViewById(com.dalterex.app.R.id.mapview)).getChildAt(0);
        BaiduMap map = adapter.baiduMap;
        // Idles the looper and sleeps 50 ms up to 60 times, until the map has any overlay. The
        // count check after the loop fails if the marker was added more than once.
        for (int i = 0; i < 60 && map.overlays.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("one marker, the map attached once", 1, map.overlays.size());
        Marker marker = (Marker) map.overlays.get(0);
        // The phone's position is converted to the map's coordinate system before the marker's
        // latitude is compared to within 1e-9 degrees.
        com.baidu.mapapi.model.LatLng expected = CoordinateConverter.toBaidu(new VLatlng(39.9087, 116.3975, 0));
        assertEquals(expected.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0);
        // The camera target is only checked to lie east of 116.39, not to match the marker
        // exactly.
        assertTrue(map.getMapStatus().target.longitude > 116.39);

        // The next started activity is read from the home activity's shadow, so no real screen is
        // launched.
        banner.findViewById(com.dalterex.app.R.id.iv_placeholder).performClick();
        assertEquals(GPSSportRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
