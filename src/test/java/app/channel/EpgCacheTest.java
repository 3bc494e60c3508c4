/*
 * Puts three days of programmes for id 101 into the cache and moves the app's clock with
 * ConfigUtils.timeOffset. It reads getCurrentPrograms just after midnight, late in the day, on the
 * last cached day and past that day. The lookup must reach into the previous and the next day's
 * lists.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Harness;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Now and next from a channel's cached programmes, kept by the day they start on. */
@RunWith(RobolectricTestRunner.class)
public class EpgCacheTest {
    private static final long HOUR = 3600000;

    @After
    public void resetClock() {
        // timeOffset is static; if it were left set, it would shift the clock of later tests.
        ConfigUtils.timeOffset = 0;
    }

    @Test
    public void nowAndNextAcrossMidnight() {
        Harness.pointAt("http://127.0.0.1:9");
        Harness.launch();
        long today = ConfigUtils.startOfDay(1715774400000L); // a day in May
        long yesterday = ConfigUtils.startOfDay(today - 1);
        // Adding 25 hours rather than 24 still lands inside the next day even when today is 23 or
        // 25 hours long; startOfDay then gives that day's start.
        long tomorrow = ConfigUtils.startOfDay(today + 25 * HOUR);
        HashMap<Long, List<EpgBeans.EpgBean>> map = new HashMap<>();
        // "late" runs from an hour before today's start to an hour after it and is filed under
        // yesterday, so at 00:30 it must be found in the previous day's list.
        map.put(yesterday, list(program("evening", today - 3 * HOUR, today - HOUR), program("late", today - HOUR, today + HOUR)));
        map.put(today, list(program("morning", today + HOUR, today + 12 * HOUR), program("night", today + 12 * HOUR, tomorrow)));
        map.put(tomorrow, list(program("dawn", tomorrow, tomorrow + HOUR)));
        Spark.cacheStore.put(EpgCache.epgKeyPrefix + 101, map, 60);

        // just after midnight: the programme begun yesterday, then today's first
        assertEquals(Arrays.asList("late", "morning"), nowAndNext(today + HOUR / 2));
        // the last of today, then tomorrow's first
        assertEquals(Arrays.asList("night", "dawn"), nowAndNext(today + 20 * HOUR));
        // on the last day kept
        assertEquals(Arrays.asList("dawn"), nowAndNext(tomorrow + HOUR / 2));
        // past it
        ConfigUtils.timeOffset = tomorrow + 2 * HOUR - System.currentTimeMillis();
        // At tomorrow plus 2 h, dawn ended an hour earlier and no later day is cached, so the
        // result is null rather than an empty list.
        assertNull(EpgCache.getCurrentPrograms(101));
    }

    /** The programmes at the given server time, reached through the server clock offset. */
    private static List<String> nowAndNext(long at) {
        // Device time plus this offset equals at when the lookup runs, give or take the few
        // milliseconds in between.
        ConfigUtils.timeOffset = at - System.currentTimeMillis();
        List<String> names = new ArrayList<>();
        // A null result throws here, so this helper is only used for moments that have a
        // programme.
        for (Object program : EpgCache.getCurrentPrograms(101)) {
            names.add(((EpgBeans.EpgBean) program).getName());
        }
        return names;
    }

    private static EpgBeans.EpgBean program(String name, long start, long end) {
        EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
        bean.setName(name);
        bean.setTime(start);
        bean.setEndTime(end);
        return bean;
    }

    private static List<EpgBeans.EpgBean> list(EpgBeans.EpgBean... programs) {
        return new ArrayList<>(Arrays.asList(programs));
    }
}
