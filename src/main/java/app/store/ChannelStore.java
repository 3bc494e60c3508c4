/*
 * A lazily created singleton for the whole process. The first getInstance loads the saved channels
 * and history from ConfigUtils as fastjson arrays. play records the request, makes its channel the
 * most recent entry in channels and hands it to Spark's playChannel. items, group and index keep
 * the last request for walking the list; isEnabled and isLastItem read them, and reset clears
 * them.
 */
package app.store;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.ConfigUtils;

import app.player.PlayType;
import strings.StringDecoder;

/**
 * What plays: the current channel and group, the playlist that next/previous walks through,
 * the subtitle language chosen per channel, and the channels and history saved on exit.
 */
public final class ChannelStore {
    private static ChannelStore instance;

    public final String channelsKey = StringDecoder.decode("", "");
    public final String historyKey = StringDecoder.decode("", "");
    public final ArrayList<ChannelBean> channels = new ArrayList<>();
    public final ArrayList<HistoryBean> history = new ArrayList<>();
    public final HashMap<String, String> subtitleLanguages = new HashMap<>();

    public ChannelBean currentChannel;
    public int currentCategory;
    public Object items;
    public Boolean group;
    public int index;
    public String listener;

    /**
     * synchronized so that two threads cannot both create and restore an instance.
     */
    public static synchronized ChannelStore getInstance() {
        if (instance == null) {
            instance = new ChannelStore();
            instance.restore();
        }
        return instance;
    }

    /**
     * A missing or unreadable saved list leaves that list empty instead of failing, and each list
     * is restored on its own.
     */
    private void restore() {
        try {
            List<ChannelBean> saved = JSON.parseArray(ConfigUtils.getString(channelsKey, ""), ChannelBean.class);
            if (saved != null) {
                channels.addAll(saved);
            }
        } catch (Exception e) {
            // the hidden keys let the other list overwrite this one: start empty then
        }
        try {
            List<HistoryBean> saved = JSON.parseArray(ConfigUtils.getString(historyKey, ""), HistoryBean.class);
            if (saved != null) {
                history.addAll(saved);
            }
        } catch (Exception e) {
            // as above
        }
    }

    /** Hands a channel (or the entry at index of a list of them) to the activity's player. */
    public final void play(Object items, Boolean group, int index, String playType) {
        this.items = items;
        this.group = group;
        this.index = index;
        this.listener = playType;
        // a list plays its entry at index; a single channel plays its source at index
        ChannelBean channel = items instanceof List ? (ChannelBean) ((List) items).get(index) : (ChannelBean) items;
        // For example, play(list, g, 2, t) plays list entry 2 at source 0, while play(channel, g,
        // 2, t) plays source 2 of that channel.
        int source = items instanceof List ? 0 : index;
        currentChannel = channel;
        Spark spark = Spark.handler.spark;
        if (spark.channelFragment != null) {
            currentCategory = spark.channelFragment.selectedGroupId;
        }
        // Removing and then adding moves the channel to the end, so channels holds each played
        // channel once, with the most recent last. remove relies on ChannelBean equality.
        channels.remove(channel);
        channels.add(channel);
        // playType must be the name of a PlayType constant, or valueOf throws
        // IllegalArgumentException.
        spark.playChannel(channel, source, PlayType.valueOf(playType));
    }

    /** A playlist is on when more than one entry can be walked through. */
    public final boolean isEnabled() {
        return items instanceof List && ((List) items).size() > 1;
    }

    public final boolean isLastItem() {
        // A single channel or no playlist counts as the end, and so does an index at or past the
        // last entry.
        return !(items instanceof List) || index >= ((List) items).size() - 1;
    }

    public final void reset() {
        items = null;
        index = 0;
    }
}
