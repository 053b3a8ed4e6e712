/*
 * Drives the camera album's Timeline tab end to end with Robolectric. setUp adds a clip on an
 * earlier day to the album test's camera, grants a timeline subscription and marks the connected
 * camera for streamed playback. The three public static helpers are used in order: openTimeline
 * selects the tab and registers every listed video with the media shadows, playFromRuler drags the
 * ruler and waits for playback, and playing reads back the clip name. The tests then check the day
 * strip, event colour, seek position, auto-advance, speed, full screen, a rear camera, and the
 * category screen's snapshot, download, share and delete.
 */
package com.dalterex.app.device.playback;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.device.playback.view.CameraPlaybackControllerView;
import com.dalterex.app.device.widget.ruler.PlayBackTimeRulerView;
import com.dalterex.app.device.custom.xc.CameraAlbumCategoryActivity;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.activity.fragment.CameraAlbumTest;
import com.dalterex.app.ui.fw.provider.FileProviderCache;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.modbaidumap.impl.BaiduMapAdapter;
import com.baidu.mapapi.map.Polyline;
import androidx.lifecycle.ViewModelProvider;
import app.device.ConnectDeviceUseCaseTest;
import playback.CameraPlaybackViewModel;
import standin.camera.MStarCameraServer;
import timeline.TimePart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The camera album's Timeline tab against the stand-in camera, for a subscriber to the timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraPlaybackTimelineTest {

    /**
     * Owns the camera server and app state that setUp and tearDown bring up and reset; the tests
     * also read its camera's file list.
     */
    private final CameraAlbumTest album = new CameraAlbumTest();
    /**
     * Looked up in setUp after album.setUp, so it is the album module of the started SDK; its
     * recyclerVideoList is what the tests match clip names against.
     */
    private RemoteResService remoteResService;

    @Before
    public void setUp() throws Exception {
        album.setUp();
        // A minute-long clip on a day before the others, so the timeline has two days to show.
        album.camera.addFile("MOVIE", "20261215_220000_F.MP4", "2026/12/15 22:00:00", 60, 4000);
        VIPPermissionInfo vip = new VIPPermissionInfo();
        vip.func = Collections.singletonList(Func.VIP_TIME_LINE.code);
        // 86,400,000 ms is 24 hours, so the permission stays valid for the whole test.
        vip.expire = System.currentTimeMillis() + 86_400_000L;
        // Shared static config; tearDown clears it so later tests do not inherit the subscription.
        ConfigMgr.appInfo.vipPermissionInfo = vip;
        remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
        // a camera that streams its recordings for playback
        DalterexSDK.getModule(CameraService.class).curConnectedDevice.capacity.playbackType = 1;
    }

    @After
    public void tearDown() {
        // Cleared before album.tearDown, undoing setUp in reverse order.
        ConfigMgr.appInfo.vipPermissionInfo = null;
        album.tearDown();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the posted and delayed work that falls
        // due, so timers and delayed UI steps fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the Timeline tab and waits until its ruler holds the camera's videos; each video gets a playable stream with a video track. */
    public static CameraPlaybackControllerView openTimeline(AppCompatActivity screen, com.google.android.material.tabs.TabLayout tabs) throws Exception {
        RemoteResService remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
        // Tab index 1 is the Timeline tab; selecting it is what loads the date strip.
        tabs.getTabAt(1).select();
        idle(1000);
        // The strip counts a blank item at each end, so more than 2 items means at least one day
        // has arrived.
        waitFor(() -> screen.findViewById(R.id.rv_playback_date) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_playback_date)).getAdapter().getItemCount() > 2);
        // Registration runs after the list has loaded because the play paths come from it; without
        // it the shadow player has no info for these URLs. Durations are in seconds, so a 60
        // becomes 60,000 ms.
        for (RemoteFile file : remoteResService.recyclerVideoList) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((RemoteVideo) file).getFinalPlayPath()),
                    new ShadowMediaPlayer.MediaInfo((int) ((RemoteVideo) file).duration * 1000, 0));
            // Marks each stream as having a video track when read through MediaMetadataRetriever.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(((RemoteVideo) file).getFinalPlayPath()),
                    MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        }
        return screen.findViewById(R.id.video_play_ctrl_view);
    }

    /** Drags the ruler a minute and a half back (into the 16th's first clip), waits for it to play; gives the ruler's time. */
    public static long playFromRuler(AppCompatActivity screen, CameraPlaybackControllerView controller, String clip) throws Exception {
        PlayBackTimeRulerView ruler = screen.findViewById(R.id.playback_time_ruler);
        // The width of 90 seconds at the ruler's fixed scale; moving the finger right by it moves
        // the time back by 90 s.
        float dx = PlayBackTimeRulerView.Companion.getPixelsPerMs() * 90_000L;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one downTime; the move comes two seconds later, and the up ends
        // the drag at the same x.
        ruler.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, 100f + dx, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 100f + dx, 10f, 0));
        // Read right after the gesture, before idling lets playback move the ruler on.
        long rulerTime = ruler.getCurrentTime();
        idle(2000);
        // The player is created asynchronously, so both a null player and one not yet playing must
        // be waited out.
        waitFor(() -> controller.getMediaPlay() != null && controller.getMediaPlay().isPlaying());
        assertEquals(clip, playing(controller));
        return rulerTime;
    }

    /** The name of the clip the controller plays. */
    public static String playing(CameraPlaybackControllerView controller) {
        String url = controller.getMediaPlay().getUrl();
        // The clip name is the last path segment of the stream URL; with no slash lastIndexOf
        // gives -1 and the whole URL is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void theTimelineShowsTheDaysAndPlaysWhereTheRulerIsDraggedThenTheNextClip() throws Exception {
        // The controller is kept because the full-screen step needs it to deliver a configuration
        // change.
        ActivityController<CameraAlbumNewActivity> controllerOf = Robolectric.buildActivity(CameraAlbumNewActivity.class).setup();
        CameraAlbumNewActivity screen = controllerOf.get();
        CameraPlaybackControllerView controller = openTimeline(screen, screen.getBinding().tableLayout);

        // two days on the camera: the date strip has them between its two blank ends
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.rv_playback_date)).getAdapter().getItemCount());
        PlayBackTimeRulerView ruler = screen.findViewById(R.id.playback_time_ruler);

        // the event clip is drawn in the event colour
        TimePart event = new ViewModelProvider(screen).get(CameraPlaybackViewModel.class).getCurrentTimeParts().get(1).getTimePartList().get(2);
        assertEquals("20261216_050130_E.MP4", event.getFile().name);
        assertEquals(screen.getColor(R.color.color_red_ff0000), ruler.colorForPart(event));

        // drag the ruler a minute and a half back: the first clip of the 16th plays from there
        long rulerTime = playFromRuler(screen, controller, "20261216_050000_F.MP4");
        // startTime is in seconds and is scaled to ms; the player's position must equal how far
        // into the clip the ruler points, within one second.
        long clipStart = remoteResService.recyclerVideoList.stream().filter(f -> f.name.equals("20261216_050000_F.MP4"))
                .map(f -> ((RemoteVideo) f).startTime * 1000).findFirst().get();
        assertEquals(rulerTime - clipStart, controller.getMediaPlay().getCurrentPosition(), 1000);

        // at the clip's end the next one plays
        idle(61_000);
        idle(2000);
        waitFor(() -> controller.getMediaPlay().isPlaying());
        assertEquals("20261216_050100_F.MP4", playing(controller));

        // speed from the speed grid
        controller.findViewById(R.id.ll_speed_contain).performClick();
        idle(100);
        RecyclerView speeds = controller.findViewById(R.id.rv_list);
        // The list sits two levels inside the panel that the click makes visible.
        assertEquals(View.VISIBLE, ((View) speeds.getParent().getParent()).getVisibility());
        // Adapter position 2 is the third speed in the grid.
        speeds.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0.5f, controller.getMediaPlay().getSpeed(), 0.001f);   // the hardware player's third speed

        // full screen
        controller.findViewById(R.id.iv_play_screen_switch).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Requesting landscape does not rotate the Robolectric screen, so the test switches the
        // qualifiers and delivers the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        controllerOf.configurationChange(screen.getResources().getConfiguration());
        // In landscape the controller shows its own back button and the screen hides its control
        // menu.
        assertEquals(View.VISIBLE, controller.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ctrl_menu_layout).getVisibility());
    }

    @Test
    public void onATwoCameraDeviceTheSwitchShowsAndPlaysTheRearCamerasClips() throws Exception {
        // The album's camera is stopped so the app talks only to the server started below, which
        // reports a rear camera and holds two consecutive one-minute rear clips.
        album.camera.stop();
        MStarCameraServer camera = new MStarCameraServer();
        camera.rearCamera = true;
        camera.addFile("Normal", "/SD/Normal/R/FILE261216-050000R.MP4", "2026-12-16 05:00:00", 60, 4000);
        camera.addFile("Normal", "/SD/Normal/R/FILE261216-050100R.MP4", "2026-12-16 05:01:00", 60, 5000);
        camera.start();
        try {
            // Points the app at the new server before the Wi-Fi and connect steps that use it.
            CameraHost.set(camera.host());
            // the phone joins the two-camera device's Wi-Fi
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            // The shadow WifiManager then reports this network as the current connection, which
            // the connect step reads.
            shadowOf(wifi).setSSID("MSTAR-CAM");
            shadowOf(wifi).setNetworkId(4);
            shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            // connect returns a new device, so the streamed-playback flag from setUp is set again
            // on it.
            ConnectDeviceUseCaseTest.connect().capacity.playbackType = 1;
            // Fills recyclerVideoList from the new server before the screen opens; the test fails
            // here if the list cannot be fetched.
            assertTrue(remoteResService.refreshFileList());
            CameraAlbumNewActivity screen = Robolectric.buildActivity(CameraAlbumNewActivity.class).setup().get();
            CameraPlaybackControllerView controller = openTimeline(screen, screen.getBinding().tableLayout);
            TextView position = controller.findViewById(R.id.tv_position);
            // The timeline starts on the front camera.
            assertEquals(screen.getString(R.string.file_pos_front), position.getText().toString());

            // the switch moves the timeline to the rear camera's clips and plays the one at the same time
            controller.findViewById(R.id.iv_switch_camera).performClick();
            idle(2000);
            waitFor(() -> controller.getMediaPlay() != null && controller.getMediaPlay().isPlaying());
            assertEquals("FILE261216-050100R.MP4", playing(controller));
            assertEquals(screen.getString(R.string.file_pos_rear), position.getText().toString());
            // After the switch, every part of the first day carries position 2, the rear camera.
            assertTrue(new ViewModelProvider(screen).get(CameraPlaybackViewModel.class).getCurrentTimeParts().get(0)
                    .getTimePartList().stream().allMatch(part -> part.getFile().postion == 2));
        } finally {
            // Stops the server even when an assertion above fails.
            camera.stop();
        }
    }

    @Test
    public void theCategoryScreensToolbarSnapshotsDownloadsSharesAndDeletesThePlayingClip() throws Exception {
        // Cleared so the share step's content Uri does not come from an earlier test's cache.
        FileProviderCache.clear();
        CameraAlbumCategoryActivity screen = Robolectric.buildActivity(CameraAlbumCategoryActivity.class).setup().get();
        CameraPlaybackControllerView controller = openTimeline(screen, screen.getBinding().tableLayout);
        playFromRuler(screen, controller, "20261216_050000_F.MP4");
        RemoteFile clip = remoteResService.recyclerVideoList.stream()
                .filter(f -> f.name.equals("20261216_050000_F.MP4")).findFirst().get();

        // snapshot: the frame at the playing position lands in the phone album's image folder
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(controller.getMediaPlay().getUrl()),
                controller.getMediaPlay().getCurrentPosition() * 1000L, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.file_snapshot_btn_lay).performClick();
        // The snapshot is saved asynchronously, so the test polls for a local image under the user
        // image folder whose name ends in _snap.jpg.
        waitFor(() -> DalterexSDK.getModule(AlbumService.class).localResService.getDbImages().stream().anyMatch(f ->
                f.getLocalUrl().startsWith(StorageMgr.USER_IMG_PATH) && f.getLocalUrl().endsWith("_snap.jpg")));

        screen.findViewById(R.id.file_download_btn_lay).performClick();
        // Download starts FileDownloadActivity; building that activity with the intent runs the
        // download the test waits on.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(FileDownloadActivity.class, next).setup();
        waitFor(clip::isDownloaded);
        // The downloaded bytes must equal the camera's first file byte for byte.
        assertArrayEquals(album.camera.files.get(0).content, Files.readAllBytes(new File(clip.getDownloadDestPath()).toPath()));

        // share: the downloaded copy goes out by its content Uri
        screen.findViewById(R.id.file_share_btn_lay).performClick();
        // Share starts a chooser, whose EXTRA_INTENT holds the SEND intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The content Uri's path must end with the downloaded file's name; the full Uri is the
        // failure message.
        assertTrue(shared.toString(), shared.getPath().endsWith(new File(clip.getDownloadDestPath()).getName()));

        screen.findViewById(R.id.file_delete_btn_lay).performClick();
        // Delete asks for confirmation first; confirming sends the delete to the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // The delete completes after a delay, so the clock is advanced before polling the camera's
        // file list.
        idle(2500);
        waitFor(() -> album.camera.files.stream().noneMatch(f -> f.name.equals("20261216_050000_F.MP4")));

        // back leaves playback on the camera and closes the screen
        screen.getOnBackPressedDispatcher().onBackPressed();
        // Finishing may follow asynchronous work, so it is waited for rather than asserted at
        // once.
        waitFor(screen::isFinishing);
    }
}
