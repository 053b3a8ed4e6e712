/*
 * Drives CloudService against the local HTTP server that CloudServerRule starts for each test. It
 * checks three outcomes: a multipart upload lands under the event's storage path with its bytes
 * intact, an unreachable server turns an upload into null, and a forwarded request returns the
 * body only when the status is 200.
 */
package com.dalterex.app.core.modules.cloud.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.fw.EventType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.cloud.CloudServerRule;

@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    /**
     * JUnit starts a fresh server and temporary folder for each test and tears them down after it,
     * so stored files never carry over between tests.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsAFileThroughTheSignedForm() throws Exception {
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5});

        String url = DalterexSDK.getModule(CloudService.class).uploadNormalFile(EventType.ALARM_CRASH, clip);

        assertNotNull(url);
        // Stripping the base URL leaves the server-side path, e.g. base plus
        // /storage/<code>/android_... becomes /storage/<code>/android_..., which is also the key
        // that stored() is given.
        String path = url.substring(cloud.server.baseUrl().length());
        assertTrue(path.startsWith("/storage/" + EventType.ALARM_CRASH.code + "/android_"));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, cloud.server.stored(path));
    }

    @Test
    public void givesNullWhenTheServerCannotBeReached() throws Exception {
        File clip = folder.newFile("clip.jpg");
        // Stopping the server before the call makes the connection fail, and the upload is
        // expected to report that as null rather than throw.
        cloud.server.stop();

        assertNull(DalterexSDK.getModule(CloudService.class).uploadUserFile(7, EventType.ALARM_CRASH, clip));
    }

    @Test
    public void forwardsARequestAndGivesTheBodyOnlyOn200() throws Exception {
        CloudService service = DalterexSDK.getModule(CloudService.class);
        org.json.JSONObject call = new org.json.JSONObject()
                .put("url", cloud.server.baseUrl() + "/skin/banner").put("method", "POST").put("body", "{}");
        assertTrue(service.forwardUrl(call).contains("\"code\":0"));

        // put replaces url and method on the same object while the body stays; the server holds
        // nothing at this path, so the non-200 answer must yield null.
        call.put("url", cloud.server.baseUrl() + "/storage/none").put("method", "GET");
        assertNull(service.forwardUrl(call));
    }
}
