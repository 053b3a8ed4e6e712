/*
 * Exercises the SAD e-dog path of EdgoBzServices over BLE, with a peripheral registered in BleAir.
 * Each test starts the SDK and adds the peripheral, then runs the blocking service calls through
 * BleJobs.run so that the main looper can deliver the GATT callbacks. connect() is the shared
 * first step: it connects by MAC, reads device info and registers the device with updateDevice
 * before the settings, sync or update calls. Assertions read both the service's results and the
 * peripheral's own fields, so a value is checked on both sides of the link.
 */
package com.dalterex.app.core.modules.edog.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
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
import fakedev.ble.SadEdogPeripheral;

/** The SAD e-dog jobs through EdgoBzServices, against a fake SAD e-dog on the BLE stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SADEDogApiSenderTest {

    private static final String MAC = "C0:11:22:33:44:55";
    private EdgoBzServices service;
    private SadEdogPeripheral edog;

    @Before
    public void setUp() {
        BleJobs.startSdk();
        service = EdgoBzServices.getInstance();
        // The last two arguments come back as the device's version and edogVersion strings, "12"
        // and "10205".
        edog = new SadEdogPeripheral(MAC, "SAD_EDOG", false, 12, 10205);
        BleAir.add(edog);
    }

    private Device connect() throws Exception {
        // All three calls block on BLE replies, so they share one worker-thread job; running them
        // on the test thread would stall the looper that delivers those replies.
        return BleJobs.run(() -> {
            assertTrue(service.connectByMacAddress(MAC, 1));
            // Info is read into an empty Device, and the MAC in bssid comes back from the service,
            // unlike the SLX tests, which set it first.
            Device device = service.getDeviceInfo(new Device());
            service.updateDevice(device);
            return device;
        });
    }

    @Test
    public void connectsByMacReadsInfoAndChangesSettings() throws Exception {
        Device device = connect();
        assertNotNull(device);
        assertEquals(MAC, device.bssid);
        assertEquals("E1_OS", device.model);
        assertEquals("12", device.version);
        assertEquals("10205", device.edogVersion);
        assertTrue(device.isConnected());

        BtEDogDeviceRequest request = new BtEDogDeviceRequest();
        request.volume = 3;
        request.light = 0;
        request.speedCompensation = 12;
        // The write is only reported as accepted here; the read-back below confirms that the
        // device stored each field.
        assertTrue(BleJobs.run(() -> service.setDeviceSettingInfo(request)));
        edog.voiceMode = 1;   // changed on the device itself
        // Reading after the device-side change shows that loadDeviceSettingInfo asks the device
        // instead of echoing the last request: voiceMode was never sent, yet it reads 1.
        Device read = BleJobs.run(service::loadDeviceSettingInfo);
        assertEquals(3, read.edogRadarParam.volume);
        assertEquals(0, read.edogRadarParam.light);
        assertEquals(12, read.edogRadarParam.speedCompensation);
        assertEquals(1, read.edogRadarParam.voiceMode);
    }

    @Test
    public void aValueTheDeviceRefusesIsNotSaved() throws Exception {
        connect();
        BtEDogDeviceRequest request = new BtEDogDeviceRequest();
        // The peripheral refuses a volume of 9, so setDeviceSettingInfo returns false and the
        // device keeps its earlier volume of 2.
        request.volume = 9;
        assertFalse(BleJobs.run(() -> service.setDeviceSettingInfo(request)));
        assertEquals(2, edog.volume);
    }

    @Test
    public void connectingToAnAbsentDeviceFails() throws Exception {
        // No peripheral answers this MAC, so the connect must give up and return false within the
        // 60 s that BleJobs.run waits.
        assertFalse(BleJobs.run(() -> service.connectByMacAddress("C0:99:99:99:99:99", 1)));
    }

    @Test
    public void syncSplitsTracksAtGapsAndSkipsKnownAndOldPoints() throws Exception {
        long t = 1735700000L;   // 2025-01-01
        List<SadEdogPeripheral.Record> trip = new ArrayList<>();
        trip.add(new SadEdogPeripheral.Record(1600000000L, 11345678, 2234567, 40, 10)); // 2020: dropped
        // 14 points 5 s apart form the first track; positions are fixed-point integers, so
        // 11345678 and 2234567 appear in the file as E:113.456780 and N:22.345670.
        for (int i = 0; i < 14; i++) {
            trip.add(new SadEdogPeripheral.Record(t + i * 5, 11345678 + i, 2234567, 50, 10));
        }
        for (int i = 0; i < 3; i++) {   // 20 minutes later: a second track
            trip.add(new SadEdogPeripheral.Record(t + 1200 + i * 5, 11345700, 2234600 + i, 60, 12));
        }
        edog.records.addAll(trip);
        Device device = connect();

        // The first sync writes one EDOG_ file per track into USER_TRACK_PATH; with the 2020 point
        // dropped and the 20-minute gap splitting the rest, exactly two files are expected.
        assertTrue(BleJobs.run(() -> service.sysGpsData(true)));
        String[] files = new File(StorageMgr.USER_TRACK_PATH).list((d, n) -> n.startsWith("EDOG_"));
        // list() gives no fixed order, so sorting makes files[0] the 14-point track.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[0].startsWith("EDOG_" + device.devUuid + "_"));
        // 13 gaps of 5 s put the last point of this track 65 s after the first, the number the
        // file name ends with.
        assertTrue(files[0].endsWith("_65.txt"));
        List<String> lines = Files.readAllLines(new File(StorageMgr.USER_TRACK_PATH, files[0]).toPath());
        assertEquals(14, lines.size());
        assertTrue(lines.get(0).contains("N:22.345670 E:113.456780 50 km/h 20"));
        assertTrue("a release build clears the device's records after a sync", edog.records.isEmpty());

        edog.records.addAll(trip);   // the same points again
        // Sending the same points again must add no files, because points already saved are
        // skipped and the count stays at two.
        assertTrue(BleJobs.run(() -> service.sysGpsData(false)));
        assertEquals(2, new File(StorageMgr.USER_TRACK_PATH).list((d, n) -> n.startsWith("EDOG_")).length);
    }

    @Test
    public void aSyncWhoseRecordsNeverArriveIsNotReportedAsDone() throws Exception {
        // The subclass drops every write whose second byte is 23, so that request never gets an
        // answer.
        BleAir.add(new SadEdogPeripheral("C0:11:22:33:44:66", "SAD_EDOG", false, 12, 10205) {
            { records.add(new Record(1735700000L, 11345678, 2234567, 50, 10)); }

            @Override
            public synchronized void onWrite(String serviceUuid, String charUuid, byte[] f) {
                if (f.length < 2 || f[1] != 23) {   // counts its records, then goes out of range
                    super.onWrite(serviceUuid, charUuid, f);
                }
            }
        });
        BleJobs.run(() -> {
            assertTrue(service.connectByMacAddress("C0:11:22:33:44:66", 1));
            service.updateDevice(service.getDeviceInfo(new Device()));
            return null;
        });
        // With one request left unanswered, sysGpsData must still return, and return false rather
        // than report a partial sync as done.
        assertFalse(BleJobs.run(() -> service.sysGpsData(false)));
    }

    @Test
    public void dataUpdateGoesChunkByChunkWithProgress() throws Exception {
        Device device = connect();
        // A repeating pattern over 300 bytes makes any lost, repeated or reordered chunk show up
        // in the byte-by-byte comparison with installedData.
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        File file = new File(StorageMgr.TEMP_CACHE_FILE_PATH, "edog.bin");
        Files.write(file.toPath(), data);
        Version version = new Version();
        version.localPath = file.getPath();
        version.version = "10206";
        List<Integer> progress = new ArrayList<>();

        assertTrue(BleJobs.run(() -> service.uploadVersion(device, version, progress::add)));
        // Progress is cumulative in 128-byte steps, 128 then 256, with no entry for the last 44
        // bytes of the 300-byte file.
        assertEquals(Arrays.asList(128, 256), progress);
        assertArrayEquals(data, edog.installedData);
        // The device's data version takes the value of version.version, 10206.
        assertEquals(10206, edog.dataVersion);

        device.edogVersion = "10100";   // not the version the device has: it refuses
        assertFalse(BleJobs.run(() -> service.uploadVersion(device, version, progress::add)));
    }
}
