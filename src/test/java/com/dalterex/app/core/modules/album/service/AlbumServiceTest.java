/*
 * Runs the album module against a local CameraServer reached over a faked Wi-Fi connection. It
 * then checks local file classification, the paused download queue, failed downloads and two-lens
 * deletion. setUp starts the SDK, points CameraHost at the server, fakes the phone's Wi-Fi, and
 * blocks until ConnectDeviceUseCase reports a device, so every test starts already connected.
 * waitFor drives the main looper while it polls, because work posted to the main thread only runs
 * when the looper is idled. tearDown stops the server after each test.
 */
package com.dalterex.app.core.modules.album.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.CameraHost;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.device.ConnectDeviceUseCase;
import standin.camera.CameraServer;

/** The album module's rules: phone files by kind, the camera download queue and its failures, lens siblings on delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumServiceTest {

    private CameraServer camera;
    private AlbumService album;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DalterexSDK.start(app, AppMode.gkugo);
        album = DalterexSDK.getModule(AlbumService.class);
        camera = new CameraServer();
        camera.start();
        // Set before connect, so the connection below targets this server's host.
        CameraHost.set(camera.host());
        // Fakes the phone's current Wi-Fi connection through Robolectric shadows before
        // connecting.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CAM-N1");
        shadowOf(info).setNetworkId(3);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AtomicReference<Device> connected = new AtomicReference<>();
        // The callback stores the connected device. It may run after connect returns, hence the
        // waitFor that follows.
        new ConnectDeviceUseCase().connect(connected::set);
        waitFor(() -> connected.get() != null);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 rounds of 20 ms, about 6 s. Each round idles the main looper so posted
        // work runs.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void anUrgentVideoStaysApartFromNormalOnesAfterTheAppStartsAgain() throws Exception {
        // A one-byte video file placed in the user video folder.
        File urgent = new File(StorageMgr.USER_VIDEO_PATH, "EVENT.MP4");
        try (FileOutputStream out = new FileOutputStream(urgent)) {
            out.write(1);
        }
        // Saves the file with kind 1, which the test expects to file it as a warning video.
        album.localResService.newFileSave(urgent.getPath(), 1);

        // A new LocalResService plays the next app start, and scan rebuilds its lists from what
        // was saved.
        LocalResService restarted = new LocalResService();
        restarted.scan();
        assertEquals(1, restarted.getDbAllWarn().size());
        assertTrue(restarted.getDbNormalVideos().isEmpty());
    }

    @Test
    public void aPausedDownloadWaitsAndThenCompletes() throws Exception {
        assertTrue(album.remoteResService.refreshFileList());
        RemoteFile video = album.remoteResService.recyclerVideoList.get(0);
        // Called before the download is queued, so the queued file must not start.
        album.cameraDownloadMgr.pauseAndWait();
        album.remoteResService.downloadFiles(Collections.singletonList(video));
        // Waits 300 ms so that a start, had one happened, would show in the checks below.
        Thread.sleep(300);
        assertFalse(video.isDownloaded());
        assertFalse(album.cameraDownloadMgr.isInDownloading());

        // After resume, the queued download runs to completion.
        album.cameraDownloadMgr.resume();
        waitFor(video::isDownloaded);
        // The first listed video holds the bytes of the server's file at index 1.
        assertArrayEquals(camera.files.get(1).content, Files.readAllBytes(new File(video.getDownloadDestPath()).toPath()));
        assertEquals(RemoteFile.DOWN_STATUS_DONE, video.downStatus);
    }

    @Test
    public void aDownloadFromAGoneCameraFailsAndLeavesNoAlbumFile() throws Exception {
        assertTrue(album.remoteResService.refreshFileList());
        RemoteFile photo = album.remoteResService.eventFileList.get(0);
        // The server stops before the download is requested, so the request cannot succeed.
        camera.stop();
        album.remoteResService.downloadFiles(Collections.singletonList(photo));
        waitFor(() -> photo.downStatus == RemoteFile.DOWN_STATUS_FAILED);
        // A failed download must leave neither a partial file nor an album entry.
        assertFalse(new File(photo.getDownloadDestPath()).exists());
        assertTrue(album.localResService.getDbImages().isEmpty());
    }

    @Test
    public void deletingOneLensOfATwoLensRecordingTakesTheOtherLensToo() {
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // With two lenses, recordings that share a createTime are siblings.
        device.camCount = 2;
        RemoteFile front = file(1000, 1);
        RemoteFile rear = file(1000, 2);
        RemoteFile later = file(5000, 1);
        // These are mutable copies, because dealDoubleCamDelFile grows the delete list, which
        // List.of would not allow.
        List<RemoteFile> all = new ArrayList<>(List.of(front, rear, later));
        List<RemoteFile> delete = new ArrayList<>(List.of(front));
        // rear shares createTime 1000 with front, so it is added; later, at 5000, is not.
        album.remoteResService.dealDoubleCamDelFile(all, delete);
        assertEquals(List.of(front, rear), delete);
    }

    private static RemoteFile file(long time, int position) {
        RemoteFile file = new RemoteFile();
        file.createTime = time;
        file.postion = position;
        file.remoteUrl = "/F" + time + "_" + position;
        return file;
    }
}
