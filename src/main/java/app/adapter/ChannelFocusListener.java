/*
 * Built for each bound row with its adapter; every step goes through the adapter's focusEnabled
 * switch, its selected view and its focus callback.
 */
package app.adapter;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/** Focus of a live channel row: the row is marked and becomes the list's selected view, the page follows it. */
public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final MyChannelAdapter adapter;
    public final int position;
    public final ChannelBean channel;

    public ChannelFocusListener(MyChannelAdapter adapter, int position, ChannelBean channel) {
        this.adapter = adapter;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // While focus handling is off, neither the mark, the selected view nor the callback
        // changes.
        if (!this.adapter.focusEnabled) {
            return;
        }
        view.setSelected(hasFocus);
        // Losing the focus leaves the selected view as it was, so the adapter keeps the last
        // focused row.
        if (hasFocus) {
            this.adapter.setSelectedView(view);
        }
        this.adapter.focusCallback.onFocusChanged(view, hasFocus);
    }
}
