/*
 * Long-press handler for a MyChannelAdapter row: it sets the adapter's longPressed flag, logs the
 * selected group id of the presenter's LiveChannelFragment, and toggles the favourite state of the
 * row's ChannelBean at the captured position.
 */
package app.adapter;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ConfigUtils;

import app.channel2.FocusCallback;
import app.channel2.LiveChannelFragment;
import strings.StringDecoder;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final MyChannelAdapter adapter;

    public ChannelLongClickListener(MyChannelAdapter adapter, int pos) {
        this.position = pos;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.longPressed = true;
        FocusCallback presenter = this.adapter.presenter;
        int pos = this.position;
        String t = StringDecoder.decode("", "");
        String t2 = StringDecoder.decode("", "");
        LiveChannelFragment fragment = presenter.channelFragment;
        String t3 = t2 + fragment.selectedGroupId;
        boolean debug = ConfigUtils.debug;
        Log.i(t, t3);
        // MyChannelAdapter stores the bean as the view tag in onBindViewHolder; a view with no tag
        // changes nothing, but the press is still consumed.
        ChannelBean channelBean = (ChannelBean) view.getTag();
        if (channelBean != null) {
            fragment.toggleFavorite(channelBean, pos);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
