/*
 * Keeps per-channel programme guides in Spark.cacheStore as maps from a day key to that day's
 * programme list, and answers lookups against them. parseEpgFile streams a JSON array of channel
 * guide objects into EpgBeans, which EpgCacheTask then groups by day and stores. getEpgMap,
 * findProgram and getCurrentPrograms read maps stored under epgKeyPrefix plus the channel id.
 * getCurrentPrograms measures now as the device clock shifted by ConfigUtils.timeOffset, and every
 * parsed programme time goes through the shared static dateFormat.
 */
package app.channel;

import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONReader;

import strings.StringDecoder;

import app.player.ListHelper;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

public final class EpgCache {
    public static final String epgSourceKey = StringDecoder.decode("", "");
    public static final String epgKeyPrefix = StringDecoder.decode("", "");
    /**
     * Shared by every parse in parseEpgFile; its pattern is set once in the static block below.
     */
    public static final SimpleDateFormat dateFormat;
    public SimpleDateFormat dateFormatter;

    static {
        StringDecoder.decode("", "");
        dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
    }

    /**
     * Returns null when nothing is cached for the channel. The raw cast rejects a non-HashMap
     * value with ClassCastException here, but the key and list element types are not checked.
     */
    public static HashMap<Long, List<EpgBeans.EpgBean>> getEpgMap(int chid) {
        Object value = Spark.cacheStore.get(epgKeyPrefix + chid);
        return value == null ? null : (HashMap) value;
    }

    /**
     * Scans every day's list in the map's iteration order and returns the first programme whose id
     * equals programId. Returns null when the channel has no cached map or nothing matches; a null
     * programId simply never matches.
     */
    public static EpgBeans.EpgBean findProgram(int chid, String programId) {
        HashMap<Long, List<EpgBeans.EpgBean>> map = getEpgMap(chid);
        if (map == null) {
            return null;
        }
        for (Map.Entry<Long, List<EpgBeans.EpgBean>> entry : map.entrySet()) {
            for (EpgBeans.EpgBean program : entry.getValue()) {
                if (program.getId().equals(programId)) {
                    return program;
                }
            }
        }
        return null;
    }

    /**
     * Returns the programme airing now followed by the one after it, or just the airing one when
     * no follower exists. Returns null when neither the chosen day nor the day before it holds a
     * programme covering now.
     */
    public static ArrayList getCurrentPrograms(int chid) {
        HashMap<Long, List<EpgBeans.EpgBean>> map = getEpgMap(chid);
        if (map == null) {
            return null;
        }
        // This shifted value is the one compared with every programme's start and end below.
        long now = new Date().getTime() + ConfigUtils.timeOffset;
        ArrayList keys = new ArrayList(map.keySet());
        Collections.sort(keys);
        long last = 0;
        long current = 0;
        long next = 0;
        // The day holding "now" is the one before the first day key past it
        for (int i = 0; i < keys.size(); i++) {
            // Example with day keys 100, 200, 300 and now 250: the first key above now is 300 at i
            // = 2, giving current 200, next 300 and last 100. If now is below the first key, i = 0
            // is skipped and the first day still becomes current.
            if (((Long) keys.get(i)).longValue() > now && i - 1 >= 0) {
                current = ((Long) keys.get(i - 1)).longValue();
                next = ((Long) keys.get(i)).longValue();
                if (i - 2 >= 0) {
                    last = ((Long) keys.get(i - 2)).longValue();
                }
                break;
            }
        }
        // No key exceeds now, so the last day is used only while now is within one day of its key;
        // otherwise current stays 0 and the lookup below finds no list. With keys 100, 200, 300
        // and now 350, current becomes 300 and last becomes 200.
        if (current == 0 && keys.size() >= 1) {
            long lastKey = ((Long) ListHelper.fromEnd(1, keys)).longValue();
            if (lastKey + DateUtils.DAY_IN_MILLIS > now) {
                if (keys.size() >= 2) {
                    last = ((Long) ListHelper.fromEnd(2, keys)).longValue();
                }
                current = lastKey;
            }
        }
        // last and next stay 0 when no such day exists, and looking up key 0 then yields null
        // unless a day is keyed 0.
        List<EpgBeans.EpgBean> epgLast = map.get(Long.valueOf(last));
        List<EpgBeans.EpgBean> epgList = map.get(Long.valueOf(current));
        if (epgList == null) {
            return null;
        }
        ArrayList<EpgBeans.EpgBean> epgResult = new ArrayList<>();
        for (int i = 0; i < epgList.size(); i++) {
            // Both bounds are inclusive. The follower is the next entry of the same day, or else
            // the first entry of the next day's list. EpgCacheTask sorts each channel's programmes
            // before grouping, so list order follows that sort.
            if (epgList.get(i).getTime() <= now && now <= epgList.get(i).getEndTime()) {
                epgResult.add(epgList.get(i));
                if (i + 1 < epgList.size()) {
                    epgResult.add(epgList.get(i + 1));
                } else if (map.get(Long.valueOf(next)) != null && !map.get(Long.valueOf(next)).isEmpty()) {
                    epgResult.add(map.get(Long.valueOf(next)).get(0));
                }
                return epgResult;
            }
        }
        // Nothing in the current day covers now, so the previous day is searched for a programme
        // that runs past the day boundary. Its follower falls back to the first entry of the
        // current day.
        if (epgLast == null) {
            return null;
        }
        for (int i = 0; i < epgLast.size(); i++) {
            if (epgLast.get(i).getTime() <= now && now <= epgLast.get(i).getEndTime()) {
                epgResult.add(epgLast.get(i));
                if (i + 1 < epgLast.size()) {
                    epgResult.add(epgLast.get(i + 1));
                } else if (!epgList.isEmpty()) {
                    epgResult.add(epgList.get(0));
                }
                return epgResult;
            }
        }
        return null;
    }

    /**
     * A positive getEpgSameAs points the channel at another channel's guide; zero or a negative
     * value means it uses its own chid.
     */
    public static int getEpgChannelId(ChannelBean channelBean) {
        if (channelBean.getEpgSameAs() > 0) {
            return channelBean.getEpgSameAs();
        }
        return channelBean.getChid();
    }

    /**
     * Reads with fastjson's streaming JSONReader instead of building one tree for the file. Each
     * top-level object becomes one EpgBeans. One key holds the programme array and two others give
     * the playback flag and the integer id. The value of any other key is read and discarded so
     * the reader stays positioned at the next key.
     */
    public static ArrayList<EpgBeans> parseEpgFile(File file) {
        try (Reader r = new FileReader(file)) {
            JSONReader parser = new JSONReader(r);
            parser.startArray();
            ArrayList<EpgBeans> epgBeans = new ArrayList<>();
            while (parser.hasNext()) {
                parser.startObject();
                EpgBeans beans = new EpgBeans();
                while (parser.hasNext()) {
                    String key = parser.readString();
                    if (key.equals(StringDecoder.decode("", ""))) {
                        parser.startArray();
                        ArrayList<EpgBeans.EpgBean> epgArray = new ArrayList<>();
                        while (parser.hasNext()) {
                            parser.startObject();
                            EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
                            while (parser.hasNext()) {
                                String key2 = parser.readString();
                                Object obj = parser.readObject();
                                // Every programme field is consumed through readObject whatever
                                // its key, so unknown fields are skipped; a JSON null becomes an
                                // empty string.
                                String value = obj != null ? obj.toString() : "";
                                if (key2.equals(StringDecoder.decode("", ""))) {
                                    // The time text is altered by a replace before parsing, then
                                    // stored as epoch milliseconds.
                                    bean.setEndTime(dateFormat.parse(value.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).getTime());
                                }
                                if (key2.equals(StringDecoder.decode("", ""))) {
                                    bean.setId(value);
                                }
                                if (key2.equals(StringDecoder.decode("", ""))) {
                                    bean.setName(value);
                                }
                                // Unlike the three checks above, this one is chained with the
                                // start-time check, so one key can set at most one of the playback
                                // URL and the start time.
                                if (key2.equals(StringDecoder.decode("", ""))) {
                                    bean.setPlaybackUrl(value);
                                } else if (key2.equals(StringDecoder.decode("", ""))) {
                                    bean.setTime(dateFormat.parse(value.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))).getTime());
                                }
                            }
                            parser.endObject();
                            epgArray.add(bean);
                        }
                        parser.endArray();
                        beans.setEpg(epgArray);
                    } else if (key.equals(StringDecoder.decode("", ""))) {
                        // toString on the read value means a JSON null here throws
                        // NullPointerException, which leaves through the catch below.
                        beans.setHasPlayBack(Boolean.parseBoolean(parser.readObject().toString()));
                    } else if (key.equals(StringDecoder.decode("", ""))) {
                        beans.setId(Integer.parseInt(parser.readObject().toString()));
                    } else {
                        parser.readObject();
                    }
                }
                epgBeans.add(beans);
                parser.endObject();
            }
            parser.endArray();
            parser.close();
            r.close();
            return epgBeans;
        } catch (Throwable th) {
            // Any failure, including IOException and ParseException, is rethrown unchanged rather
            // than wrapped. The throw keyword only satisfies the compiler, since sneakyThrow never
            // returns.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased and not checked at runtime, so the original
        // throwable is thrown whatever its class.
        throw (T) thrown;
    }
}
