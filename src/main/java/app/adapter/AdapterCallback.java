/*
 * One object serves as both the key listener and the focus listener of an episode row. The pager
 * it holds supplies the current page, and that page's tab takes the focus.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.channel2.ChannelPagerAdapter;

/**
 * Kind 4 (target: a series page's season pager): the keys and focus of an episode row.
 * Up in the first row goes to the season tabs; the focused row is drawn a little larger.
 */
public final class AdapterCallback implements View.OnKeyListener, View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public AdapterCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        ChannelPagerAdapter pagerAdapter = (ChannelPagerAdapter) target;
        // Only the down event of Up is handled; every other key returns false and keeps its
        // default handling.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        GridLayoutManager layout = (GridLayoutManager) ((RecyclerView) view.getParent()).getLayoutManager();
        // Only the first grid row qualifies: with 5 spans, positions 0 to 4 jump to the tabs and 5
        // moves up within the grid; -1 is an unbound row.
        if (position < 0 || position >= layout.getSpanCount()) {
            return false;
        }
        TabLayout.Tab tab = pagerAdapter.host.tabLayout.getTabAt(pagerAdapter.pager.getCurrentItem());
        // False when there is no tab or the tab refuses the focus, so the grid handles Up itself.
        return tab != null && tab.view.requestFocus();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
