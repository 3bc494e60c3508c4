/*
 * Parses the service's JSON reply for one title and records, under the caller's key in
 * AppFlags.requestCache, whether the reply lists any sources. A reply that fails to parse is
 * logged and counts as not playable. The series page's playable flag changes only if the grid's
 * selected position and the series page's title both still match this request. A late reply for
 * another title therefore updates only the cache.
 */
package app.channel2;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.beans.ChannelBean;

/**
 * The service's info on a VOD title: the title may be played when the info lists sources for it. The answer
 * is kept in the page's request cache (asked once per title) and applies to the series page while that
 * title is still the selected one.
 */
public final class ChannelInfoCallback extends StringCallback {
    public final AppFlags appFlags;
    public final String key;
    public final ChannelBean channel;
    public final int position;

    public ChannelInfoCallback(AppFlags appFlags, String key, ChannelBean channel, int position) {
        this.appFlags = appFlags;
        this.key = key;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onSuccess(Response<String> response) {
        ChannelBean info;
        try {
            info = JSON.parseObject(response.body(), ChannelBean.class);
        } catch (Exception e) {
            Log.i(AppFlags.logTag, e.toString());
            info = null;
        }
        // A null info, null sources or an empty source list all give false.
        boolean playable = info != null && info.getSources() != null && !info.getSources().isEmpty();
        appFlags.requestCache.put(key, playable);
        if (appFlags.channelAdapter != null && appFlags.channelAdapter.selectedPosition == position
                && appFlags.seriesPage.channel == channel) {
            appFlags.seriesPage.playable = playable;
        }
    }
}
