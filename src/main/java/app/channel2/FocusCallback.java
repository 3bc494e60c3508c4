/*
 * Sends focus changes from the live page's lists back to LiveChannelFragment, choosing the action
 * by the kind fixed at construction. In every kind, only gaining focus does anything.
 */
package app.channel2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import org.bitspark.android.beans.ChannelBean;

import app.channel.EpgCache;

/**
 * Focus changes of the live page's lists. Kind 0: a row of the EPG list; 1: a group row; 2 and 3: a channel row.
 */
public final class FocusCallback {
    public final LiveChannelFragment channelFragment;
    public final int kind;

    public FocusCallback(LiveChannelFragment fragment, int kind) {
        this.channelFragment = fragment;
        this.kind = kind;
    }

    public final void onFocusChanged(View view, boolean hasFocus) {
        LiveChannelFragment fragment = this.channelFragment;
        switch (this.kind) {
            case 0: {
                // the focused programme stays marked when the focus goes back to the channels; the list's selection follows it
                if (!hasFocus) {
                    return;
                }
                // Only one programme row is marked at a time: the previously focused row is
                // unmarked.
                if (fragment.lastFocusedEpgView != null && fragment.lastFocusedEpgView != view) {
                    fragment.lastFocusedEpgView.setSelected(false);
                }
                view.setSelected(true);
                fragment.lastFocusedEpgView = view;
                ExpandableListView list = fragment.epgList;
                int position = list.getPositionForView(view);
                // Passing the row's current top keeps it in place on screen while making it the
                // list's selection. This is skipped for a row with no valid position and for the
                // row that is already selected.
                if (position != AdapterView.INVALID_POSITION && position != list.getSelectedItemPosition()) {
                    list.setSelectionFromTop(position, view.getTop());
                }
                return;
            }
            case 1: {
                // the focused group's channels are listed
                if (!hasFocus || fragment.groupAdapter.selectionLocked) {
                    return;
                }
                // Group rows carry their group id as their tag. Focusing the already selected
                // group does not reload it.
                int groupId = (Integer) view.getTag();
                if (groupId != fragment.selectedGroupId) {
                    fragment.selectGroup(fragment.groupGrid.getChildAdapterPosition(view));
                }
                return;
            }
            default: {
                // the EPG list shows the focused channel's programmes
                if (hasFocus) {
                    // Channel rows carry their ChannelBean as their tag, which is mapped to the
                    // EPG channel id.
                    ChannelBean channel = (ChannelBean) view.getTag();
                    fragment.showEpgForChannel(EpgCache.getEpgChannelId(channel));
                }
            }
        }
    }
}
