package app.channel2;

import android.view.View;

import androidx.annotation.NonNull;

import app.adapter.MenuTab;
import app.adapter.OnItemClickListener;
import app.adapter.SpeedSampler;

/**
 * Fills the episode list of a season page and joins its rows: keys and focus go to the page's callback,
 * a click plays the episode and marks it as the one playing.
 */
public final class SourceLoader implements OnItemClickListener {
    public final ChannelPagerAdapter pagerAdapter;
    public final SpeedSampler pageData;
    public MenuTab adapter;
    public SourceSelectListener selectListener;

    public SourceLoader(ChannelPagerAdapter pagerAdapter, SpeedSampler pageData) {
        this.pagerAdapter = pagerAdapter;
        this.pageData = pageData;
    }

    public final void load(MenuTab adapter) {
        this.adapter = adapter;
        adapter.items.clear();
        adapter.items.addAll(pageData.items);
        adapter.selectedIndex = pageData.items.indexOf(pagerAdapter.host.menuState.currentSource);
        adapter.keyListener = pageData.callback;
        adapter.focusListener = pageData.callback;
        adapter.clickListener = this;
        this.selectListener = new SourceSelectListener(pagerAdapter.host, pageData, pagerAdapter.channel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, @NonNull View view) {
        selectListener.onItemClick(position, view);
        if (pagerAdapter.host.menuState.currentSource == pageData.items.get(position)) {
            int old = adapter.selectedIndex;
            adapter.selectedIndex = position;
            if (old >= 0) {
                adapter.notifyItemChanged(old);
            }
            adapter.notifyItemChanged(position);
        }
    }
}
