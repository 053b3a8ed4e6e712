/*
 * Runs the camera updaters NormalUpdater and ViiUpdater against the camera connected by
 * ConnectDeviceUseCaseTest, whose setUp and tearDown it borrows. The listener turns callbacks into
 * a list of strings, so each test can assert the exact order of start, finish, error and result
 * events. Size progress is left out, so the list stays fixed.
 */
package com.dalterex.app.core.modules.update.service.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.device.ConnectDeviceUseCaseTest;
import listener.UpdateListener;

/** Firmware update of a connected stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private final ConnectDeviceUseCaseTest connectTest = new ConnectDeviceUseCaseTest();
    private Device device;
    private final List<String> events = new ArrayList<>();
    /**
     * Errors are logged by their UpdateException code when there is one and by their message
     * otherwise, so a test can assert e.g. "error 1".
     */
    private final UpdateListener listener = new UpdateListener() {
        public void onStart(long totalSize) {
            events.add("start " + totalSize);
        }

        // Progress is not recorded, so the events list does not depend on how many upload chunks
        // there are.
        public void onUploadSize(long currentSize) {
        }

        public void onFinish(String localFile, String result) {
            events.add("finish");
        }

        public void onUpError(Exception e) {
            events.add("error " + (e instanceof UpdateException ? ((UpdateException) e).code : e.getMessage()));
        }

        public void onResult(boolean success, boolean done) {
            events.add("result " + success);
        }
    };

    @Before
    public void setUp() throws Exception {
        connectTest.setUp();
        device = ConnectDeviceUseCaseTest.connect();
    }

    @After
    public void tearDown() {
        connectTest.tearDown();
    }

    /**
     * Writes size zero bytes into the app cache under the given name and points a fresh Version at
     * it.
     */
    private Version firmware(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        Version version = new Version();
        version.localPath = file.getPath();
        return version;
    }

    @Test
    public void theCameraInstallsTheUploadedFirmware() throws Exception {
        // Marking recording as started on both the Device and the camera lets the test check that
        // the update stops recording.
        device.recordInfo.isStarted = true;
        connectTest.camera.recording = true;
        // The start event carries the full file size, 5000.
        assertTrue(new NormalUpdater().updateDev(device, firmware("N1_V1.1.0.bin", 5000), listener));
        assertEquals(List.of("start 5000", "finish", "result true"), events);
        // The camera's version becomes the file name without .bin: N1_V1.1.0.bin gives N1_V1.1.0.
        assertEquals("N1_V1.1.0", connectTest.camera.version);
        assertFalse(connectTest.camera.recording);
    }

    @Test
    public void aMissingFileIsReportedAndNothingIsSent() throws Exception {
        Version version = firmware("x.bin", 10);
        // Deleting the file after building the Version leaves a path that no longer exists.
        new File(version.localPath).delete();
        new NormalUpdater().updateDev(device, version, listener);
        // Only the error is reported, with code 1; no start, finish or result follows, and no
        // firmware reaches the camera.
        assertEquals(List.of("error 1"), events);
        assertEquals(null, connectTest.camera.uploadedFirmware);
    }

    @Test
    public void theOtaFormAcceptsTheWholeFile() throws Exception {
        assertTrue(new ViiUpdater().updateDev(device, firmware("ota.bin", 3000), listener));
        assertEquals(List.of("start 3000", "finish", "result true"), events);
        // All 3000 bytes must arrive at the camera in the OTA upload.
        assertEquals(3000, connectTest.camera.uploadedFirmware.length);
    }
}
