/*
 * Passes a programme click in the EPG list to LiveChannelFragment.playEpg, together with the
 * channel id fixed at construction and the clicked day and programme positions. playEpg's return
 * value tells the list whether the click was handled.
 */
package app.channel2;

import android.view.View;
import android.widget.ExpandableListView;

/** A programme of the EPG list is chosen: catch-up of that programme. */
public final class EpgChildClickListener implements ExpandableListView.OnChildClickListener {
    public final LiveChannelFragment fragment;
    public final int channelId;

    public EpgChildClickListener(LiveChannelFragment fragment, int channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        return LiveChannelFragment.playEpg(this.fragment, view, groupPosition, childPosition, this.channelId);
    }
}
