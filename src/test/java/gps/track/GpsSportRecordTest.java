package gps.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.phone.collect.TrackLocateService;
import com.dalterex.app.phone.collect.TrackingController;
import com.dalterex.app.widget.FullScreenCountdownDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import com.dalterex.app.core.AppMode;

/** A phone trip: 3-2-1, then simulated fixes update the readouts, and stopping saves a PTrack_ file the track list shows. */
@RunWith(RobolectricTestRunner.class)
public class GpsSportRecordTest {

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setSpeed(20);
        l.setAltitude(120);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTripIsCountedInRecordedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone42");
        DalterexSDK.start(app, AppMode.gkugo);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GpsSportRecordViewModel vm = new ViewModelProvider(screen).get(GpsSportRecordViewModel.class);
        vm.getDistanceLiveData().observe(screen, d -> { });
        vm.resetState();
        vm.pauseRecording();

        FullScreenCountdownDialog countdown = new FullScreenCountdownDialog().setCountdown(3)
                .setOnAction(() -> {
                    vm.startRecording(screen, false);
                    return kotlin.Unit.INSTANCE;
                });
        countdown.showDialog(screen);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> Boolean.TRUE.equals(vm.getRecordingFlag().getValue()));
        assertEquals("recording starts after 3-2-1", Boolean.TRUE, vm.getRecordingFlag().getValue());
        assertTrue(countdown.isRemoving() || countdown.getDialog() == null || !countdown.getDialog().isShowing());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackLocateService.class.getName(), started.getComponent().getClassName());
        ServiceController<TrackLocateService> service = Robolectric.buildService(TrackLocateService.class, started).create().startCommand(0, 1);
        assertTrue(TrackingController.getInstance().isRecording());
        assertEquals("gps_record", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        gps.simulateLocation(fix(22.5000, 114.0000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        gps.simulateLocation(fix(22.5090, 114.0000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("the first real fix adds no leg from the reset point", 1000f, vm.getDistanceLiveData().getValue(), 5f);
        assertEquals(72f, vm.getLocationLiveData().getValue().speed, 0.01f);
        assertEquals(3, (int) vm.getCountLiveData().getValue());
        assertTrue(vm.getDurationLiveData().getValue() >= 3000);

        vm.stopRecording(screen);
        assertEquals(TrackLocateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        String[] saved = new File(StorageMgr.USER_TRACK_PATH).list((d, n) -> n.startsWith("PTrack_phone42_"));
        assertEquals(1, saved.length);

        vm.loadLocalPhoneTrack();
        waitFor(() -> vm.getTracksLiveData().getValue() != null);
        List<DevTrack> tracks = vm.getTracksLiveData().getValue();
        assertNotNull(tracks);
        assertEquals(1, tracks.size());
        assertTrue(tracks.get(0).localTrackPath.endsWith(saved[0]));
    }
}
