/*
 * Checks the cloud album screen of a bound 4G camera against a cloud server provided by a JUnit
 * rule. The test seeds files for two devices and opens the album from the owner's camera tab. It
 * waits until the files are sorted into video, photo and urgent lists. It then opens a photo and
 * an urgent video and checks which file each started screen receives.
 */
package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.ui.activity.fragment.AlbumFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.timer.IntentExtras;
import standin.cloud.CloudServer;
import standin.cloud.CloudServerRule;

/** A bound 4G camera's cloud album, opened with the camera tab's cloud album button: the device's cloud files by kind. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumActivityTest {

    /**
     * The rule owns the server, and the test reaches it through cloud.server.
     */
    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheDevicesCloudFilesByKindAndOpensThem() throws Exception {
        CloudServer.CloudDevice camera = CameraTabFragmentTest.bound4gCamera(cloud.server);
        // A second device under the same binder gets its own file, which must stay out of this
        // camera's album.
        cloud.server.addDevice("uuid-2", "CERT-2", "X9 4G", null, camera.binder);
        cloud.server.addDeviceFile("CERT-1", 0, FileType.video.type, 1, 60, "drive.mp4", new byte[]{1});
        // The crash event code marks this video as urgent; the ids returned for it and the photo
        // are compared with what the opened screens receive.
        long crash = cloud.server.addDeviceFile("CERT-1", EventType.ALARM_CRASH.code, FileType.video.type, 1, 30, "crash.mp4", new byte[]{2});
        long photo = cloud.server.addDeviceFile("CERT-1", 0, FileType.image.type, 1, 0, "shot.jpg", new byte[]{3});
        // other.jpg belongs to CERT-2, so a photo count of one shows that another device's files
        // are left out.
        cloud.server.addDeviceFile("CERT-2", 0, FileType.image.type, 1, 0, "other.jpg", new byte[]{4});
        MainActivity main = CameraTabFragmentTest.ownersTabOf(camera);

        main.findViewById(R.id.btn_camera_cloud_album).performClick();
        AlbumFragment album = Robolectric.buildActivity(CloudAlbumActivity.class,
                CameraTabFragmentTest.started(main, CloudAlbumActivity.class)).setup().get().albumFragment;
        LocalAlbumListLayout videos = (LocalAlbumListLayout) album.videoLayout;
        LocalAlbumListLayout photos = (LocalAlbumListLayout) album.imageLayout;
        // Expected counts are two videos (drive and crash, so the urgent crash video also counts
        // as a video), one photo and one urgent file.
        waitFor(() -> videos.getFileCount() == 2 && photos.getFileCount() == 1 && album.urgentLayout.getFileCount() == 1);

        // Builds the first photo cell through the adapter and clicks it, which must start the
        // cloud image pager.
        photos.gridView.getAdapter().getView(0, null, photos.gridView).performClick();
        Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloudImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets its file list through IntentExtras under a key carried in the intent, and
        // the first entry must be the seeded photo's id.
        assertEquals(photo, ((List<CloudFile>) IntentExtras.getTempObj(pager.getStringExtra("intent_extras_key"))).get(0).id);

        LocalAlbumListLayout urgent = (LocalAlbumListLayout) album.urgentLayout;
        urgent.gridView.getAdapter().getView(0, null, urgent.gridView).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloudVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is built from the started intent to check that it loads the crash video by
        // id.
        CloudVideoPlayerActivity screen = Robolectric.buildActivity(CloudVideoPlayerActivity.class, player).setup().get();
        assertEquals(crash, screen.file.id);

        // selecting, then leaving it, keeps the cloud album's title
        album.getView().findViewById(R.id.btn_album_select).performClick();
        // The second click leaves selection mode again.
        album.getView().findViewById(R.id.btn_album_select).performClick();
        assertEquals(main.getString(R.string.devnet_btn_cloud_album),
                ((TextView) album.getView().findViewById(R.id.tv_album_title)).getText().toString());
    }
}
