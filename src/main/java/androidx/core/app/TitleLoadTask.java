/*
 * Chooses where a group's titles come from by the adapter's position and the url, does all of that
 * loading off the main thread in doInBackground, and then hands the result to the owning page on
 * the main thread. Every path returns a non-null list, empty on failure or missing data, so the
 * page never receives null.
 */
package androidx.core.app;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;

import app.adapter.ChannelListAdapter;
import app.channel.ChannelGroups;
import app.channel.GroupCache;
import app.channel2.AppFlags;
import strings.StringDecoder;

/**
 * Loads the titles of a ChannelListAdapter's group: the favourites (-5, -20) from the history cache,
 * a group with a url from the service (a JSON array of ChannelBean), any other from the titles it holds.
 * The VOD page that owns the list (its pageAction) shows them.
 */
public final class TitleLoadTask extends AsyncTask<String, Void, List> {
    public final ChannelListAdapter adapter;

    public TitleLoadTask(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected List doInBackground(String... urls) {
        // The url is optional: without one, or with an empty one, the titles come from memory.
        String url = urls.length > 0 ? urls[0] : null;
        // Favourite positions win over any url and never reach the network; the history list is
        // copied so the page gets its own list.
        if (adapter.position == -5 || adapter.position == -20) {
            return new ArrayList(Spark.historyCache.getChannelList());
        }
        if (url == null || url.isEmpty()) {
            // groupsById may still be null before the groups are loaded; a group with no stored
            // channels falls back to tagged titles.
            Group group = GroupCache.groupsById == null ? null : GroupCache.groupsById.get(adapter.position);
            if (group != null && group.channels != null && !group.channels.isEmpty()) {
                return new ArrayList(group.channels);
            }
            return taggedTitles(adapter.position);
        }
        // A blocking call on the background thread; try-with-resources closes the response on
        // every path.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            List<ChannelBean> titles = JSON.parseArray(response.body().string(), ChannelBean.class);
            return titles == null ? new ArrayList() : titles;
        } catch (Exception e) {
            Log.i(StringDecoder.decode("", ""), e.toString());
            return new ArrayList();
        }
    }

    @Override
    protected void onPostExecute(List titles) {
        // Without a pageAction the loaded titles are dropped.
        if (adapter.pageAction != null) {
            ((AppFlags) adapter.pageAction.target).onTitlesLoaded(adapter, titles);
        }
    }

    /** The titles of a group the service lists without a url: the channels tagged with one of its tags. */
    private static List taggedTitles(int groupId) {
        ArrayList titles = new ArrayList();
        if (GroupCache.groupModels == null || ChannelGroups.channels == null) {
            return titles;
        }
        // Every model with this group id contributes, so two models that share an id can add the
        // same channel twice.
        for (GroupBeanModel model : GroupCache.groupModels) {
            if (model.group_id != groupId) {
                continue;
            }
            for (ChannelBean channel : (List<ChannelBean>) ChannelGroups.channels) {
                if (isTagged(channel, model)) {
                    titles.add(channel);
                }
            }
        }
        return titles;
    }

    /**
     * True when any tag id of the channel equals any item id of the model; the cost per channel is
     * tags times items.
     */
    private static boolean isTagged(ChannelBean channel, GroupBeanModel model) {
        for (ChannelBean.TagsBean tag : channel.getTags()) {
            for (ChannelBean.TagsBean item : model.items) {
                if (item.getId() == tag.getId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
