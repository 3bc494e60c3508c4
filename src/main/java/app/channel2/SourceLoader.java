/*
 * Copies a season page's episodes into a list adapter, marks the source chosen in the host's menu
 * state, and wires key, focus and click handling. The adapter keeps its own copy of the items, so
 * a later change to the page's items shows only after load runs again.
 */
package app.channel2;

import app.adapter.MenuTab;
import app.adapter.SpeedSampler;

/**
 * Fills the episode list of a season page and joins its rows: keys and focus go to the page's callback,
 * a click plays the episode.
 */
public final class SourceLoader {
    public final ChannelPagerAdapter pagerAdapter;
    public final SpeedSampler pageData;

    public SourceLoader(ChannelPagerAdapter pagerAdapter, SpeedSampler pageData) {
        this.pagerAdapter = pagerAdapter;
        this.pageData = pageData;
    }

    public final void load(MenuTab adapter) {
        adapter.items.clear();
        adapter.items.addAll(pageData.items);
        // indexOf gives -1 when the current source is not on this page, and selectedIndex becomes
        // -1.
        adapter.selectedIndex = pageData.items.indexOf(pagerAdapter.host.menuState.currentSource);
        adapter.keyListener = pageData.callback;
        adapter.focusListener = pageData.callback;
        adapter.clickListener = new SourceSelectListener(pagerAdapter.host, pageData, pagerAdapter.channel);
        adapter.notifyDataSetChanged();
    }
}
