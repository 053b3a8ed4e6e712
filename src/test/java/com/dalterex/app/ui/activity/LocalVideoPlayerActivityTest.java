package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** A local video handed to the player opens on its page and plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalVideoPlayerActivityTest {

    @Test
    public void localVideoOpensAndPlays() throws Exception {
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "2026_1216_073000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        String path = video.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30_000, 100));
        ArrayList<VVideo> list = new ArrayList<>();
        list.add(new VVideo(path));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayerActivity.class)
                .putExtra("filelist", list).putExtra("img_pos", 0);

        LocalVideoPlayerActivity activity = Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(1, activity.pagerAdapter.getCount());
        PlayViewLayout player = (PlayViewLayout) activity.playerView;
        assertEquals(path, player.url);
        assertTrue("the video plays", player.mediaPlay.isPlaying());
    }
}
