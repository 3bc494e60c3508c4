/*
 * Deferred focus work on the live page's channel grid. The kind decides how owner and extra are
 * cast, so a runnable built for one kind must carry that kind's objects.
 */
package androidx.appcompat.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import app.channel.EpgCache;
import app.channel2.LiveChannelFragment;
import app.player.PlayType;
import app.player.PlaybackListener;
import views.ViewUtil;

/**
 * The project's merged runnable. Kind 5 (PlaybackListener, index, selected row): the EPG arrived and the channel
 * list was redrawn, the row at the index is the selected one again and shows its programmes; kind 6 (fragment,
 * position, channels): a favourite was removed from the favourites list, the row now at its position takes the focus.
 */
public final class RowFocusRunnable implements Runnable {
    public final Object owner;
    public final int position;
    public final Object extra;
    public final int kind;

    public RowFocusRunnable(Object owner, int position, Object extra, int kind) {
        this.owner = owner;
        this.position = position;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 5: {
                LiveChannelFragment fragment = ((PlaybackListener) this.owner).spark.channelFragment;
                RecyclerView.ViewHolder holder = fragment.channelGrid.findViewHolderForAdapterPosition(this.position);
                // Null while the row at the position is not laid out; the old selection then stays
                // as it is.
                if (holder == null) {
                    return;
                }
                View selected = (View) this.extra;
                View row = holder.itemView;
                // The old selected row is unmarked only when a different row takes its place.
                if (selected != row) {
                    selected.setSelected(false);
                }
                row.setSelected(true);
                fragment.channelAdapter.setSelectedView(row);
                // The focus moves only when the page's focus is in the channel list, so it is not
                // pulled out of the groups or the programmes.
                if (fragment.focusState == PlayType.CHANNELS) {
                    row.requestFocus();
                }
                // Skipped while the programme list has the focus, so its content is not replaced
                // under the user.
                if (fragment.focusState != PlayType.EPG) {
                    fragment.showEpgForChannel(EpgCache.getEpgChannelId((ChannelBean) row.getTag()));
                }
                return;
            }
            default: {
                LiveChannelFragment fragment = (LiveChannelFragment) this.owner;
                List channels = (List) this.extra;
                // Clamped to the new last row: with four channels left, a removed position 4
                // focuses row 3.
                ViewUtil.focusItem(fragment.channelGrid, Math.min(this.position, channels.size() - 1));
            }
        }
    }
}
