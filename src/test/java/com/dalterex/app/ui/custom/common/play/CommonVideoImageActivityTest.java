/*
 * Checks CommonVideoImageActivity, which pages through a list of local files given in DATA_LIST.
 * @Before writes a real 64×48 JPEG and registers shadow media info for a video path that does not
 * exist on disk. open passes both paths, image first, so page 0 shows a PhotoView and page 1 a
 * CommonVideoPlayView. page reaches into the banner's inner RecyclerView to find those views.
 * settle alternates real sleeps with main-looper time, so that background decoding and posted UI
 * work both move forward.
 */
package com.dalterex.app.ui.custom.common.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The image/video viewer over local files: pages through them, zooms images, plays and seeks videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonVideoImageActivityTest {
    private String imagePath;
    private String videoPath;

    @Before
    public void files() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File image = new File(dir, "snap.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real JPEG is compressed to disk so the viewer can decode it; its 64 px width is
            // checked after loading.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        imagePath = image.getAbsolutePath();
        videoPath = new File(dir, "clip.mp4").getAbsolutePath();
        // Robolectric's MediaInfo here gives a 30 s duration and a 100 ms preparation delay for
        // this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(30_000, 100));
    }

    private CommonVideoImageActivity open() {
        ArrayList<String> list = new ArrayList<>();
        list.add(imagePath);
        list.add(videoPath);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonVideoImageActivity.class)
                .putStringArrayListExtra(CommonVideoImageActivity.DATA_LIST, list);
        return Robolectric.buildActivity(CommonVideoImageActivity.class, intent).setup().get();
    }

    /**
     * Goes from the banner through its ViewPager2 to the RecyclerView that holds the pages. It
     * returns null when the position has no bound holder yet.
     */
    private static View page(BannerViewPager<String> banner, int position) {
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        RecyclerView recycler = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Each 50 ms step sleeps for real and then advances the main looper by the same amount. For
     * example, settle(300) runs six such steps.
     */
    private static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void pagesFromTheImageToTheVideoWhichPlaysAndSeeks() throws Exception {
        CommonVideoImageActivity activity = open();
        BannerViewPager<String> banner = activity.bannerPager;
        assertEquals(2, banner.getAdapter().getItemCount());

        PhotoView photo = (PhotoView) page(banner, 0);
        assertNotNull(photo);
        assertTrue("images can be zoomed", photo.isZoomable());
        // Waits up to 40 steps of 50 ms, 2 s in all, for the decoded bitmap to replace any
        // placeholder.
        for (int i = 0; i < 40 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            settle(50);
        }
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        banner.setCurrentItem(1);
        // 300 ms leaves time for the video page to be bound and for the 100 ms preparation delay
        // to pass.
        settle(300);
        CommonVideoPlayView video = (CommonVideoPlayView) page(banner, 1);
        assertNotNull(video);
        CommonVideoPlayControllerView controller = video.controllerView;
        assertTrue("the video starts as soon as its page is shown", controller.isPlaying());
        settle(1000);
        long[] progress = controller.getProgress();
        // getProgress returns position then duration; after 1 s of settling, the position must be
        // at least 900 ms.
        assertEquals(30_000L, progress[1]);
        assertTrue(progress[0] >= 900);

        CommonVideoPlayOsdView osd = controller.osdView;
        osd.seekBar.setMax(30_000);
        osd.seekBar.setProgress(20_000);
        // Sets the bar to 20 s and ends a drag, as a user would, which makes the controller seek
        // there.
        osd.seekListener.onStopTrackingTouch(osd.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The position may differ from 20000 by up to 100 ms, and playback continues after the
        // seek.
        assertEquals(20_000L, controller.getProgress()[0], 100);
        assertTrue(controller.isPlaying());

        osd.togglePlayPause();
        assertTrue(controller.isPaused());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void withoutAListTheViewerCloses() {
        // With no DATA_LIST extra there is nothing to show, so the activity finishes at once.
        CommonVideoImageActivity activity = Robolectric.buildActivity(CommonVideoImageActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
