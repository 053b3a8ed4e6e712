/*
 * Checks the camera album screens against the camera set up by CameraAlbumTest. The category
 * screen's emergency tile must launch the by-position list for file type 2. The by-position list
 * must build its tabs, show the camera's files in the all tab and hide the tabs while select mode
 * is on. setUp and tearDown are delegated, so the camera connection comes from that test.
 */
package com.dalterex.app.device.custom.xc;

import static com.dalterex.app.ui.activity.fragment.LocalAlbumTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.CameraAlbumTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The camera's files by category and by lens, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class AlbumByPositionTest {

    private final CameraAlbumTest camera = new CameraAlbumTest();

    @Before
    public void setUp() throws Exception {
        camera.setUp();
    }

    @After
    public void tearDown() {
        camera.tearDown();
    }

    @Test
    public void theEmergencyTileOpensTheEmergencyFilesWithTheCamerasLenses() throws Exception {
        CameraAlbumCategoryActivity host = Robolectric.buildActivity(CameraAlbumCategoryActivity.class).setup().get();
        // The tile may not exist until the category screen has loaded, so the click waits for it.
        waitFor(() -> host.findViewById(R.id.cl_emergency_file_contain) != null);
        host.findViewById(R.id.cl_emergency_file_contain).performClick();
        // getNextStartedActivity takes the intent that the click started without running that
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumFileListByPositionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(AlbumFileListByPositionActivity.LAUNCHER_FILE_TYPE, -1));
    }

    @Test
    public void theAllTabListsEveryVideoAndSelectModeLocksTheTabs() throws Exception {
        // File type 0 and a single lens, 1, in the position list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumFileListByPositionActivity.class)
                .putExtra(AlbumFileListByPositionActivity.LAUNCHER_FILE_TYPE, 0)
                .putIntegerArrayListExtra(AlbumFileListByPositionActivity.LAUNCHER_POSITION_LIST, new ArrayList<>(Arrays.asList(1)));
        AlbumFileListByPositionActivity screen = Robolectric.buildActivity(AlbumFileListByPositionActivity.class, intent).setup().get();
        // One lens in the list still gives two tabs, and the first fragment is the all tab used
        // below.
        assertEquals(2, screen.getBinding().tableLayout.getTabCount());

        AlbumFileListByPositionFragment all = (AlbumFileListByPositionFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // Files load asynchronously; the first child of the container is the list layout, which is
        // expected to hold the camera's two videos.
        waitFor(() -> all.getBinding() != null && ((com.dalterex.app.ui.handler.album.AlbumListLayout)
                all.getBinding().fileListContainer.getChildAt(0)).getFileCount() == 2);

        // Entering select mode sets the fragment's edit mode and hides the tabs, so the selection
        // stays on the current tab.
        screen.getBinding().tvAlbumSelect.performClick();
        assertTrue(all.getEditMode());
        assertEquals(View.GONE, screen.getBinding().tableLayout.getVisibility());
        // Back leaves select mode instead of closing the screen, which brings the tabs back.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.getBinding().tableLayout.getVisibility());
    }
}
