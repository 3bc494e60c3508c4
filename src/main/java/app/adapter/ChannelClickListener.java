/*
 * Handles a tap on a channel row. It moves the shared adapter's selection to the row and marks the
 * global play type as a channel. When the adapter has both a filter and a page action, it decides
 * whether the series page may play the channel. A cached answer keyed by the channel id is reused.
 * Otherwise a GET request is sent, tagged with the page's AppFlags object, and its answer goes to
 * ChannelInfoCallback.
 */
package app.adapter;

import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mars.xlog.Log;

import app.channel.AppConfig;
import app.channel.AuthManager;
import app.channel2.AppFlags;
import app.channel2.ChannelInfoCallback;
import app.player.AppInfo;
import app.player.PlayType;
import strings.StringDecoder;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ConfigUtils;

public final class ChannelClickListener implements View.OnClickListener{

    public final ChannelListAdapter adapter;
    public final int position;
    public final ChannelViewHolder holder;
    public final ChannelBean channel;

    public ChannelClickListener(ChannelListAdapter adapter, int position, ChannelViewHolder holder, ChannelBean channel) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // The old index is read before it is overwritten so that both the old row and the new row
        // get redrawn. If the row was already selected, the same row is simply notified twice.
        final int oldSelected = adapter.selectedPosition;
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(oldSelected);
        adapter.notifyItemChanged(position);

        AppFlags.playType = PlayType.CHANNEL;
        AppFlags.selectedView = holder.itemView;
        if(adapter.filter != null) {
            adapter.filter.onItemClick(position, v);
            if (adapter.pageAction != null) {
                // The page action's target must be an AppFlags instance, or this cast throws
                // ClassCastException.
                AppFlags appFlags = (AppFlags) adapter.pageAction.target;
                // Playable is set to true before the lookup. On a cache miss it stays true while
                // the request is in flight, or if sending the request fails.
                appFlags.seriesPage.playable = true;
                final ChannelBean channelBean = channel;
                String key = String.valueOf(channelBean.getChid());
                if (appFlags.requestCache.containsKey(key)) {
                    // Only a stored Boolean.TRUE makes the channel playable. A stored false or
                    // null gives false.
                    appFlags.seriesPage.playable = Boolean.TRUE.equals(appFlags.requestCache.get(key));
                    boolean logEnabled = ConfigUtils.logEnabled;
                    Log.i(AppFlags.logTag, StringDecoder.decode("", ""));
                } else {
                    // The request URL is the configured service URL, then a fixed path, then the
                    // channel id, with the auth token appended last.
                    String url = AuthManager.getServiceUrl(AppConfig.defaultConfig)+ StringDecoder.decode("", "") + channelBean.getChid();
                    url = AuthManager.appendToken(url);
                    try {
                        OkGo.getInstance().cancelTag(appFlags); //先取消其他的网络请求
                        // The tag lets the next click cancel this request. NO_CACHE makes every
                        // miss go to the network. The callback gets the key, channel and row so it
                        // can act on the response.
                        OkGo.<String>get(url)
                                .removeHeader(StringDecoder.decode("", ""))
                                .headers(StringDecoder.decode("", ""), AppInfo.userAgent)
                                .tag(appFlags)
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new ChannelInfoCallback(appFlags, key, channelBean, position));
                    } catch (Exception e) {
                        // A failure while building or sending the request is only logged, and
                        // playable keeps its true value.
                        boolean logEnabled = ConfigUtils.logEnabled;
                        Log.i(AppFlags.logTag, StringDecoder.decode("", ""));
                    }
                }
            }
        }
    }
}
