/*
 * Offers more entries than the static HistoryCache queues hold and checks how many each queue
 * keeps, that getChannelList reads newest first, and how findHistory matches. It also checks that
 * a stored history queue is read back by a new HistoryCache and stays bounded.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.bitspark.android.Harness;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The history queues are bounded, read newest first, and come back from the cache. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCacheTest {
    @Test
    public void boundedNewestFirstAndKept() {
        Harness.pointAt("http://127.0.0.1:9");
        Harness.launch();
        // Removing the stored history first keeps an earlier run's entries out of the new
        // HistoryCache.
        Spark.cacheStore.remove(HistoryCache.historyKey);
        HistoryCache cache = new HistoryCache();
        // 101 channels are offered, chids 0 to 100. channelQueue keeps 100, so chid 0 is gone and
        // the list runs from 100 down to 1; recentItems keeps 20.
        for (int i = 0; i <= 100; i++) {
            ChannelBean channel = new ChannelBean();
            channel.setChid(i);
            HistoryCache.channelQueue.offer(channel);
            HistoryCache.recentItems.offer(channel);
        }
        List<ChannelBean> channels = cache.getChannelList();
        assertEquals(100, channels.size());
        assertEquals(100, channels.get(0).getChid());
        assertEquals(1, channels.get(99).getChid());
        assertEquals(20, HistoryCache.recentItems.size());

        for (int i = 0; i <= 50; i++) {
            HistoryBean bean = new HistoryBean();
            bean.chid = i;
            bean.subId = "";
            HistoryCache.historyQueue.offer(bean);
        }
        // 51 entries offered and 50 kept: chid 0 is dropped, so findHistory for chid 0 is null and
        // chid 1's entry is the head.
        assertEquals(50, HistoryCache.historyQueue.size());
        assertNull(HistoryCache.findHistory(0, ""));
        assertSame(HistoryCache.historyQueue.peek(), HistoryCache.findHistory(1, ""));

        // what the activity stores, a new start reads back, still bounded
        Spark.cacheStore.put(HistoryCache.historyKey, HistoryCache.historyQueue, 315360000);
        new HistoryCache();
        assertEquals(50, HistoryCache.historyQueue.size());
        // One more entry drops the head, chid 1, which leaves chid 2 at the head and still 50
        // entries.
        HistoryCache.historyQueue.offer(new HistoryBean());
        assertEquals(50, HistoryCache.historyQueue.size());
        assertEquals(2, ((HistoryBean) HistoryCache.historyQueue.peek()).chid);
    }
}
