/*
 * Checks UpdateService end to end against the rule's cloud server. A firmware entry for model N1
 * at version 2.10 is published with a downloadable file, and checkVersion fetches and downloads
 * it. getNewDevVersion then must offer it only to a device whose version is lower.
 */
package com.dalterex.app.core.modules.update.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import standin.cloud.CloudServerRule;

/** Firmware on offer is downloaded and offered only to devices that run an older version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void newerFirmwareIsDownloadedAndOfferedToOlderDevicesOnly() throws Exception {
        cloud.server.addFile(1, 1, 1, 0, "n1-2.10.bin", new byte[]{7, 8, 9});
        JsonObject fw = new JsonObject();
        fw.addProperty("model", "N1");
        fw.addProperty("version", "2.10");
        // downloadUrl points at the file added above, so the bytes saved at localPath can be
        // compared with it.
        fw.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/device/n1-2.10.bin");
        cloud.server.versions.add(fw);
        UpdateService updates = DalterexSDK.getModule(UpdateService.class);
        updates.checkVersion(false);

        Device older = new Device();
        older.model = "N1";
        // 2.9 is older than 2.10 only when versions are compared part by part as numbers; as plain
        // strings, "2.9" would sort after "2.10".
        older.version = "2.9";
        List<Version> offered = updates.getNewDevVersion(Collections.singletonList(older));
        assertEquals(1, offered.size());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(Paths.get(offered.get(0).localPath)));

        Device same = new Device();
        same.model = "N1";
        // An equal version is not offered, so the result is an empty list.
        same.version = "2.10";
        assertTrue(updates.getNewDevVersion(Collections.singletonList(same)).isEmpty());
    }
}
