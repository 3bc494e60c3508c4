/*
 * Deferred focus moves for the live page's channel grid, chosen by kind. They read the fragment's
 * adapter and grid when they run, not when they are posted.
 */
package app.channel2;

import androidx.leanback.widget.VerticalGridView;

import app.adapter.MyChannelAdapter;
import views.ViewUtil;

/**
 * Posted focus moves of the channel list. Kind 0: the list shows other channels, its row of the current channel
 * becomes the selected one; 1 (from the groups) and 2 (from the EPG list): the row chosen before takes the focus;
 * 3: the focus goes to the current channel's row, else to the first row.
 */
public final class FocusRunnable implements Runnable {
    public final LiveChannelFragment fragment;
    public final int kind;

    public FocusRunnable(LiveChannelFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        MyChannelAdapter adapter = this.fragment.channelAdapter;
        VerticalGridView grid = this.fragment.channelGrid;
        switch (this.kind) {
            case 0:
                // Clears the selected state of every visible row before the grid's selection moves
                // to the current channel.
                for (int i = 0; i < grid.getChildCount(); i++) {
                    grid.getChildAt(i).setSelected(false);
                }
                // A negative selected position (no current channel) falls back to row 0.
                grid.setSelectedPosition(Math.max(adapter.getSelectedPosition(), 0));
                return;
            case 1:
            case 2:
                ViewUtil.requestFocus(adapter.selectedView);
                return;
            default:
                // Uses the same fallback to row 0 when no channel is selected.
                ViewUtil.focusItem(grid, Math.max(adapter.getSelectedPosition(), 0));
        }
    }
}
