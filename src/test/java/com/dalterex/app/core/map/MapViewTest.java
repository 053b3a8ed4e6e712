/*
 * Drives MapView inside the offline Baidu and Google map screens and checks each engine's own map
 * object. Each screen is launched at one point through at(), the main looper is idled so the map
 * loads, and the adapter is taken as MapView's first child. Overlays, camera updates and taps then
 * go through MapView. The assertions read the adapter's map, whose coordinates differ from the
 * app's VLatlng by the engine's conversion.
 */
package com.dalterex.app.core.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.libs.map.adapter.google.GoogleMapAdapter;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.ui.activity.OfflineGoogleMapActivity;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;
import com.dalterex.modbaidumap.offline.OfflineBaiduMapActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.CameraUpdate;
import geo.CoordinateConverter;
import map.CircleOverlay;
import map.MapClickListener;
import map.MarkerOverlay;
import map.PolylineOverlay;
import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

/** A map screen shows the app's overlays on the configured map, moves its camera and passes taps back. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    /**
     * A point in the app's own coordinates with coordinate type 0; each engine converts it through
     * CoordinateConverter.
     */
    private static final VLatlng SHENZHEN = new VLatlng(22.5431, 114.0579, 0);

    /**
     * The screens read their start point from these three extras.
     */
    private static Intent at(Class<?> screen, VLatlng p) {
        return new Intent().setClassName("com.gku.gkugo", screen.getName())
                .putExtra("latitude", p.latitude).putExtra("longitude", p.longitude).putExtra("coordinateType", p.coordinateType);
    }

    /**
     * Sends a down and an up at one spot, pressMs apart; a gap longer than the long-press timeout
     * makes it a long press.
     */
    private static void tap(View view, Point p, long pressMs) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + pressMs, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void theBaiduMapShowsOverlaysInItsOwnCoordinatesAndReportsTaps() {
        OfflineBaiduMapActivity screen = Robolectric.buildActivity(OfflineBaiduMapActivity.class,
                at(OfflineBaiduMapActivity.class, SHENZHEN)).setup().get();
        // Lets the map finish loading before MapView is read.
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = screen.mapView;
        assertTrue("the render callback marks the map loaded", mapView.isLoaded());
        BaiduMapAdapter adapter = (BaiduMapAdapter) mapView.getChildAt(0);
        BaiduMap map = adapter.baiduMap;
        // The Baidu map works in its own coordinates, so the expected values go through the same
        // converter.
        com.baidu.mapapi.model.LatLng bd = CoordinateConverter.toBaidu(SHENZHEN);
        assertEquals(bd.latitude, map.getMapStatus().target.latitude, 1e-9);
        // The screen opens at zoom 12.
        assertEquals(12f, map.getMapStatus().zoom, 0);

        MarkerOverlay marker = mapView.addMarker(new MarkerModel().position(SHENZHEN).icon(android.R.drawable.star_on));
        List<VLatlng> line = new ArrayList<>(Arrays.asList(SHENZHEN, new VLatlng(22.55, 114.06, 0)));
        PolylineOverlay polyline = mapView.addPolyline(new PolylineModel().points(line).width(8));
        CircleOverlay circle = mapView.addCircle(new CircleModel().center(SHENZHEN).radius(500).fillColor(0x302074FF));
        // The map's overlay list keeps insertion order: the marker is 0, the polyline 1 and the
        // circle 2.
        assertEquals(3, map.overlays.size());
        assertEquals(bd.longitude, ((Marker) map.overlays.get(0)).getPosition().longitude, 1e-9);
        polyline.addPoint(new VLatlng(22.56, 114.07, 0));
        assertEquals(3, ((Polyline) map.overlays.get(1)).getPoints().size());
        // The caller's list still holds two points, so addPoint changes the drawn line without
        // touching that list.
        assertEquals(2, line.size());
        circle.setRadius(1000);
        // setRadius reaches the drawn circle directly.
        assertEquals(1000, ((Circle) map.overlays.get(2)).getRadius());

        mapView.animateCamera(CameraUpdate.create().zoom(30f).bearing(45f), 100);
        assertEquals("zoom is kept within the Baidu range", 21f, map.getMapStatus().zoom, 0);
        assertEquals(45f, map.getMapStatus().rotate, 0);
        assertEquals("an unset target keeps the camera where it was", bd.latitude, map.getMapStatus().target.latitude, 1e-9);
        // Brings the zoom back to 15 before the taps below measure screen positions.
        mapView.animateCamera(CameraUpdate.create().zoom(15f), 100);

        List<Object> events = new ArrayList<>();
        mapView.setOnMapClickListener(new MapClickListener() {
            @Override
            public boolean onMarkerClick(MarkerOverlay m) {
                // ArrayList.add returns true, which reports the marker tap as handled.
                return events.add("marker");
            }

            @Override
            public void onMapClick(VLatlng point) {
                events.add(point);
            }

            @Override
            public void onMapLongClick(VLatlng point) {
                events.add("long");
            }
        });
        // The projection turns the marker's Baidu position into the pixel to tap.
        Point onMarker = map.getProjection().toScreenLocation(bd);
        tap(adapter.mapView, onMarker, 10);
        // 100 px to the right of the marker misses it and lands on the bare map.
        Point beside = new Point(onMarker.x + 100, onMarker.y);
        tap(adapter.mapView, beside, 10);
        // Held 100 ms past the long-press timeout.
        tap(adapter.mapView, beside, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("marker", events.get(0));
        VLatlng tapped = (VLatlng) events.get(1);
        // Tapped points come back in BD09, the Baidu type, and lie further east than the marker.
        assertEquals(CoordinateConverter.BD09, tapped.coordinateType);
        assertTrue(tapped.longitude > bd.longitude);
        assertEquals("a long press is a long press", "long", events.get(2));

        marker.remove();
        // Removing the marker leaves the polyline and the circle.
        assertEquals(2, map.overlays.size());
        Bitmap[] shot = new Bitmap[1];
        mapView.takeSnapshot(b -> shot[0] = b);
        assertNotNull(shot[0]);
        // The snapshot has the map view's width.
        assertEquals(adapter.mapView.getWidth(), shot[0].getWidth());
        assertTrue(shot[0].getWidth() > 0);
    }

    @Test
    public void theGoogleMapByTheSettingDrawsInGcjAndKeepsItsZoomRange() {
        // Selects the Google engine through the stored map-type setting before the screen is
        // built.
        ParamStore.put("app_map_type_tagstring", "GOOGLE");
        OfflineGoogleMapActivity screen = Robolectric.buildActivity(OfflineGoogleMapActivity.class,
                at(OfflineGoogleMapActivity.class, SHENZHEN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapView mapView = screen.mapView;
        assertTrue(mapView.isLoaded());
        GoogleMapAdapter adapter = (GoogleMapAdapter) mapView.getChildAt(0);
        GoogleMap map = adapter.map;
        // Expected Google coordinates come from toGoogle.
        com.google.android.gms.maps.model.LatLng gcj = CoordinateConverter.toGoogle(SHENZHEN);
        assertEquals(gcj.latitude, map.getCameraPosition().target.latitude, 1e-9);

        List<Object> status = new ArrayList<>();
        mapView.setOnMapStatusChangeListener(new map.MapStatusListener() {
            @Override
            public void onMapStatusChanged(CameraUpdate update) {
                // Records each zoom the map reports.
                status.add(update.getZoom());
            }

            @Override
            public void onMapLoaded() {
            }
        });
        mapView.animateCamera(CameraUpdate.create().target(SHENZHEN).zoom(25f), 100);
        assertEquals("zoom is pulled back to the Google maximum", 20f, map.getCameraPosition().zoom, 0);
        // The listener first gets the clamped 20 and then the requested 25.
        assertEquals(Arrays.asList(20f, 25f), status.subList(0, 2));
        assertTrue("the projection is measured from the map", mapView.getScaleBar(100).meterWidth > 0);

        MarkerOverlay marker = mapView.addMarker(new MarkerModel().position(SHENZHEN));
        List<Object> taps = new ArrayList<>();
        // Only onMarkerClick is overridden; the other callbacks keep their default behaviour.
        mapView.setOnMapClickListener(new MapClickListener() {
            @Override
            public boolean onMarkerClick(MarkerOverlay m) {
                return taps.add(m);
            }
        });
        // Here the tap goes to the adapter view itself.
        tap(adapter, map.getProjection().toScreenLocation(gcj), 10);
        assertEquals(1, taps.size());
        // The reported overlay has the same class as the marker MapView returned.
        assertSame(marker.getClass(), taps.get(0).getClass());
        // Only the marker is on this map.
        assertEquals(1, map.overlays.size());
    }
}
