/*
 * Covers the SLX e-dog path of EdgoBzServices the same way the SAD tests do. It connects by MAC
 * with 2 as the second argument, reads versions and settings, loses the link before a sync, and
 * pushes a firmware image. connect() presets bssid on the Device before getDeviceInfo fills in the
 * rest, and every test starts from it.
 */
package com.dalterex.app.core.modules.edog.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fakedev.ble.BleAir;
import fakedev.ble.SlxEdogPeripheral;

/** The SLX e-dog jobs through EdgoBzServices, against a fake SLX e-dog on the BLE stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SLXDogApiSenderTest {

    private static final String MAC = "D0:11:22:33:44:66";
    private EdgoBzServices service;
    private SlxEdogPeripheral edog;

    @Before
    public void setUp() {
        BleJobs.startSdk();
        service = EdgoBzServices.getInstance();
        // 301 and 2405 come back as the device's version and edogVersion strings.
        edog = new SlxEdogPeripheral(MAC, "SLX_EDOG", 301, 2405);
        BleAir.add(edog);
    }

    private Device connect() throws Exception {
        return BleJobs.run(() -> {
            assertTrue(service.connectByMacAddress(MAC, 2));
            Device device = new Device();
            device.bssid = MAC;
            device = service.getDeviceInfo(device);
            service.updateDevice(device);
            return device;
        });
    }

    @Test
    public void connectsByMacAndReadsVersionsAndSettings() throws Exception {
        // The settings are set on the peripheral before connecting, so the read below can only get
        // them from the device.
        edog.volume = 3;
        edog.speedCompensation = 11;
        edog.light = 1;
        Device device = connect();
        assertNotNull(device);
        assertEquals("301", device.version);
        assertEquals("2405", device.edogVersion);
        // devUuid is the MAC with its colons removed: D0:11:22:33:44:66 gives D01122334466.
        assertEquals("D01122334466", device.devUuid);

        Device read = BleJobs.run(service::loadDeviceSettingInfo);
        assertEquals(3, read.edogRadarParam.volume);
        assertEquals(11, read.edogRadarParam.speedCompensation);
        assertEquals(1, read.edogRadarParam.light);
    }

    @Test
    public void aSyncWithTheDeviceGoneIsNotReportedAsDone() throws Exception {
        connect();
        // dropLinks cuts the connection after setup; the sync must then return false instead of
        // claiming success.
        edog.dropLinks();
        assertFalse(BleJobs.run(() -> service.sysGpsData(false)));
    }

    @Test
    public void firmwareGoesOutIn180ByteBatchesWithProgress() throws Exception {
        Device device = connect();
        // 400 bytes split into two full 180-byte batches and a 40-byte remainder.
        byte[] image = new byte[400];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 13);
        }
        File file = new File(StorageMgr.TEMP_CACHE_FILE_PATH, "slx.bin");
        Files.write(file.toPath(), image);
        Version version = new Version();
        version.localPath = file.getPath();
        List<Integer> progress = new ArrayList<>();

        assertTrue(BleJobs.run(() -> service.uploadVersion(device, version, progress::add)));
        // Unlike the SAD data update, the final partial batch is reported too: 180, 360, then 400.
        assertEquals(Arrays.asList(180, 360, 400), progress);
        assertArrayEquals(image, edog.installedImage);
        // installs counts install commands, so one upload must lead to exactly one install.
        assertEquals(1, edog.installs);
    }
}
