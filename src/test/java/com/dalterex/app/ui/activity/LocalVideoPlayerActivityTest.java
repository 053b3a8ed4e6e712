/*
 * Exercises the local video player under Robolectric with a fixed screen size, after the SDK is
 * started in gkugo mode. Videos are small zero-byte files written to disk, and ShadowMediaPlayer
 * is given media info for them so playback can start; playFor then waits until the player reports
 * playing. One test passes a single video in the intent. The others open the album's scanned
 * videos and page, snapshot, share, send and delete through the player.
 */
package com.dalterex.app.ui.activity;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.fw.provider.FileProviderCache;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.player.PlayViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The local player: a video opens and plays; the album's videos page, snapshot, share, send and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalVideoPlayerActivityTest {

    @Test
    public void localVideoOpensAndPlays() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        // The 1024 bytes are only a body for the file; ShadowMediaPlayer plays from the media info
        // registered below, not from the content.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2026_1216_073000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        String path = video.getAbsolutePath();
        // Registers a 30 000 ms duration with a 100 ms preparation delay for exactly this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30_000, 100));
        ArrayList<VVideo> list = new ArrayList<>();
        list.add(new VVideo(path));
        // The video list and start position travel as extras, and img_pos 0 selects the only
        // video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class)
                .putExtra("filelist", list).putExtra("img_pos", 0);

        LocalVideoPlayerActivity activity = Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
        playFor(activity);

        assertEquals(1, activity.pagerAdapter.getCount());
        // The player view must be playing the same path that was put in the list.
        assertEquals(path, ((PlayViewLayout) activity.playerView).url);
    }

    /** Two videos saved in the app's folder, opened as the local album opens its video tab. */
    private static LocalVideoPlayerActivity openAlbumVideos() throws Exception {
        // Clears the provider cache first so URIs from an earlier test are not reused.
        FileProviderCache.clear();
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        for (int i = 0; i < 2; i++) {
            // Files are named 2026_1216_080000.mp4 and 2026_1216_080001.mp4 in the app's video
            // folder.
            File video = new File(StorageMgr.USER_VIDEO_PATH, "2026_1216_08000" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[1024]);
            }
            // Modification times step back one minute per file: the first at 2 000 000 000 000 ms
            // and the second 60 000 ms earlier, which fixes their order by time.
            video.setLastModified(2_000_000_000_000L - i * 60_000L);
        }
        // Scans storage so the album service knows both files before the player asks for them.
        DalterexSDK.getModule(AlbumService.class).localResService.scan();
        // A provider answers every source with the same 30 s info, covering whichever path the
        // player opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 100));
        // from 1 makes the player take its list from the album, as the video tab does, since no
        // filelist extra is passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class)
                .putExtra("from", 1).putExtra("img_pos", 0);
        LocalVideoPlayerActivity activity = Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
        playFor(activity);
        return activity;
    }

    /**
     * Tries up to 20 rounds, sleeping 50 ms and advancing the main looper 100 ms each round (about
     * 2 s of looper time), then asserts the player is playing.
     */
    static void playFor(LocalVideoPlayerActivity activity) throws InterruptedException {
        for (int i = 0; i < 20 && !((PlayViewLayout) activity.playerView).mediaPlay.isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the video plays", ((PlayViewLayout) activity.playerView).mediaPlay.isPlaying());
    }

    @Test
    public void pagesToTheNextVideoAndSnapshotsItIntoTheImageFolder() throws Exception {
        LocalVideoPlayerActivity activity = openAlbumVideos();
        assertEquals(2, activity.pagerAdapter.getCount());
        // Index 1 of filePaths is the second video in the player's own order.
        String second = activity.filePaths.get(1);

        activity.fileViewPager.setCurrentItem(1);
        playFor(activity);
        PlayViewLayout player = (PlayViewLayout) activity.playerView;
        assertEquals(second, player.url);

        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // The frame is registered at the player's current position converted from milliseconds to
        // microseconds, so a snapshot taken at that point finds it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(second),
                player.mediaPlay.getCurrentPosition() * 1000L, frame);
        activity.snapshotButton.performClick();
        // The snapshot must appear among the album's database images, inside the image folder and
        // ending in _snap.jpg.
        waitFor(() -> DalterexSDK.getModule(AlbumService.class).localResService.getDbImages().stream()
                .anyMatch(f -> f.getLocalUrl().startsWith(StorageMgr.USER_IMG_PATH) && f.getLocalUrl().endsWith("_snap.jpg")));
    }

    @Test
    public void sharesTheVideoByItsUriAndDeletesIt() throws Exception {
        LocalVideoPlayerActivity activity = openAlbumVideos();
        File first = new File(activity.filePaths.get(0));
        String second = activity.filePaths.get(1);

        activity.shareEntry.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing starts a chooser, and the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme means the file goes out as a provider Uri rather than a raw path, and
        // the Uri path must end with the current file's name.
        assertEquals("content", shared.getScheme());
        assertTrue(shared.toString(), shared.getPath().endsWith(first.getName()));
        activity.findViewById(R.id.file_send_btn).performClick(); // "send" shares through the FileProvider too
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        activity.binding.fileDeleteBtnLay.performClick();
        // Delete first asks for confirmation, and the dialog's confirm button removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(first.exists());
        // After the delete the pager holds one page, and the former second video moves to index 0.
        assertEquals(1, activity.pagerAdapter.getCount());
        assertEquals(second, activity.filePaths.get(0));
    }
}
