/*
 * Checks the natural order of RemoteVideo objects and their equality, which the album's grids and
 * selection sets depend on. The order is checked pair by pair against a reference rule over a
 * seeded random list. Equality is checked by putting two differently named copies of one recording
 * into a HashSet.
 */
package com.dalterex.app.core.modules.album.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/** The order and identity the album's grids and selections rest on. */
public class RemoteFileOrderTest {

    /**
     * The URL is built from time and position, so equal inputs give equal URLs.
     */
    private static RemoteVideo video(long time, int position) {
        RemoteVideo video = new RemoteVideo();
        video.createTime = time;
        video.postion = position;
        video.remoteUrl = "/V" + time + "_" + position;
        return video;
    }

    @Test
    public void videosOfNearlyTheSameTimeSortByLensThenNewestFirst() {
        // clips 700 ms apart used to compare inconsistently and break the sort
        List<RemoteFile> list = new ArrayList<>();
        // Fixed seed 7 makes the 400 videos the same on every run, with times from 100000 to
        // 105999 and positions from 1 to 3.
        Random random = new Random(7);
        for (int i = 0; i < 400; i++) {
            list.add(video(100_000 + random.nextInt(6000), 1 + random.nextInt(3)));
        }
        Collections.sort(list);
        for (int i = 1; i < list.size(); i++) {
            RemoteFile a = list.get(i - 1);
            RemoteFile b = list.get(i);
            // Times fall into slots 2000 wide: 101500 and 102200 land in slots 50 and 51, so the
            // 102200 video must come first.
            long slotA = a.createTime / 2000;
            long slotB = b.createTime / 2000;
            // The expected rule is newer slot first; within a slot, lower position first; at the
            // same position, newer or equal time first.
            boolean ordered = slotA > slotB || (slotA == slotB
                    && (a.postion < b.postion || (a.postion == b.postion && a.createTime >= b.createTime)));
            assertEquals("at " + i, true, ordered);
        }
    }

    @Test
    public void theSameFileUnderAnotherNameIsOneSelection() {
        RemoteFile first = video(5000, 1);
        first.name = "A_P1.MP4";
        RemoteFile again = video(5000, 1);
        again.name = "A.MP4";
        Set<RemoteFile> selected = new HashSet<>();
        selected.add(first);
        // The two copies have the same time, position and URL and differ only in name. The set
        // keeping one element shows that equals and hashCode ignore the name.
        selected.add(again);
        assertEquals(1, selected.size());
    }
}
