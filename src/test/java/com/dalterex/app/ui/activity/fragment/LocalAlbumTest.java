/*
 * Checks the phone album in AlbumFragment: files written under the StorageMgr video and image
 * paths appear in a layout for each kind, and a video opens LocalVideoPlayerActivity. It also
 * checks that deleting the video outside the app closes the player and empties the list, that
 * select-all and delete removes the files, and that LocalAlbumActivity opens on the tab it is
 * asked for. setUp starts the SDK in gkugo mode and writes three files before each test.
 * openAlbumTab and waitFor then drive MainActivity and keep polling the main looper while
 * background loading finishes.
 */
package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The phone album on MainActivity's album tab: files saved by the app are listed by kind, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumTest {

    /**
     * The three files written by setUp, kept so that tests can check whether each one still exists
     * on the phone.
     */
    private File normal;
    private File urgent;
    private File image;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is started before the files are written and before AlbumService is fetched from
        // it with getModule.
        DalterexSDK.start(app, AppMode.gkugo);
        normal = write(StorageMgr.USER_VIDEO_PATH + "NORMAL_0001.MP4");
        urgent = write(StorageMgr.USER_VIDEO_PATH + "EVENT_0002.MP4");
        image = write(StorageMgr.USER_IMG_PATH + "PHOTO_0003.JPG");
        AlbumService album = DalterexSDK.getModule(AlbumService.class);
        // Only the EVENT file is recorded through newFileSave with 1; the tests then expect it in
        // urgentLayout and only the NORMAL video in videoLayout.
        album.localResService.newFileSave(urgent.getPath(), 1);
    }

    /**
     * Writes 2048 zero bytes, so each file exists and is not empty; try-with-resources closes the
     * stream even if the write fails.
     */
    private static File write(String path) throws IOException {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with a 20 ms sleep, which gives background work about 4 s. Each
        // pass drains the main looper so that UI updates posted from other threads take effect;
        // the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AlbumFragment openAlbumTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the album tab; idling afterwards lets the tab switch create the fragment.
        main.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumFragment album = (AlbumFragment) main.tabs.get(1).fragment;
        // Waits until the video layout exists and lists its single NORMAL video, which every
        // caller relies on.
        waitFor(() -> album.videoLayout != null && album.videoLayout.getFileCount() == 1);
        return album;
    }

    @Test
    public void listsSavedFilesByKindAndOpensAVideoInThePlayer() throws Exception {
        AlbumFragment album = openAlbumTab();
        waitFor(() -> album.urgentLayout.getFileCount() == 1 && album.imageLayout.getFileCount() == 1);
        assertEquals(View.VISIBLE, album.selectButton.getVisibility());

        LocalAlbumListLayout videos = (LocalAlbumListLayout) album.videoLayout;
        assertEquals(normal.getPath(), videos.fileList.get(0).getLocalUrl());
        // Builds row 0 of the grid from its adapter and clicks it. The player is started through
        // the application, so the intent is read from the application's shadow.
        videos.gridView.getAdapter().getView(0, null, videos.gridView).performClick();
        Intent player = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // A default of -1 tells a missing "from" extra apart from the expected 1.
        assertEquals(1, player.getIntExtra("from", -1));
    }

    @Test
    public void aVideoDeletedOutsideTheAppLeavesThePlayerAndTheAlbum() throws Exception {
        AlbumFragment album = openAlbumTab();
        LocalAlbumListLayout videos = (LocalAlbumListLayout) album.videoLayout;
        videos.gridView.getAdapter().getView(0, null, videos.gridView).performClick();
        // Robolectric's MediaPlayer gets a 30 s duration and a 100 ms preparation delay for any
        // source, so the player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 100));
        ActivityController<LocalVideoPlayerActivity> player = Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        // while the player is in the background, the phone's file manager deletes the video
        player.pause();
        // The file is removed from disk while the player is paused, without going through the app.
        assertTrue(normal.delete());
        player.resume();
        // On resume the player must finish, and the album must drop the deleted video from its
        // list.
        waitFor(() -> player.get().isFinishing() && videos.getFileCount() == 0);
    }

    @Test
    public void selectAllAndDeleteRemovesTheFilesFromThePhone() throws Exception {
        AlbumFragment album = openAlbumTab();
        // Select mode and select-all are entered in that order, each confirmed by its flag.
        album.selectButton.performClick();
        assertTrue(album.selectMode);
        album.selectAllText.performClick();
        assertTrue(album.allSelected);

        LocalAlbumListLayout videos = (LocalAlbumListLayout) album.videoLayout;
        videos.bottomMenuView.findViewById(R.id.file_delete_btn_lay).performClick();
        // The delete button only opens a confirmation dialog; the files go only after its confirm
        // button is clicked.
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();

        // Deletion completes in the background, so the empty list is polled for before the files
        // are checked.
        waitFor(() -> videos.getFileCount() == 0);
        assertFalse(normal.exists());
        // Only the video tab's files are deleted; the EVENT video and the photo remain.
        assertTrue("other kinds stay", urgent.exists() && image.exists());
        assertFalse(album.selectMode);
    }

    @Test
    public void theAlbumScreenOpensOnTheAskedTabAndItsBackButtonCloses() throws Exception {
        // INDEX_TAB chooses the opening tab; 1 here is checked through currentIndex.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumActivity.class).putExtra(AlbumFragment.INDEX_TAB, 1);
        LocalAlbumActivity screen = Robolectric.buildActivity(LocalAlbumActivity.class, intent).setup().get();
        AlbumFragment album = screen.albumFragment;
        assertEquals(1, album.currentIndex);
        assertEquals(View.VISIBLE, album.backButton.getVisibility());
        // On this screen the visible back button finishes the activity.
        album.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
