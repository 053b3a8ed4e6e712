/*
 * Walks W18DVToolApi through one session with a FakeDvCamera placed in DVToolCore.inRange: init,
 * search and connect, video view set-up and streaming, listing and deleting files, downloading to
 * the cache directory, recording, thumbnails and disconnect. The calls depend on order: before
 * searchDevice, startVideoStream returns ERR_STATE, and after the device is connected and the view
 * set up the same call returns 0. The connection and the camera are held in static state, so
 * tearDown disconnects and clears inRange to keep this session out of other tests.
 */
package com.lanterel.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import dvtool.DVToolCore;

/** The DV-tool facade against the SDK stand-in with a DV camera in reach. */
@RunWith(RobolectricTestRunner.class)
public class W18DVToolApiTest {

    @After
    public void tearDown() {
        W18DVToolApi.disConnectDevice();
        DVToolCore.inRange = null;
    }

    @Test
    public void findsTheCameraStreamsListsAndDownloadsItsFiles() throws Exception {
        DVToolCore.FakeDvCamera camera = new DVToolCore.FakeDvCamera();
        // One file of 2500 bytes and one of 3 bytes; B.MP4 is expected first in the newest-first
        // list, and its three bytes are what the download must reproduce.
        camera.files.put("A.MP4", new byte[2500]);
        camera.files.put("B.MP4", new byte[]{1, 2, 3});
        DVToolCore.inRange = camera;
        Application app = RuntimeEnvironment.getApplication();

        W18DVToolApi.initTool(app);
        assertEquals(DVToolCore.ERR_STATE, W18DVToolApi.startVideoStream());
        W18DVToolApi.searchDevice();
        assertTrue(W18DVToolApi.isDeviceConnected());
        assertEquals(0, W18DVToolApi.initVideoView(app, new RelativeLayout(app), 1920, 1080));
        assertEquals(0, W18DVToolApi.changeVideoViewRatio(16, 9));
        // After a 16 by 9 ratio is set, the reported render ratio height is the second number, 9.
        assertEquals(9, W18DVToolApi.getRenderViewRatioHeight());
        assertEquals(0, W18DVToolApi.startVideoStream());

        assertEquals(0, W18DVToolApi.refreshFileData());
        JSONArray newestFirst = W18DVToolApi.getAllFilesOrderByTimeDESC();
        assertEquals("B.MP4", newestFirst.getJSONObject(0).getString("name"));
        // Deleting A.MP4 leaves one of the two files, so the count drops from 2 to 1.
        assertEquals(0, W18DVToolApi.deleteDevFile("A.MP4"));
        assertEquals(1, W18DVToolApi.getAllFileCount());

        File dir = app.getCacheDir();
        // A one-element array lets the anonymous listener hand the saved path back; reading it
        // right after downloadFile assumes onFinish has already run when that call returns.
        String[] saved = new String[1];
        W18DVToolApi.setDownloadCallbackListener(new W18DLToolCallbackListener() {
            @Override
            public void onProgress(String fileName, long done, long total) {
            }

            @Override
            public void onFinish(String savedPath) {
                saved[0] = savedPath;
            }

            @Override
            public void onError(String fileName, int code) {
            }
        });
        W18DVToolApi.downloadFile("http://dv/B.MP4", dir.getPath(), "b.mp4");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(saved[0]).toPath()));

        W18DVToolApi.getDVCtrl().startRecord();
        assertTrue(camera.recording);
        W18DVToolApi.getFileExtInfos("/", "C.MP4", "thumb", "0");
        // After the single getFileExtInfos request, stopGetThumbs returns 1.
        assertEquals(1, W18DVToolApi.stopGetThumbs());
        W18DVToolApi.disConnectDevice();
        assertFalse(W18DVToolApi.isDeviceConnected());
    }
}
