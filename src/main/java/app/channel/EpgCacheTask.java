/*
 * Background thread that turns one guide file into the cached per-day programme maps that EpgCache
 * reads. run parses the file with EpgCache.parseEpgFile and sorts each channel's programmes. It
 * splits them into lists keyed by the start of their day and writes each non-empty map to
 * Spark.cacheStore. Afterwards it signals Spark.handler with message 301, or with 30 if an
 * Exception occurs.
 */
package app.channel;

import android.text.format.DateUtils;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;

import app.player.PlayerFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

public final class EpgCacheTask extends Thread {
    public final EpgCache cache;
    public final File file;

    public EpgCacheTask(EpgCache cache, File file) {
        this.cache = cache;
        this.file = file;
    }

    @Override
    public final void run() {
        long mem = Runtime.getRuntime().totalMemory();
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + mem + StringDecoder.decode("", "") + ((int) mem));
        // Start of the day after the adjusted current time, used only for the log line below.
        // Formatting it requires cache.dateFormatter to be set before the task runs.
        long today = ConfigUtils.startOfDay((new Date().getTime() + ConfigUtils.timeOffset) + DateUtils.DAY_IN_MILLIS);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.cache.dateFormatter.format(Long.valueOf(today)));
        try {
            long start = new Date().getTime();
            ArrayList<EpgBeans> beans = EpgCache.parseEpgFile(this.file);
            for (int i = 0; i < beans.size(); i++) {
                // Programs of one channel grouped by the day they start on
                HashMap<Long, List<EpgBeans.EpgBean>> map = new HashMap<>();
                List<EpgBeans.EpgBean> list = new ArrayList<>();
                List<EpgBeans.EpgBean> epgList = beans.get(i).getEpg();
                // The grouping below opens a new list whenever the day changes, so each day's
                // programmes must be adjacent after this sort. Example: starts on days A, A, B
                // give A mapped to the first two programmes and B mapped to the third.
                Collections.sort(epgList, new EpgTimeComparator());
                // 0 means no day has been seen yet, so the first programme opens a list without an
                // empty one being stored.
                long current = 0;
                for (int j = 0; j < epgList.size(); j++) {
                    long vCurrent = ConfigUtils.startOfDay(epgList.get(j).getTime());
                    if (current != vCurrent) {
                        if (current != 0) {
                            map.put(Long.valueOf(current), list);
                            list = new ArrayList<>();
                        }
                        list.add(epgList.get(j));
                        current = vCurrent;
                    } else {
                        list.add(epgList.get(j));
                    }
                }
                if (list.size() > 0) {
                    map.put(Long.valueOf(current), list);
                }
                // A channel with no programmes keeps whatever entry it already had. The lifetime
                // passed to put is the millisecond maximum age divided by 1000, that is, seconds.
                if (map.size() > 0) {
                    Spark.cacheStore.remove(StringDecoder.decode("", "") + beans.get(i).getId());
                    Spark.cacheStore.put(StringDecoder.decode("", "") + beans.get(i).getId(), map, PlayerFlags.CACHE_MAX_AGE_MS / 1000);
                }
            }
            Spark.handler.sendEmptyMessage(301);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + (new Date().getTime() - start));
        } catch (Exception e) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            e.printStackTrace();
            Spark.handler.sendEmptyMessage(30);
        } catch (Throwable th) {
            throw th;
        }
    }
}
