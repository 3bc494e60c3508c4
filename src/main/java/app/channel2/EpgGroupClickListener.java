/*
 * Passes a day-row click in the EPG list to LiveChannelFragment.toggleGroup.
 */
package app.channel2;

import android.view.View;
import android.widget.ExpandableListView;

/** A day of the EPG list opens or closes. */
public final class EpgGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final LiveChannelFragment fragment;

    public EpgGroupClickListener(LiveChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        LiveChannelFragment.toggleGroup(this.fragment, parent, groupPosition);
        // Returning true marks the click as handled, so the list does not also run its own expand
        // or collapse.
        return true;
    }
}
