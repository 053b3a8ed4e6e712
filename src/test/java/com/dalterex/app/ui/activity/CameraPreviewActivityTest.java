/*
 * Opens the camera preview the way a user does, from the main screen's camera tab, against local
 * camera servers whose fields set what the camera reports. The helpers start the SDK in a mode,
 * point CameraHost at the server, put the phone on the camera's Wi-Fi, save a device and wait for
 * the tab to connect before pressing into the preview. Tests then press visible controls and wait,
 * polling the main looper, until the server's state and the screen agree. The MStarCameraServer
 * tests cover the live driving panel. They also cover a signed-in user's clip played from the
 * album timeline, whose GPS track map is shown or hidden by the phone's language.
 */
package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.camera.CameraServer;
import standin.camera.MStarCameraServer;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.device.playback.CameraPlaybackTimelineTest;
import com.dalterex.app.device.playback.view.CameraPlaybackControllerView;
import com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest;
import com.dalterex.app.ui.activity.fragment.MeTabFragmentTest;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.widget.UserInfoWidget;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.dalterex.app.ui.widget.sport.views.VerticalPanelView;
import org.junit.Rule;
import org.robolectric.annotation.Config;
import java.time.Duration;
import standin.cloud.CloudServerRule;

/**
 * The preview, opened from the camera tab on the stand-in cameras: state, live picture, controls, album and settings;
 * a signed-in user's MStar clip on the album's timeline, with its track map on a Chinese phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

    /**
     * Supplies the cloud server that the signed-in timeline tests log into.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();
    /**
     * Each server is set by the test that uses it and stopped in tearDown, so a failed assertion
     * does not leave it running.
     */
    private CameraServer camera;
    private MStarCameraServer mstar;

    @Before
    public void setUp() {
        // Every media source reports a one-hour duration (3,600,000 ms) and no preparation delay,
        // so players can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
        if (mstar != null) {
            mstar.stop();
        }
    }

    /**
     * Uses AppMode.gkugo, which starts from the launcher.
     */
    public static CameraPreviewActivity openFromCameraTab(String host) throws Exception {
        return openFromCameraTab(host, AppMode.gkugo);
    }

    /**
     * As a user opens the preview: the phone is on the camera's Wi-Fi, the main screen's camera
     * tab connects the camera at host, and its connect button opens the preview. This app (gkugo)
     * starts from its launcher; an app of another mode at its main screen.
     */
    public static CameraPreviewActivity openFromCameraTab(String host, AppMode mode) throws Exception {
        return intoCamera(mainWithCamera(host, mode)).get();
    }

    /** The main screen, its camera tab connected to the camera at host. */
    private static MainActivity mainWithCamera(String host, AppMode mode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, mode);
        CameraHost.set(host);
        CameraTabFragmentTest.onCameraWifi();
        // A saved device named only by SSID CAM-N1, with weight 1, gives the tab a device to
        // connect; the preview later shows that SSID as the camera's name.
        Device saved = new Device();
        saved.ssid = "CAM-N1";
        saved.weight = 1;
        DalterexSDK.getModule(CameraService.class).devDao.save(saved);

        MainActivity main = mode == AppMode.gkugo ? SplashStartTest.launch() : Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView connect = main.findViewById(R.id.btn_camera_conn);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // Both must hold: the service reports the device connected, and the button shows the
        // into-camera text whose click opens the preview.
        await(() -> cameraService.isCurDevConnected() && connect.getText().toString().equals(main.getString(R.string.comm_btn_into_camera)));
        return main;
    }

    /** The camera tab's connect button opens the preview. */
    private static ActivityController<CameraPreviewActivity> intoCamera(MainActivity main) {
        main.findViewById(R.id.btn_camera_conn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The click may start other screens first, so intents are drained until the preview's.
        // Running out leaves null, which fails the check below.
        while (next != null && !CameraPreviewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        return Robolectric.buildActivity(CameraPreviewActivity.class, next).setup();
    }

    /** Presses a control the user sees. */
    private static void press(View control) {
        // Fails on a hidden control, so a test never presses something the user could not.
        assertTrue(control.isShown());
        control.performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheCamerasStateAndLivePictureAndOpensItsAlbumAndSettings() throws Exception {
        camera = new CameraServer();
        camera.battery = 55;
        camera.recording = true;
        camera.start();
        // Viidure mode builds the main screen directly instead of going through the launcher.
        CameraPreviewActivity preview = openFromCameraTab(camera.host(), AppMode.Viidure);
        // a new camera is named by its Wi-Fi
        assertEquals("CAM-N1", preview.getBinding().tvTitleVer.getText().toString());
        assertEquals("55%", preview.getBinding().tvCameraBatteryValueVer.getText().toString());
        assertEquals(preview.getString(R.string.comm_msg_rec_on_success), preview.getBinding().tvRecTitle.getText().toString());
        assertEquals(preview.getString(R.string.shell_sd_ok), preview.getBinding().tvSdcardVer.getText().toString());
        // the camera's live stream plays in the preview's surface
        await(() -> preview.livePlayer.isPlaying());
        assertEquals("http://" + camera.host() + "/live", preview.livePlayer.getUrl());

        press(preview.findViewById(R.id.tv_album_ver));
        assertEquals(CameraAlbumNewActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // With the default single camera the album button opens CameraAlbumNewActivity. Setting
        // camCount to 2 on the live device makes it open the per-camera category screen instead.
        preview.device.camCount = 2;
        press(preview.findViewById(R.id.tv_album_ver));
        assertEquals(CameraAlbumCategoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        press(preview.findViewById(R.id.tv_setting_ver));
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAlbumPutsTheCameraIntoPlaybackModeAndBack() throws Exception {
        camera = new CameraServer();
        camera.start();
        CameraPreviewActivity preview = openFromCameraTab(camera.host(), AppMode.Viidure);
        press(preview.findViewById(R.id.tv_album_ver));
        ActivityController<CameraAlbumNewActivity> album = Robolectric.buildActivity(CameraAlbumNewActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup();
        // Opening the album switches the camera to mode 2, and going back restores mode 1 before
        // the album closes.
        await(() -> camera.mode == 2);
        album.get().getOnBackPressedDispatcher().onBackPressed();
        await(() -> camera.mode == 1 && album.get().isFinishing());
    }

    @Test
    public void recordSnapshotAndMicrophoneWorkTheCamera() throws Exception {
        camera = new CameraServer();
        camera.recording = true;
        camera.start();
        CameraPreviewActivity preview = openFromCameraTab(camera.host());
        // Counting files first lets the check below confirm that stopping adds exactly one file.
        int files = camera.files.size();
        // a one-camera Novatek camera without a lock command: no lock, no switch
        assertEquals(View.GONE, preview.getBinding().layoutVideoLockVer.getVisibility());
        assertEquals(View.GONE, preview.getBinding().switchCameraBtnVer.getVisibility());

        // The first press stops the running recording, and the camera keeps it as a new file. The
        // second press starts recording again, and the wait covers both the camera and the
        // device's record state.
        press(preview.getBinding().ivRecordVer);
        await(() -> preview.getBinding().tvRecTitle.getText().toString().equals(preview.getString(R.string.comm_msg_rec_off_success)));
        assertFalse(camera.recording);
        assertEquals(files + 1, camera.files.size());
        press(preview.getBinding().ivRecordVer);
        await(() -> camera.recording && preview.device.recordInfo.isStarted);

        press(preview.getBinding().ivSnapshotVer);
        await(() -> preview.getString(R.string.comm_btn_snapshot_success).equals(toast()));
        // The newest file is the snapshot, stored under the camera's backslash PHOTO folder.
        assertTrue(camera.files.get(camera.files.size() - 1).fpath.contains("\\PHOTO\\"));

        press(preview.getBinding().ivMicVer);
        // The microphone press must reach both the camera's stored setting and the device
        // parameters.
        await(() -> "0".equals(camera.settings.get("2007")) && preview.device.params.voiceMicrophone == 0);

        // With the card removed, the next snapshot fails on the camera side, so the wait is for
        // the failed-command toast rather than the success toast.
        camera.cardInserted = false; // a refused command says so
        press(preview.getBinding().ivSnapshotVer);
        await(() -> preview.getString(R.string.preview_msg_cmd_failed).equals(toast()));
    }

    @Test
    public void aTwoCameraMStarCameraLocksTheClipAndSwitchesItsPicture() throws Exception {
        mstar = new MStarCameraServer();
        mstar.rearCamera = true;
        mstar.start();
        CameraPreviewActivity preview = openFromCameraTab(mstar.host());
        await(() -> preview.livePlayer.isPlaying());
        // This server streams MJPEG from its own path rather than /live.
        assertEquals("http://" + mstar.host() + "/cgi-bin/liveMJPEG", preview.livePlayer.getUrl());

        press(preview.getBinding().switchCameraBtnVer);
        // Switching sets the server's camid to rear and moves the device's camera index to 1, and
        // the live player must then play again.
        await(() -> "rear".equals(mstar.camid) && preview.device.params.camNumIndex == 1);
        await(() -> preview.livePlayer.isPlaying());

        // Truncated to whole seconds because the clip time below has second resolution. At
        // 12:00:00.700, before becomes 12:00:00.000, so a stop within that same second still
        // passes stopped >= before.
        long before = System.currentTimeMillis() / 1000 * 1000;
        press(preview.getBinding().ivRecordVer);
        await(() -> mstar.recording && preview.device.recordInfo.isStarted);
        // The lock is pressed while the camera records; it shows as a toast and as the server's
        // locked flag.
        press(preview.getBinding().ivVideoLockVer);
        await(() -> preview.getString(R.string.preview_msg_video_locked).equals(toast()));
        assertTrue(mstar.locked);
        press(preview.getBinding().ivRecordVer);
        // the screen shows the stop once the camera has answered it (and added the clip)
        await(() -> preview.getString(R.string.comm_msg_rec_off_success).equals(preview.getBinding().tvRecTitle.getText().toString()));
        assertFalse(mstar.recording);
        // the locked clip is an event file with the time it was stopped
        List<MStarCameraServer.CamFile> events = mstar.folders.get("Event");
        MStarCameraServer.CamFile clip = events.get(events.size() - 1);
        assertTrue(clip.path, clip.path.contains("/EMER"));
        long stopped = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(clip.time).getTime();
        assertTrue(clip.time, stopped >= before && stopped <= new Date().getTime());
        assertTrue(clip.duration >= 1);

        press(preview.getBinding().ivMicVer);
        // On this server the microphone is a menu entry, which the press sets to OFF.
        await(() -> "OFF".equals(mstar.menu.get("Camera.Menu.Microphone")));
    }

    /**
     * A signed-in subscriber to the timeline (Max) starts the app from its launcher on the MStar camera's Wi-Fi, opens
     * the camera's album from its preview and plays its first clip from the ruler; the camera keeps a GPS file beside
     * each video and says so in its capability.
     */
    private CameraAlbumNewActivity playAnMStarClipSignedIn(MStarCameraServer camera) throws Exception {
        // Creates a timeline subscriber on the cloud server with the nickname the watermark later
        // shows, then signs in directly; login returns 0 on success.
        camera.start();
        MeTabFragmentTest.timelineMember(cloud.server, "max@example.com", "pw1234").nickname = "Max";
        User user = new User();
        user.username = "max@example.com";
        user.password = "pw1234";
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));

        CameraPreviewActivity preview = openFromCameraTab(camera.host());
        assertTrue(preview.findViewById(R.id.tv_album_ver).isShown());
        preview.findViewById(R.id.tv_album_ver).performClick();
        CameraAlbumNewActivity screen = Robolectric.buildActivity(CameraAlbumNewActivity.class,
                CameraTabFragmentTest.started(preview, CameraAlbumNewActivity.class)).setup().get();
        // The timeline is opened from the album's tab layout, and the named clip is played from
        // its ruler.
        CameraPlaybackTimelineTest.playFromRuler(screen, CameraPlaybackTimelineTest.openTimeline(screen, screen.getBinding().tableLayout),
                "FILE261216-050000F.MP4");
        return screen;
    }

    /**
     * Finds the remote video whose name the controller is playing; get() throws if the list holds
     * no such clip.
     */
    private static RemoteVideo playingClip(CameraPlaybackControllerView controller) {
        return (RemoteVideo) DalterexSDK.getModule(AlbumService.class).remoteResService.recyclerVideoList.stream()
                .filter(f -> f.name.equals(CameraPlaybackTimelineTest.playing(controller))).findFirst().get();
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void onAChinesePhoneAnMStarClipsGpsFileShowsItsTrackWithTheUsersWatermarkAndTheMarkerAtThePlayTime() throws Exception {
        // The qualifiers fix a 360×640 dp xhdpi screen, so the map and watermark lay out with real
        // sizes. The default locale is restored in finally so the Chinese locale does not reach
        // later tests.
        mstar = new MStarCameraServer();
        Locale phone = Locale.getDefault();
        try {
            CameraAlbumNewActivity screen = playAnMStarClipSignedIn(mstar);
            CameraPlaybackControllerView controller = screen.findViewById(R.id.video_play_ctrl_view);
            RemoteVideo clip = playingClip(controller);

            // the track comes from the GPS file the camera names for the clip, and the map shows it
            await(() -> screen.findViewById(R.id.sport_map) != null && screen.findViewById(R.id.sport_map).isShown());
            // The clip's own GPS path must have been requested from the camera.
            assertTrue(mstar.requests.contains(clip.gpsPath));
            VerticalMapView map = screen.findViewById(R.id.sport_map);
            // clip.startTime is in seconds and point times are in milliseconds. So a start of
            // 1,000 s and a marker at 1,003,000 ms mean 3,000 ms into the clip, which must be
            // within 1 s of the player's position.
            assertEquals(controller.getMediaPlay().getCurrentPosition(), map.currentPoint.time - clip.startTime * 1000, 1000);

            // the marker follows the play time, the driven and the remaining lines hold the track's points
            long before = map.currentPoint.time;
            // Five seconds of looper time advance playback. The marker must follow and move at
            // least 4 s, which leaves a second of slack.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(controller.getMediaPlay().getCurrentPosition(), map.currentPoint.time - clip.startTime * 1000, 1000);
            assertTrue(map.currentPoint.time >= before + 4000);
            // Points are summed over every polyline on the map, driven and remaining lines
            // together, and the total must equal the clip's duration.
            int drawn = 0;
            for (Object o : ((BaiduMapAdapter) map.mapView.getChildAt(0)).baiduMap.overlays) {
                if (o instanceof Polyline) drawn += ((Polyline) o).getPoints().size();
            }
            assertEquals(clip.duration, drawn);

            // the user's watermark is drawn over the clip
            UserInfoWidget watermark = (UserInfoWidget) ((ViewGroup) screen.findViewById(R.id.sport_watermark)).getChildAt(0);
            await(() -> watermark.dataReady);
            assertEquals("Max", watermark.user.nickname);
            // Drawing the whole window into a bitmap runs the watermark's and map's draw code, and
            // any exception there fails the test.
            View root = screen.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAnEnglishPhoneTheClipsTrackIsFetchedButItsMapStaysHidden() throws Exception {
        mstar = new MStarCameraServer();
        // With the English default locale the same clip's GPS file is still requested. Two more
        // seconds of looper time pass before the check that the map stays hidden.
        CameraAlbumNewActivity screen = playAnMStarClipSignedIn(mstar);
        RemoteVideo clip = playingClip(screen.findViewById(R.id.video_play_ctrl_view));
        await(() -> mstar.requests.contains(clip.gpsPath));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(screen.findViewById(R.id.sport_map).isShown());
    }

    /** Lets real time pass, on the stand-in camera's clock and the screen's. */
    public static void seconds(int n) throws InterruptedException {
        // Each of n × 10 steps sleeps 100 ms of real time and advances the looper by 100 ms,
        // keeping the server's clock and the screen's in step; seconds(3) is 30 steps, about 3 s
        // on each.
        for (int i = 0; i < n * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits, as time passes, until the screen shows what the camera reports. */
    public static void live(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Runs up to 100 steps of 100 ms, about 10 s on both clocks, and stops as soon as the
        // condition holds. The final assertion fails with "not shown" if it never did.
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("not shown", shown.getAsBoolean());
    }

    private static double markerLatitude(VerticalPanelView panel) {
        // Returns the latitude of the first marker on the panel's map, or 0 while none is drawn.
        for (Object o : ((BaiduMapAdapter) panel.mapView.getChildAt(0)).baiduMap.overlays) {
            if (o instanceof Marker) return ((Marker) o).getPosition().latitude;
        }
        return 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDrivingMStarGpsCamerasPanelShowsItsSpeedTyresVoltageAndItsPositionMovingOnTheMap() throws Exception {
        mstar = new MStarCameraServer();
        mstar.driving = true;
        // The panel parses these strings into its values: "2.4 Bar N 28 C N" shows as 2.4Bar and
        // 28.0°C, and the voltage "13.8 N" shows as 13.8V.
        mstar.tireFront = "2.4 Bar N 28 C N";
        mstar.tireRear = "1.6 Bar L 31 C N";
        mstar.voltage = "13.8 N";
        mstar.start();
        CameraPreviewActivity preview = openFromCameraTab(mstar.host());
        VerticalPanelView panel = preview.panelView;
        // The panel fills in from repeated camera polls, so the wait covers speed, tyre layout and
        // voltage together before the single values are read.
        live(() -> panel.isShown() && panel.speedTitleText.getText().toString().equals("40 km/h")
                && panel.tireBarLayout.isShown() && "13.8V".equals(panel.voltText.getText().toString()));
        assertEquals("2.4Bar", panel.frontTireValue.getText().toString());
        assertEquals("28.0\u00B0C", panel.frontTempText.getText().toString());
        assertEquals("1.6Bar", panel.tireRearValue.getText().toString());
        assertEquals("31.0\u00B0C", panel.rearTempText.getText().toString());

        // The mode button turns the panel to its map. Three seconds later the marker must lie at a
        // higher latitude, and the track must hold at least three points.
        press(panel.modeButton);
        assertTrue(panel.mapView.isShown());
        double first = markerLatitude(panel);
        seconds(3);
        assertTrue(markerLatitude(panel) > first);
        assertTrue(panel.trackPoints.size() >= 3);
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void onAChinesePhoneThePanelWaitsForTheCamerasFirstPosition() throws Exception {
        mstar = new MStarCameraServer();
        mstar.gpsFix = false;
        mstar.start();
        Locale phone = Locale.getDefault();
        try {
            CameraPreviewActivity preview = openFromCameraTab(mstar.host());
            seconds(2);
            // The count is taken while holding the server's monitor. At least three preview-status
            // requests in two seconds show that the screen keeps polling while the camera has no
            // fix.
            synchronized (mstar) { // the camera answers on its own thread
                assertTrue(mstar.requests.stream().filter(r -> r.contains("Camera.Preview.*")).count() >= 3);
            }
            assertFalse(preview.panelView.isShown());

            // Once the camera reports a fix, the panel appears with 0 km/h.
            mstar.gpsFix = true;
            live(() -> preview.panelView.isShown());
            assertEquals("0 km/h", preview.panelView.speedTitleText.getText().toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public void onAChinesePhoneTheParkedCamerasPanelShowsAgainWhenThePreviewIsOpenedAgain() throws Exception {
        mstar = new MStarCameraServer();
        mstar.start();
        Locale phone = Locale.getDefault();
        try {
            MainActivity main = mainWithCamera(mstar.host(), AppMode.gkugo);
            // The first preview is left with back and taken through pause, stop and destroy, so
            // the second starts only after the first is fully gone.
            ActivityController<CameraPreviewActivity> first = intoCamera(main);
            live(() -> first.get().panelView.isShown());
            first.get().onBackPressed();
            first.pause().stop().destroy();

            CameraPreviewActivity again = intoCamera(main).get();
            live(() -> again.panelView.isShown());
            // With driving left off, the camera reports 0 km/h, which the reopened panel shows.
            assertEquals("0 km/h", again.panelView.speedTitleText.getText().toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void withoutADeviceThePreviewDoesNotOpen() {
        // The SDK is started, but no device is saved or passed in the intent, so the preview
        // finishes during setup.
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        assertTrue(Robolectric.buildActivity(CameraPreviewActivity.class).setup().get().isFinishing());
    }
}
