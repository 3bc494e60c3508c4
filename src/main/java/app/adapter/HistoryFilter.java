/*
 * Builds the visible history list from the adapter's items and ignores the constraint. While
 * Spark.parentalUnlocked is false, live, playback and VOD entries whose channel has level 18 or
 * above are dropped. Live entries are kept only while their channel exists, and playback entries
 * also need a matching programme in EpgCache. VOD and static entries are always kept. Untyped
 * entries with an address are given a type and kept. Entries of any other type, and untyped
 * entries with no address, are dropped. publishResults then hands the new list to the adapter.
 */
package app.adapter;

import android.widget.Filter;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelGroups;
import app.channel.EpgCache;
import strings.StringDecoder;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.ConfigUtils;

/**
 * 筛选条件处理类
 */
public final class HistoryFilter extends Filter{

    public final HistoryAdapter adapter;

    public HistoryFilter(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A new list is built, and adapter.items itself is not changed structurally.
        List<HistoryBean> filteredData = new ArrayList<>();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        adapter.items.size();
        adapter.videoType2.name();
        if (adapter.items != null) {
            for (int i = 0; i < adapter.items.size(); i++) {
                final HistoryBean item = adapter.items.get(i);
                // This uses the same level threshold of 18 as the favourite long press. An item
                // whose chid is not found in channelsById passes this check.
                if (!Spark.parentalUnlocked){
                    if (item.type == Constants.VIDEO_TYPE.BSLIVE || item.type == Constants.VIDEO_TYPE.BSPALYBACK){
                        if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid) != null
                                && ((ChannelBean) ChannelGroups.channelsById.get(item.chid)).getLevel()>=18){
                            boolean logEnabled = ConfigUtils.logEnabled;
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            continue;
                        }
                    }
                    if (item.type == Constants.VIDEO_TYPE.BSVOD){
                        if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid) != null
                                && ((ChannelBean) ChannelGroups.channelsById.get(item.chid)).getLevel()>=18){
                            boolean logEnabled = ConfigUtils.logEnabled;
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            continue;
                        }
                    }
                }
                // If channelsById is null, every live item is dropped.
                if (item.type == Constants.VIDEO_TYPE.BSLIVE){
                    if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid) != null){
                        filteredData.add(item);
                    }
                } else if (item.type == Constants.VIDEO_TYPE.BSPALYBACK){
                    // A playback item needs both a known channel and a programme found by chid and
                    // subId.
                    if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid) != null
                            && EpgCache.findProgram(item.chid, item.subId) != null){
                        filteredData.add(item);
                    }
                } else if (item.type == Constants.VIDEO_TYPE.BSVOD ||
                        item.type == Constants.VIDEO_TYPE.STATIC){
                    filteredData.add(item);
                } else if (item.type == null){
                    if (item.address != null){
                        if (item.address.contains(StringDecoder.decode("", ""))){
                            filteredData.add(item);
                            item.type = Constants.VIDEO_TYPE.BSLIVE;
                        } else if (item.address.contains(StringDecoder.decode("", ""))){
                            if (EpgCache.findProgram(item.chid, item.subId) == null){
                                filteredData.add(item);
                                item.type = Constants.VIDEO_TYPE.BSVOD;
                            }else {
                                filteredData.add(item);
                                item.type = Constants.VIDEO_TYPE.BSPALYBACK;
                            }
                        }else {
                            filteredData.add(item);
                            item.type = Constants.VIDEO_TYPE.BSVOD;
                        }
                    }
                }
            }
        }
        results.count = filteredData.size();
        results.values = filteredData;
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        adapter.videoType2.name();
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because performFiltering always stores a List of HistoryBean. A
        // full redraw follows because the row count may have changed.
        adapter.items = (List<HistoryBean>) results.values;
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        adapter.videoType2.name();
        adapter.notifyDataSetChanged();
    }

}
