/*
 * Drives one recorded trip end to end under Robolectric, from the home banner through the record
 * screen to the track list and the statistics screen it opens. The test first seeds the
 * policy-agreed flag, a device id and an enabled GPS provider. It then walks the guide, the
 * confirm dialog, the permission grant and the countdown until the screen starts
 * TrackLocateService. Two simulated fixes feed that service, and the screen's readouts are checked
 * against values derived from them. A long press stops recording, the saved file is found by the
 * device id in its name, and a second visit checks that the guide stays away.
 */
package com.dalterex.app.phone.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.databinding.ActivitySportGpsRecordBinding;
import com.dalterex.app.phone.collect.TrackLocateService;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.device.track.TrackStatisticsDataActivity;
import com.dalterex.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.timer.BinaryReader;
import app.timer.IntentExtras;

/** A phone trip from the record screen: guide once, permission, 3-2-1, fixes drive the readouts, stop saves a PTrack_ file the track list shows. */
@RunWith(RobolectricTestRunner.class)
public class GPSSportRecordActivityTest {

    /**
     * Builds a GPS fix at longitude 114.0 with 5 m accuracy, 20 m/s speed and 120 m altitude. Only
     * the latitude varies, so two fixes differ by a pure north-south leg. Both timestamps come
     * from the current clocks, so each call yields a fresh fix.
     */
    private static Location fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(114.0);
        l.setAccuracy(5);
        l.setSpeed(20);
        l.setAltitude(120);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and draining the main looper each round, so work
     * posted from background threads gets to run. After about 5 s it returns without failing, and
     * the assertion that follows reports the timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTripIsRecordedSavedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the stored policy-agreement flag before the SDK starts. The ANDROID_ID set next,
        // phone42, is the id the saved track's file name must carry, as the PTrack_phone42_ prefix
        // check below shows.
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone42");
        DalterexSDK.start(app, AppMode.gkugo);
        // Enables location and the GPS provider so the record screen sees GPS as available and
        // simulateLocation can deliver fixes.
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner placeholder's click starts the record screen; its intent is kept in route and
        // reused at the end to open the screen a second time.
        home.findViewById(R.id.gps_sport_banner_map_view).findViewById(R.id.iv_placeholder).performClick();
        Intent route = shadowOf(home).getNextStartedActivity();
        GPSSportRecordActivity screen = (GPSSportRecordActivity) Robolectric.buildActivity(GPSSportRecordActivity.class, route).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide is a dialog fragment looked up by tag; closing it through its icon leaves the
        // record screen ready for input.
        GPSSportGuideDialog guide = (GPSSportGuideDialog) screen.getSupportFragmentManager().findFragmentByTag("GPSSportGuideDialog");
        assertNotNull("the guide shows on the first visit", guide);
        guide.getBinding().closeIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivitySportGpsRecordBinding ui = screen.getBinding();

        // Starting a recording first shows a confirm dialog, and confirming leads to the system
        // permission request. The grant is recorded in the shadow application and then delivered
        // through onRequestPermissionsResult with the request's own code and permissions.
        ui.tvRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest ask = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue("3-2-1 is on screen", countdown.isShowing());
        // The countdown runs in real time, so the wait polls until the service start appears; by
        // then the countdown dialog must be closed.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertFalse("the countdown closes when recording starts", countdown.isShowing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackLocateService.class.getName(), started.getComponent().getClassName());
        // The service is built from the very intent the screen started, then given a start command
        // so it begins taking fixes.
        ServiceController<TrackLocateService> service = Robolectric.buildService(TrackLocateService.class, started).create().startCommand(0, 1);

        // Each fix is followed by 1.5 s of looper time so the service and the screen handle it
        // before the next one arrives.
        gps.simulateLocation(fix(22.5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        gps.simulateLocation(fix(22.5090));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 20 m/s is 72 km/h (20 × 3.6), passed through the configured unit the same way the screen
        // does. The two fixes are 0.009° of latitude apart, about 1000.75 m. That is 1.00075 km,
        // which goes through the same conversion for the distance readout.
        String unit = DalterexSDK.configMgr.config.speedUnit;
        assertEquals(String.format(Locale.ENGLISH, "%.1f", BinaryReader.convertSpeed(72f, unit)), ui.tvSpeed.getText().toString());
        assertEquals("N:22.509000 E:114.000000", ui.tvLatLng.getText().toString());
        assertEquals("the first fix adds no leg from the reset point", 1000.75f, screen.getViewModel().getDistanceLiveData().getValue(), 0.3f);
        assertEquals(String.format(Locale.ENGLISH, "%.1f", BinaryReader.convertSpeed(1.00075f, unit)), ui.tvDistance.getText().toString());
        assertEquals("00:02", ui.tvDuration.getText().toString());
        assertEquals("a phone fix has no G value", "0.00", ui.tvGValue.getText().toString());
        assertEquals(R.drawable.gps_icon_signal_white_3, shadowOf(ui.ivSignal.getBackground()).getCreatedFromResId());

        // A long press on the title bar stops recording. The service is then destroyed before the
        // track directory is listed, and exactly one file with the device id's prefix must be
        // there.
        ui.tbView.performLongClick();
        assertEquals(TrackLocateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        String[] saved = new File(StorageMgr.USER_TRACK_PATH).list((d, n) -> n.startsWith("PTrack_phone42_"));
        assertEquals(1, saved.length);

        // The list screen starts asynchronously, so the wait polls for its intent.
        ui.btnTrackList.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent list = shadowOf(screen).getNextStartedActivity();
        NetdevTrackListActivity tracks = Robolectric.buildActivity(NetdevTrackListActivity.class, list).setup().get();
        // The pager's first child is the RecyclerView. Once loading finishes its adapter holds two
        // items, and the saved trip is at position 1.
        RecyclerView rows = (RecyclerView) tracks.getBinding().pagerTrack.getChildAt(0);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out the RecyclerView creates its view holders under Robolectric;
        // without that pass, findViewHolderForAdapterPosition has nothing to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(tracks).getNextStartedActivity();
        assertEquals("com.dalterex.app.device.track.TrackStatisticsDataActivity", opened.getComponent().getClassName());
        // The statistics screen is only built, not set up, which is enough to read its intent
        // extras; the DevTrack it receives must point at the file saved above.
        assertTrue(((DevTrack) IntentExtras.get(Robolectric.buildActivity(TrackStatisticsDataActivity.class, opened).get())).localTrackPath.endsWith(saved[0]));

        // The same route intent opens the record screen again, and the guide tag must now be
        // absent.
        GPSSportRecordActivity again = Robolectric.buildActivity(GPSSportRecordActivity.class, route).setup().get();
        assertNull("the guide shows once", again.getSupportFragmentManager().findFragmentByTag("GPSSportGuideDialog"));
    }
}
