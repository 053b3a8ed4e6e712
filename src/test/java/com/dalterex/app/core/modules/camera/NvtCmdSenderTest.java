/*
 * Reuses ConnectDeviceUseCaseTest's setUp and tearDown to start its CameraServer, then connects
 * once per test and drives the camera through CameraService's cmdSender. Each test checks both
 * what the sender returns and the server's own state, such as its settings map, recording flag and
 * file list, so the two sides are shown to agree.
 */
package com.dalterex.app.core.modules.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.CmdResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.device.ConnectDeviceUseCaseTest;
import standin.camera.CameraServer;

/** Commands to a connected stand-in camera through the camera service's driver. */
@RunWith(RobolectricTestRunner.class)
public class NvtCmdSenderTest {
    /**
     * Kept as an instance so its setUp and tearDown can be called here and its camera field
     * reused.
     */
    private final ConnectDeviceUseCaseTest connectTest = new ConnectDeviceUseCaseTest();
    private CameraServer camera;
    private Device device;
    private CmdSender sender;

    @Before
    public void setUp() throws Exception {
        // Must run first, because camera is only set after this call.
        connectTest.setUp();
        camera = connectTest.camera;
        device = ConnectDeviceUseCaseTest.connect();
        // Read after connecting, since the sender in use is the one chosen during the connection.
        sender = DalterexSDK.getModule(CameraService.class).cmdSender;
    }

    @After
    public void tearDown() {
        connectTest.tearDown();
    }

    @Test
    public void aChangedSettingReadsBackFromTheCamera() {
        // Setting id and value go as strings. The value lands in the server's map and reads back
        // the same.
        assertTrue(sender.setSetting(device, "9036", "2").isSuccess());
        assertEquals("2", camera.settings.get("9036"));
        assertEquals("2", sender.getSettings(device).get("9036"));
    }

    @Test
    public void anOptionTheCameraLacksIsRefused() {
        // 7 is not an option the camera offers, so the call fails with code -21 and the camera
        // keeps its value 1.
        CmdResult result = sender.setSetting(device, "9036", "7");
        assertFalse(result.isSuccess());
        assertEquals(-21, result.resultCode);
        assertEquals("1", camera.settings.get("9036"));
    }

    @Test
    public void recordingStartsAndStopsIntoANewFile() {
        int before = sender.listFiles(device, CmdSender.FILE_VIDEO).size();
        assertTrue(sender.setMediaRecordStatus(device, true).isSuccess());
        assertTrue(camera.recording);
        assertTrue(device.recordInfo.isStarted);
        assertTrue(sender.setMediaRecordStatus(device, false).isSuccess());
        assertFalse(device.recordInfo.isStarted);
        // Stopping leaves exactly one new video.
        assertEquals(before + 1, sender.listFiles(device, CmdSender.FILE_VIDEO).size());
    }

    @Test
    public void formatEmptiesTheCard() {
        assertTrue(sender.setDeviceSdcardFormat(device, 1).isSuccess());
        assertTrue(camera.files.isEmpty());
        // After formatting, the free space in the device's params equals the card's total size.
        assertEquals(camera.cardTotal, device.params.sdFree);
        assertTrue(sender.listFiles(device, CmdSender.FILE_VIDEO).isEmpty());
    }

    @Test
    public void formatWithoutACardFails() {
        // With no card, formatting is refused.
        camera.cardInserted = false;
        assertFalse(sender.setDeviceSdcardFormat(device, 1).isSuccess());
    }

    @Test
    public void filesAreListedByTypeWithTimesAndSizes() {
        List<RemoteFile> videos = sender.listFiles(device, CmdSender.FILE_VIDEO);
        List<RemoteFile> events = sender.listFiles(device, CmdSender.FILE_EVENT);
        List<RemoteFile> photos = sender.listFiles(device, CmdSender.FILE_PHOTO);
        assertEquals(2, videos.size());
        assertEquals(1, events.size());
        assertEquals(1, photos.size());
        RemoteVideo first = (RemoteVideo) videos.get(0);
        // Listed under /CARDV/MOVIE/ with 4000 bytes and a 60-second duration, and endTime is
        // startTime plus that duration.
        assertEquals("20261216_050000_F.MP4", first.name);
        assertEquals("/CARDV/MOVIE/20261216_050000_F.MP4", first.remoteUrl);
        assertEquals(4000, first.fileSize);
        assertEquals(60, first.duration);
        assertEquals(first.startTime + 60, first.endTime);
        // The single event file is marked with makeType 1.
        assertEquals(1, ((RemoteVideo) events.get(0)).makeType);
    }

    @Test
    public void aFileDownloadsWholeAndItsThumbnailIsAPicture() throws Exception {
        RemoteFile video = sender.listFiles(device, CmdSender.FILE_VIDEO).get(0);
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        assertTrue(sender.download(device, video, dest));
        // The first listed video matches the server's file at index 0, byte for byte.
        assertArrayEquals(camera.files.get(0).content, Files.readAllBytes(dest.toPath()));

        // The thumbnail's save path must be set before downloadThumbnail.
        video.thumbnailLocalPath = new File(dest.getParent(), "v.jpg").getPath();
        assertTrue(sender.downloadThumbnail(device, video));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the image size, without building the bitmap, to show the file is a readable
        // picture 96 pixels wide.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(video.thumbnailLocalPath, bounds);
        assertEquals(96, bounds.outWidth);
    }

    @Test
    public void aDeletedFileLeavesTheCard() {
        RemoteFile photo = sender.listFiles(device, CmdSender.FILE_PHOTO).get(0);
        assertTrue(sender.deleteFile(device, photo).isSuccess());
        // Deleting removes the photo from the listing, and downloading it afterwards fails.
        assertTrue(sender.listFiles(device, CmdSender.FILE_PHOTO).isEmpty());
        assertFalse(sender.download(device, photo, new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg")));
    }
}
