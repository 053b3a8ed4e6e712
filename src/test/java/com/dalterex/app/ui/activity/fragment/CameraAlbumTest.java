/*
 * Tests the camera album screen against a CameraServer run inside the test: its files listed by
 * kind, a video downloaded, photos deleted, the screen closed on a pulled card, and a photo opened
 * in the pager. connectCamera is shared with other tests. It starts the SDK and the server, points
 * CameraHost at the server, fakes the phone's Wi-Fi and media permissions, connects the device and
 * refreshes the remote file list. openCameraAlbum builds CameraAlbumNewActivity and returns its
 * first fragment. The tests reach into the layouts' fields to select files and press bottom-menu
 * buttons, then check the server's files and the screens started.
 */
package com.dalterex.app.ui.activity.fragment;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.device.playback.CameraAlbumNewActivity;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.activity.RemoteImagePagerActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.device.ConnectDeviceUseCase;
import standin.camera.CameraServer;

/** The camera album against the stand-in camera: its files by kind with thumbnails, and a download to the phone. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    /**
     * Public so that other test classes' setups can hold the same server; it is stopped after each
     * test.
     */
    public CameraServer camera;
    private RemoteResService remoteResService;

    @Before
    public void setUp() throws Exception {
        camera = connectCamera();
        // Read after connectCamera has started the SDK, so it is that SDK's remote resource
        // service.
        remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
    }

    /** Starts the stand-in camera, joins its Wi-Fi, connects it and reads its file lists. */
    public static CameraServer connectCamera() throws Exception {
        return connectCamera(new CameraServer());
    }

    /**
     * The order is kept: the SDK starts, then the server, then the host, Wi-Fi info and
     * permissions are set, all before the connect is attempted.
     */
    public static CameraServer connectCamera(CameraServer camera) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        camera.start();
        CameraHost.set(camera.host());
        // The phone reports SSID CAM-N1 with network id 3, the same Wi-Fi that
        // CameraTabFragmentTest.onCameraWifi sets.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The use case hands the connected device to a callback; the AtomicReference carries it
        // out of the lambda, and waitFor holds the test until it is set.
        AtomicReference<Device> connected = new AtomicReference<>();
        new ConnectDeviceUseCase().connect(connected::set);
        waitFor(() -> connected.get() != null);
        // refreshFileList must return true, so every test starts with the camera's lists already
        // read.
        assertTrue(DalterexSDK.getModule(AlbumService.class).remoteResService.refreshFileList());
        return camera;
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** The camera album's grid tab, as CameraAlbumNewActivity shows it. */
    public static CameraAlbumFragment openCameraAlbum() throws InterruptedException {
        CameraAlbumNewActivity screen = Robolectric.buildActivity(CameraAlbumNewActivity.class).setup().get();
        // The fragment is not there right after setup, so the manager is polled until it holds
        // one; the first one is taken as the album grid.
        waitFor(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        return (CameraAlbumFragment) screen.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void listsTheCamerasFilesByKindAndDownloadsASelectedVideo() throws Exception {
        CameraAlbumFragment album = openCameraAlbum();
        RemoteAlbumListLayout videos = (RemoteAlbumListLayout) album.videoLayout;
        // In these tests the server holds two normal videos, one urgent video and one photo; all
        // three lists must be filled before anything is selected.
        waitFor(() -> videos.getFileCount() == 2 && album.urgentLayout.getFileCount() == 1
                && album.imageLayout.getFileCount() == 1);
        // Index 0 is the newest video; its bytes are camera.files.get(1), which the download is
        // compared with below.
        RemoteFile newest = videos.fileList.get(0);
        assertEquals("20261216_050100_F.MP4", newest.name);
        waitFor(newest::isThumbnailExists);

        // long-press the newest video: select mode with it selected, then download
        videos.onViewClick(null);
        // getView builds the first row, and the item listener is called with it directly,
        // selecting that video in the select mode that onViewClick(null) turned on.
        videos.itemClickListener.onClick(videos.adapter.getView(0, null, videos.gridView));
        assertEquals(1, videos.selectedFiles.size());
        videos.bottomMenuView.findViewById(R.id.file_down_btn_lay).performClick();

        // The download button starts FileDownloadActivity; building that activity from the intent
        // runs the download, which ends once the file reports it is downloaded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileDownloadActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(FileDownloadActivity.class, next).setup();
        waitFor(newest::isDownloaded);

        File local = new File(newest.getDownloadDestPath());
        assertArrayEquals(camera.files.get(1).content, Files.readAllBytes(local.toPath()));
        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        // The finished download is also recorded in the local database, as the first normal video,
        // with the same local path.
        assertEquals(local.getPath(), albumService.localResService.getDbNormalVideos().get(0).getLocalUrl());
    }

    @Test
    public void deletingSelectedPhotosRemovesThemFromTheCamera() throws Exception {
        CameraAlbumFragment album = openCameraAlbum();
        RemoteAlbumListLayout photos = (RemoteAlbumListLayout) album.imageLayout;
        waitFor(() -> photos.getFileCount() == 1);

        // onViewClick(null) enters select mode and onSelectAll selects the single photo; the
        // delete only goes ahead once the dialog's confirm is clicked.
        photos.onViewClick(null);
        photos.onSelectAll();
        photos.bottomMenuView.findViewById(R.id.file_delete_btn_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        // Three of the four files remain on the server, the event list is empty and the two videos
        // still show, so only the photo was removed.
        waitFor(() -> photos.getFileCount() == 0 && !photos.editMode);
        assertEquals(3, camera.files.size());
        assertTrue(remoteResService.eventFileList.isEmpty());
        assertEquals(2, album.videoLayout.getFileCount());
    }

    @Test
    public void theAlbumClosesWhenTheCardIsPulledWhileFilesAreBeingSelected() throws Exception {
        CameraAlbumFragment album = openCameraAlbum();
        CameraAlbumNewActivity screen = (CameraAlbumNewActivity) album.requireActivity();
        album.getView().findViewById(R.id.btn_album_select).performClick();
        Device device = DalterexSDK.getModule(com.dalterex.app.core.modules.camera.service.CameraService.class).curConnectedDevice;
        device.status.sdcardState = 2;   // the camera reports its card pulled
        // Posts the camera status message carrying the device with its changed card state; the
        // activity must finish while the grid is in select mode.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dalterex.app.core.fw.msg.CameraEBusMsg<>(589832, device));
        waitFor(screen::isFinishing);
    }

    @Test
    public void aPhotoOpensInTheImagePagerFromTheCamera() throws Exception {
        CameraAlbumFragment album = openCameraAlbum();
        RemoteAlbumListLayout photos = (RemoteAlbumListLayout) album.imageLayout;
        waitFor(() -> photos.getFileCount() == 1);

        // A plain click on the photo, without select mode, starts RemoteImagePagerActivity; its
        // single page must be an HTTP URL on the camera's host.
        photos.itemClickListener.onClick(photos.adapter.getView(0, null, photos.gridView));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemoteImagePagerActivity.class.getName(), next.getComponent().getClassName());
        RemoteImagePagerActivity pager = Robolectric.buildActivity(RemoteImagePagerActivity.class, next).setup().get();
        assertEquals(1, pager.viewPager.getAdapter().getCount());
        assertTrue(pager.imagePaths.get(0).startsWith("http://" + camera.host()));
    }
}
