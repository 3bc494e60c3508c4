/*
 * Holds three bounded LimitQueues in static fields shared across the process, loaded from
 * Spark.cacheStore when an instance is built. Until a HistoryCache has been constructed,
 * historyQueue is null and findHistory returns null. The synchronized instance methods read and
 * update channelQueue and write it back to the store.
 */
package app.channel;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.LimitQueue;

import strings.StringDecoder;

public final class HistoryCache {
    public static LimitQueue recentItems;
    public static LimitQueue historyQueue;
    public static LimitQueue channelQueue;
    public static final String logTag = StringDecoder.decode("", "");
    public static final String recentKey = StringDecoder.decode("", "");
    public static final String historyKey = StringDecoder.decode("", "");
    public static final String channelKey = StringDecoder.decode("", "");

    /**
     * Each queue is taken from the store when present, otherwise a new LimitQueue is built with
     * 20, 50 or 100. Every construction overwrites all three static fields.
     */
    public HistoryCache() {
        Object item = Spark.cacheStore.get(StringDecoder.decode("", ""));
        if (item != null) {
            recentItems = (LimitQueue) item;
        } else {
            recentItems = new LimitQueue(20);
        }
        Object item2 = Spark.cacheStore.get(StringDecoder.decode("", ""));
        if (item2 != null) {
            historyQueue = (LimitQueue) item2;
        } else {
            historyQueue = new LimitQueue(50);
        }
        Object item3 = Spark.cacheStore.get(StringDecoder.decode("", ""));
        if (item3 != null) {
            channelQueue = (LimitQueue) item3;
        } else {
            channelQueue = new LimitQueue(100);
        }
    }

    public static HistoryBean findHistory(int chid, String subid) {
        StringDecoder.decode("", "");
        HistoryBean history = null;
        if (historyQueue == null) {
            return null;
        }
        // Searches from the queue's last element back to its first and returns the first entry
        // matching both chid and subid, logging its lastPosition.
        Iterator it = toReversedList(historyQueue.toArray()).iterator();
        while (it.hasNext()) {
            HistoryBean b = (HistoryBean) it.next();
            if (b.chid == chid && b.subId.equals(subid)) {
                Log.i(logTag, StringDecoder.decode("", "") + b.lastPosition);
                return b;
            }
        }
        return history;
    }

    /**
     * Arrays.asList wraps the given array without copying, so reversing reorders that array
     * itself, and the returned list cannot grow or shrink.
     */
    public static List toReversedList(Object[] array) {
        List<Object> list = Arrays.asList(array);
        Collections.reverse(list);
        return list;
    }

    public final synchronized List getChannelList() {
        List<ChannelBean> channelList;
        channelList = toReversedList(channelQueue.toArray());
        return channelList;
    }

    /**
     * Replaces in place every queued channel with the same chid by bean, then rewrites the whole
     * channel queue to the store. A channel not already queued is not added, but the queue is
     * still written.
     */
    public final synchronized void updateChannel(ChannelBean bean) {
        int i = 0;
        Iterator it = channelQueue.iterator();
        while (it.hasNext()) {
            if (((ChannelBean) it.next()).getChid() == bean.getChid()) {
                channelQueue.set(i, bean);
            }
            i++;
        }
        Spark.cacheStore.remove(channelKey);
        Spark.cacheStore.put(channelKey, channelQueue, 315360000);
    }
}
