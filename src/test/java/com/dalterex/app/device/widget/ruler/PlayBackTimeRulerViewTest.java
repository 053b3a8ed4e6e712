/*
 * Builds one day of five clips, a minute apart with an eight-minute gap after the third, and
 * checks the ruler against it: a seek lands in the right clip, a drag across the gap counts only
 * clip time, and a time before all clips leaves the ruler at zero with no clip reported.
 */
package com.dalterex.app.device.widget.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import timeline.TimePart;

/** The playback time ruler maps times to positions: clips lie end to end, gaps take no space. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTimeRulerViewTest {
    /**
     * Arrays let the listener lambdas write back; JUnit makes a new instance per test, so each
     * test starts with fresh values.
     */
    private final long[] heard = new long[1];
    private final TimePart[] heardPart = new TimePart[1];

    private static List<RouteDatePart> dayWithGap(long baseSec) {
        List<RemoteFile> files = new ArrayList<>();
        // Offsets in seconds: clips at 0, 60 and 120, then at 600 and 660, so an eight-minute gap
        // follows the clip at 120 s. Only startTime and name are set.
        for (long offset : new long[]{0, 60, 120, 600, 660}) {
            RemoteVideo video = new RemoteVideo();
            video.startTime = baseSec + offset;
            video.name = "clip" + offset;
            files.add(video);
        }
        // All five fall on the same day, so grouping gives one day.
        return RouteDatePart.Companion.groupFilesByDate(files);
    }

    private static long noonSec() {
        Calendar calendar = Calendar.getInstance();
        // Noon leaves room for the eleven minutes of clips within one day; Calendar.set keeps the
        // current milliseconds, which the division by 1000 drops.
        calendar.set(2026, Calendar.MARCH, 7, 12, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void draggingOverAGapLandsInTheNextClip() {
        long base = noonSec();
        List<RouteDatePart> days = dayWithGap(base);
        assertEquals(1, days.size());
        List<TimePart> clips = days.get(0).getTimePartList();
        assertEquals(5, clips.size());
        assertEquals(60_000L, clips.get(2).getDuration());

        PlayBackTimeRulerView ruler = new PlayBackTimeRulerView(RuntimeEnvironment.getApplication());
        ruler.setOnTimeChangedListener((day, part, time) -> {
            heard[0] = time;
            heardPart[0] = part;
            return Unit.INSTANCE;
        });
        // The range runs from the first clip's start to one ms before the last clip's end.
        ruler.setTimeData(days, clips.get(0).getStartTime(), clips.get(4).getEndTime() - 1);

        // the user's seek to 2:30 into the third clip's minute
        long inThird = (base + 150) * 1000L;
        ruler.setCurrentTime(inThird, true);
        assertSame(clips.get(2), heardPart[0]);
        // The listener hears the exact time set, together with the clip that contains it.
        assertEquals(inThird, heard[0]);

        // dragging left by one minute's width moves one minute on: past the 8-minute gap
        float minute = PlayBackTimeRulerView.Companion.getPixelsPerMs() * 60_000L;
        long now = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, 500f - minute, 10f, 0));
        assertSame(clips.get(3), heardPart[0]);
        // From 150 s, one minute of clip time is the third clip's last 30 s, then the gap is
        // skipped, then 30 s into the fourth clip at 600 s: base + 630 s, within 200 ms.
        assertEquals((base + 630) * 1000L, heard[0], 200);
    }

    @Test
    public void aTimeBeforeTheFirstClipPutsTheRulerAtTheStart() {
        List<RouteDatePart> days = dayWithGap(noonSec());
        PlayBackTimeRulerView ruler = new PlayBackTimeRulerView(RuntimeEnvironment.getApplication());
        // A range of 0 to 0, unlike the clips' own range in the first test.
        ruler.setTimeData(days, 0, 0);
        // Cleared so a null read below means the listener reported no clip.
        heardPart[0] = null;
        ruler.setOnTimeChangedListener((day, part, time) -> {
            heardPart[0] = part;
            return Unit.INSTANCE;
        });
        ruler.setCurrentTime(0, true);
        assertEquals(null, heardPart[0]);
        // Time 0 lies before the first clip; the ruler stays at 0 and reports no clip.
        assertEquals(0L, ruler.getCurrentTime());
    }
}
