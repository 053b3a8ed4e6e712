/*
 * Starts the SDK and a fresh MStarCameraServer for each test, connects through
 * ConnectDeviceUseCaseTest.connect, and checks what the selected CmdSender reads and changes on
 * the camera. The connection picks the sender: MStarCmdSender in the plain case, NelloCmdSender
 * when the server is given a config line. Settings, file lists, downloads, recording and card
 * formatting all go through CameraService's cmdSender. The recording flag and the file list live
 * in the server between calls.
 */
package com.dalterex.app.core.modules.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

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
import standin.camera.MStarCameraServer;

/** An MStar-style stand-in camera connected and driven through the camera service. */
@RunWith(RobolectricTestRunner.class)
public class MStarCmdSenderTest {
    /**
     * A new server is made before each test, so one test's changes don't carry into the next.
     */
    private MStarCameraServer camera;

    @Before
    public void setUp() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        camera = new MStarCameraServer();
        camera.start();
        // Points the app at this server before any test connects.
        CameraHost.set(camera.host());
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    private Device connect() throws InterruptedException {
        // A shared helper that runs the connection flow and returns the device it produced.
        Device device = ConnectDeviceUseCaseTest.connect();
        assertTrue(device.isConnected());
        return device;
    }

    @Test
    public void connectReadsIdentityStorageBatteryAndRecordState() throws Exception {
        // Set before connecting, so the recording state is read during connect.
        camera.recording = true;
        Device device = connect();
        assertEquals(2, device.devType);
        assertEquals(2, device.devApiType);
        assertEquals("MS_V2.1.0", device.version);
        assertEquals("MS-0042", device.devUuid);
        assertEquals(0, device.status.sdcardState);
        // 32 GiB, or 34359738368 bytes.
        assertEquals(32L * 1024 * 1024 * 1024, device.sdCapacity);
        assertEquals(90, device.status.batteryCapactiy);
        assertTrue(device.recordInfo.isStarted);
        assertTrue(DalterexSDK.getModule(CameraService.class).cmdSender instanceof MStarCmdSender);
    }

    @Test
    public void settingRecordFormatAndFiles() throws Exception {
        Device device = connect();
        CmdSender sender = DalterexSDK.getModule(CameraService.class).cmdSender;

        // The menu name goes in mixed case but is read back under its lower-case key.
        assertTrue(sender.setSetting(device, "LoopingVideo", "5MIN").isSuccess());
        assertEquals("5MIN", sender.getSettings(device).get("loopingvideo"));
        // A menu the camera lacks is refused.
        assertFalse(sender.setSetting(device, "NoSuchMenu", "1").isSuccess());
        assertTrue(sender.setSetting(device, "Camera.Menu.HoursType", "12H").isSuccess());
        app.device.util.SettingTable table = DalterexSDK.settingTable;
        // Fills the SDK's shared settings table from the camera. Only the HoursType item is
        // checked, with 12H expected at index 0.
        sender.loadSettings(device, table);
        for (app.device.util.SettingItem item : table.settings.values()) {
            if ("Camera.Menu.HoursType".equals(item.key)) {
                assertEquals(0, item.index);
            }
        }

        List<RemoteFile> videos = sender.listFiles(device, CmdSender.FILE_VIDEO);
        // Two videos are on the card before any recording.
        assertEquals(2, videos.size());
        RemoteVideo first = (RemoteVideo) videos.get(0);
        assertEquals("FILE261216-050000F.MP4", first.name);
        assertEquals(4000, first.fileSize);
        assertEquals(60, first.duration);
        // A plain RemoteFile pointing at the video's GPS path is enough for download.
        RemoteFile track = new RemoteFile();
        track.remoteUrl = first.gpsPath;
        File gps = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.gps");
        assertTrue(sender.download(device, track, gps));
        // The download gives 60 lines, matching the 60-second duration.
        assertEquals(60, Files.readAllLines(gps.toPath()).size());
        assertEquals(1, ((RemoteVideo) sender.listFiles(device, CmdSender.FILE_EVENT).get(0)).makeType);
        assertEquals(1, sender.listFiles(device, CmdSender.FILE_PHOTO).size());

        // Starting and then stopping recording leaves one more video, three in all.
        assertTrue(sender.setMediaRecordStatus(device, true).isSuccess());
        assertTrue(device.recordInfo.isStarted);
        assertTrue(sender.setMediaRecordStatus(device, false).isSuccess());
        assertFalse(device.recordInfo.isStarted);
        assertEquals(3, sender.listFiles(device, CmdSender.FILE_VIDEO).size());

        // Formatting empties the video list.
        assertTrue(sender.setDeviceSdcardFormat(device, 1).isSuccess());
        assertTrue(sender.listFiles(device, CmdSender.FILE_VIDEO).isEmpty());
    }

    @Test
    public void aNelloCameraIsReadThroughItsConfigLine() throws Exception {
        // Fields are joined by $. The first is read as the model and the fourth as the Wi-Fi
        // password, as the assertions expect.
        StringBuilder config = new StringBuilder("NL-7$NL_V3$NELLO-AP$12345678");
        // Adds 19 more "$0" fields, for i from 4 to 22, making 23 fields in all.
        for (int i = 4; i < 23; i++) {
            config.append("$0");
        }
        camera.nelloConfig = config.toString();
        // With nelloConfig set, connecting should select NelloCmdSender.
        Device device = connect();
        assertEquals("nello", device.brand);
        assertEquals("NL-7", device.model);
        assertEquals("12345678", device.wifiPwd);
        assertTrue(DalterexSDK.getModule(CameraService.class).cmdSender instanceof NelloCmdSender);
    }
}
