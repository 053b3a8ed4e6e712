/*
 * Tests copying a video from the camera's internal memory to its card through the album's copy
 * button. setUp sets internalMemory on a new CameraServer before connectCamera, and the test then
 * expects the copy button to be visible. copy selects one video, presses copy and builds the
 * FileCopyActivity that was started; rowState reads the state text of that screen's first row. One
 * video is copied, then the card is marked out and another copy is tried, and the row text and the
 * server's card files are checked each time.
 */
package com.dalterex.app.ui.activity.fragment;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.ui.activity.FileCopyActivity;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.camera.CameraServer;

/** The camera album's copy, on a camera that records to its internal memory, to its SD card. */
@RunWith(RobolectricTestRunner.class)
public class CameraFileCopyTest {

    private CameraServer camera;

    @Before
    public void setUp() throws Exception {
        camera = new CameraServer();
        // Set before connectCamera starts the server, so the camera comes up recording to internal
        // memory.
        camera.internalMemory = true;
        CameraAlbumTest.connectCamera(camera);
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** Selects the video at index in the album, presses copy and opens the copy screen it starts. */
    private static FileCopyActivity copy(RemoteAlbumListLayout videos, int index) {
        // onViewClick(null) enters select mode first; the item click then selects the row at index
        // rather than opening it.
        videos.onViewClick(null);
        videos.itemClickListener.onClick(videos.adapter.getView(index, null, videos.gridView));
        videos.bottomMenuView.findViewById(R.id.file_copy_btn_lay).performClick();
        // The copy button starts FileCopyActivity; it is built from that intent, so it copies
        // exactly the selected file.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FileCopyActivity.class, next).setup().get();
    }

    private static String rowState(FileCopyActivity screen) {
        // Builds row 0 afresh from the adapter, so the text reflects the adapter's current state
        // for the one file being copied.
        View row = screen.adapter.getView(0, null, screen.findViewById(R.id.lv_download));
        return ((TextView) row.findViewById(R.id.tv_download_state)).getText().toString();
    }

    @Test
    public void copiesASelectedVideoToTheCardAndStopsWhenTheCardIsOut() throws Exception {
        CameraAlbumFragment album = CameraAlbumTest.openCameraAlbum();
        RemoteAlbumListLayout videos = (RemoteAlbumListLayout) album.videoLayout;
        // Both videos must be listed before the copy button's visibility is checked.
        waitFor(() -> videos.getFileCount() == 2);
        assertEquals(View.VISIBLE, videos.copyBtnLayout.getVisibility());

        RemoteFile newest = videos.fileList.get(0);
        FileCopyActivity screen = copy(videos, 0);
        // the screen shows the copy once the camera's progress said it was done
        waitFor(() -> newest.copyStatus == RemoteFile.COPY_STATUS_DONE && "Copied 1 of 1".equals(screen.titleText.getText().toString()));
        assertEquals(screen.getString(R.string.copy_state_done), rowState(screen));
        // Only the copied video, camera.files.get(1), is now on the card.
        assertEquals(List.of(camera.files.get(1)), camera.cardFiles);

        // the card pulled: the next copy ends at the camera's plug check
        camera.cardInserted = false;
        RemoteFile older = videos.fileList.get(1);
        FileCopyActivity second = copy(videos, 1);
        waitFor(() -> older.copyStatus == RemoteFile.COPY_STATUS_FAILED_UNPLUGIN);
        // The failed row shows the card-unplugged message rather than the done state.
        assertEquals(second.getString(R.string.file_copy_unplugin_tf), rowState(second));
        // The failed copy adds nothing: the card still holds one file.
        assertEquals(1, camera.cardFiles.size());
    }
}
