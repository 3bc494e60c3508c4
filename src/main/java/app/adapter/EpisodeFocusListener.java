/*
 * Ties one episode row's focus changes to two effects: its title's selected state, and the
 * list-wide focus listener held by the adapter. One instance is made per row, and it carries that
 * row's holder, source and position.
 */
package app.adapter;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/** An episode row's focus: its title scrolls while focused, and the adapter's focus listener is told. */
public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    public final MenuTab adapter;
    public final EpisodeViewHolder holder;
    public final ChannelBean.SourcesBean source;
    public final int position;

    public EpisodeFocusListener(MenuTab adapter, EpisodeViewHolder holder, ChannelBean.SourcesBean source, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.source = source;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Selecting the TextView lets a scrolling title run, and clearing it on focus loss stops
        // it.
        holder.title.setSelected(hasFocus);
        // Read on every focus change, so the adapter's focusListener must be set before any row
        // can gain focus.
        adapter.focusListener.onFocusChange(view, hasFocus);
    }
}
