package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.R;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.CameraAlbumFragment;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;
import com.dalterex.app.ui.widget.player.PlayViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.device.ConnectDeviceUseCase;
import standin.camera.CameraServer;

/** The remote player, opened from the camera album on a clip of the stand-in camera: play, download, delete on the camera. */
@RunWith(RobolectricTestRunner.class)
public class RemoteVideoPlayerActivityTest {

    private CameraServer camera;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        camera = new CameraServer();
        camera.start();
        CameraHost.set(camera.host());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AtomicReference<Device> connected = new AtomicReference<>();
        new ConnectDeviceUseCase().connect(connected::set);
        waitFor(() -> connected.get() != null);
        assertTrue(DalterexSDK.getModule(AlbumService.class).remoteResService.refreshFileList());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** Taps the newest clip in the camera album; returns the player screen the album starts. */
    private Intent tapNewestClip() throws Exception {
        CameraAlbumNewActivity host =
                Robolectric.buildActivity(CameraAlbumNewActivity.class).setup().get();
        waitFor(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        CameraAlbumFragment album = (CameraAlbumFragment) host.getSupportFragmentManager().getFragments().get(0);
        RemoteAlbumListLayout videos = (RemoteAlbumListLayout) album.videoLayout;
        waitFor(() -> videos.getFileCount() == 2);
        videos.itemClickListener.onClick(videos.adapter.getView(0, null, videos.gridView));
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> next.updateAndGet(i -> i != null ? i : shadowOf(host).getNextStartedActivity()) != null);
        return next.get();
    }

    private RemoteVideoPlayerActivity openNewestClip() throws Exception {
        Intent next = tapNewestClip();
        assertEquals(RemoteVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        RemoteVideoPlayerActivity player = Robolectric.buildActivity(RemoteVideoPlayerActivity.class, next).setup().get();
        LocalVideoPlayerActivityTest.playFor(player);
        return player;
    }

    @Test
    public void playsTheClipFromTheCameraAndDownloadsItToTheAppFolder() throws Exception {
        RemoteVideoPlayerActivity player = openNewestClip();
        RemoteVideo clip = player.currentRemoteVideo;
        assertEquals("20261216_050100_F.MP4", clip.name);
        assertEquals("http://" + camera.host() + clip.remoteUrl, ((PlayViewLayout) player.playerView).url);

        player.downloadBtnLayout.performClick();
        Intent download = shadowOf(player).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(FileDownloadActivity.class, download).setup();
        waitFor(clip::isDownloaded);

        File local = new File(clip.getDownloadDestPath());
        assertTrue(local.getPath(), local.getPath().startsWith(StorageMgr.USER_VIDEO_PATH));
        assertArrayEquals(camera.files.get(1).content, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void deletingTheClipRemovesItFromTheCamera() throws Exception {
        RemoteVideoPlayerActivity player = openNewestClip();
        player.binding.fileDeleteBtnLay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        waitFor(() -> player.remoteVideoList.size() == 1);
        assertFalse(camera.files.stream().anyMatch(f -> f.name.equals("20261216_050100_F.MP4")));
        assertEquals("20261216_050000_F.MP4", player.currentRemoteVideo.name);
    }

    @Test
    public void aStreamingCameraPlaysTheClipInTheStreamPlayer() throws Exception {
        DalterexSDK.getModule(CameraService.class).curConnectedDevice.devApiType = 7;
        Intent next = tapNewestClip();
        assertEquals(GoplusPlayerActivity.class.getName(), next.getComponent().getClassName());
        GoplusPlayerActivity player = Robolectric.buildActivity(GoplusPlayerActivity.class, next).setup().get();
        assertEquals("20261216_050100_F.MP4", player.file.name);
        assertEquals("http://" + camera.host() + player.file.remoteUrl, shadowOf(player.binding.getRoot()
                .<android.widget.VideoView>findViewById(R.id.vv_player)).getVideoURIString());
    }
}
