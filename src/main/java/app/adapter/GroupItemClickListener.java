/*
 * Routes one row press to the adapter that owns the row, chosen by kind and reached by casting the
 * stored adapter. So kind and adapter type must match, or the cast fails. Selection lists
 * (history, episodes) move their mark and then tell their click listener. The live lists call into
 * the LiveChannelFragment reached through the adapter's presenter or focus callback.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import app.channel2.LiveChannelFragment;
import app.dialog.UnlockDialog;
import app.player.SparkEventHandler;

/**
 * A press on a list row. Kind 0: a history row; 1 and 2: a brand tile; 3: a live channel row (plays it);
 * 4: a live group row (lists its channels, asks to unlock a locked one, or goes into its channel list); 6: an episode.
 */
public final class GroupItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public GroupItemClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                HistoryAdapter history = (HistoryAdapter) this.adapter;
                // The old row is redrawn while selectedPosition still names it, then the new one,
                // so exactly the old and new rows repaint with the moved mark.
                history.notifyItemChanged(history.selectedPosition);
                history.selectedPosition = this.position;
                history.notifyItemChanged(this.position);
                // Called after the mark has moved, so the listener already sees the new
                // selectedPosition.
                history.itemClickListener.onItemClick(this.position, view);
                return;
            }
            case 1:
            case 2: {
                BrandAdapter brands = (BrandAdapter) this.adapter;
                ((SparkEventHandler) brands.tag).onBrandClicked(view, brands.differ.getCurrentList().get(this.position));
                return;
            }
            case 3: {
                MyChannelAdapter channels = (MyChannelAdapter) this.adapter;
                channels.presenter.channelFragment.selectChannel(Boolean.TRUE, (ChannelBean) channels.channels.get(this.position));
                return;
            }
            case 4: {
                GroupListAdapter groups = (GroupListAdapter) this.adapter;
                LiveChannelFragment fragment = groups.focusCallback.channelFragment;
                // The row position is first mapped to a group id through groupIds, and that id,
                // not the position, is then looked up in groups.
                int groupId = (Integer) groups.groupIds.get(this.position);
                // A group counts as locked only when it is restricted and parental control is not
                // currently unlocked.
                boolean locked = ((Group) groups.groups.get(groupId)).restrictedAccess && !Spark.parentalUnlocked;
                // Pressing a different group selects it and stops there when it is open, but falls
                // through to the unlock prompt when locked. Example: open group 5 pressed while 3
                // is shown selects 5 and returns; pressing the shown open group again goes on to
                // the channel grid check below.
                if (groupId != fragment.selectedGroupId) {
                    fragment.selectGroup(this.position);
                    if (!locked) {
                        return;
                    }
                }
                if (locked) {
                    UnlockDialog dialog = new UnlockDialog(view.getContext());
                    // The dialog's listener is given the group callback, the pressed view and this
                    // row's position, so its answer refers to this row.
                    dialog.listener = new LockDialogListener(groups.focusCallback, view, this.position, 1);
                    dialog.create().show();
                    return;
                }
                // A press on the already shown open group only moves focus into its channels when
                // the grid is visible; otherwise it does nothing more.
                if (fragment.channelGrid.getVisibility() == View.VISIBLE) {
                    fragment.focusChannelList();
                }
                return;
            }
            // Every kind not listed above, 6 included, is handled as an episode press and casts
            // the adapter to EpisodeAdapter.
            default: {
                EpisodeAdapter episodes = (EpisodeAdapter) this.adapter;
                episodes.notifyItemChanged(episodes.selectedIndex);
                episodes.selectedIndex = this.position;
                episodes.notifyItemChanged(this.position);
                episodes.clickListener.onItemClick(this.position, view);
            }
        }
    }
}
