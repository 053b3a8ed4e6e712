/*
 * Checks SelectVideoCoverActivity, which shows a video's frames on a seek bar and captures them as
 * report images. A shadow MediaMetadataRetriever supplies the video's duration and two
 * solid-colour frames, and the capture limit comes from the report setting in ParamStore. The test
 * moves the seek bar, captures one more frame than the limit allows, and checks the written files.
 * It then checks the Intent that opens CommonVideoImageActivity, whose list holds the video
 * followed by the captures.
 */
package com.dalterex.app.ui.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.custom.common.play.CommonVideoImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Report frames: frames of a local video are captured into image files, no more than the setting allows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectVideoCoverActivityTest {

    private static Bitmap frame(int color) {
        // A solid colour makes pixel (0,0) enough to tell which frame the cover shows.
        Bitmap bitmap = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void capturesFramesUpToTheLimitAndOpensThePreviewWithTheVideoFirst() {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        // The file itself is never written; the shadow retriever answers by its path.
        String video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4").getAbsolutePath();
        DataSource source = DataSource.toDataSource(video);
        // A duration of 10000 ms gives a seek bar whose maximum is 10, one step per second.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addFrame(source, 1L, frame(0xFF112233));
        // Frame times are in microseconds, so 3_000_000 is the frame 3 s in, and 1 stands for the
        // start.
        ShadowMediaMetadataRetriever.addFrame(source, 3_000_000L, frame(0xFF445566));
        // maxCount of 2 caps the captures, and minCount is 1.
        ParamStore.put("reportFileInfo_tagstring", "{\"minCount\":1,\"maxCount\":2}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVideoCoverActivity.class)
                .putExtra(SelectVideoCoverActivity.KEY_SRC_VIDEO_PATH, video);
        SelectVideoCoverActivity activity = Robolectric.buildActivity(SelectVideoCoverActivity.class, intent).setup().get();
        assertEquals(0xFF112233, activity.coverBitmap.getPixel(0, 0));
        assertEquals(10, activity.thumbSeekBar.getSeekBar().getMax());

        // the user moves to second 3: the cover shows the frame 3 s in
        shadowOf(activity.thumbSeekBar.getSeekBar()).getOnSeekBarChangeListener()
                .onProgressChanged(activity.thumbSeekBar.getSeekBar(), 3, true);
        assertEquals(0xFF445566, activity.coverBitmap.getPixel(0, 0));

        for (int i = 0; i < 3; i++) {
            activity.screenshotView.performClick();
            // After each click the main looper advances by 1.1 s, so work the capture posted
            // finishes before the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        List<model.ThumbItem> items = activity.thumbAdapter.getItems();
        assertEquals("the third capture is refused: at most 2", 2, items.size());
        for (model.ThumbItem item : items) {
            // Every kept capture must have been written to a non-empty file.
            assertTrue(new File(item.path).length() > 0);
        }

        activity.toReportView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(CommonVideoImageActivity.class.getName(), preview.getComponent().getClassName());
        List<String> paths = preview.getStringArrayListExtra(CommonVideoImageActivity.DATA_LIST);
        // The preview list holds the video plus the two captures, with the video first and the
        // second capture last.
        assertEquals(3, paths.size());
        assertEquals(video, paths.get(0));
        assertEquals(items.get(1).path, paths.get(2));
    }
}
