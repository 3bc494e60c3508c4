/*
 * Toggles a channel's favourite state on long press and persists the change. Channels of level 18
 * or above are ignored. A favourite channel is removed from HistoryCache.channelQueue, and any
 * other channel is appended to it. After either change the queue is written back to
 * Spark.cacheStore and the groups are rebuilt. When the adapter shows the list being edited, the
 * rows are reloaded and the selection is moved or cleared. Otherwise the selection moves to the
 * pressed row.
 */
package app.adapter;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pptv.android.tv.R;

import java.util.Iterator;

import app.channel.GroupCache;
import app.channel.HistoryCache;
import app.channel2.AppFlags;
import app.player.PlayType;
import app.widget.ToastHelper;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class FavoriteLongClickListener implements View.OnLongClickListener {

    public final ChannelListAdapter adapter;
    public final ChannelBean channel;
    public final int channelId;
    public final int position;

    public FavoriteLongClickListener(ChannelListAdapter adapter, ChannelBean channel, int channelId, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.channelId = channelId;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press without toggling, so no click or other handler
        // sees it.
        if (channel.getLevel() >= 18){
            return true;
        }
        // The id is tested as a decimal string, so GroupCache.channelIds holds ids in string form.
        if (GroupCache.channelIds.contains(channelId + "")) {
            ToastHelper.makeText(adapter.context, Toast.LENGTH_SHORT, channel.getName().getInit() + " " + adapter.context.getString(R.string.remove_fav)).show();
            // The queue is pruned while holding the lock on Spark.historyCache. Every entry with a
            // matching chid is removed, so duplicates are removed too.
            synchronized (Spark.historyCache) {
                Iterator iterator = HistoryCache.channelQueue.iterator();
                while (iterator.hasNext()) {
                    if (((ChannelBean) iterator.next()).getChid() == channel.getChid()) {
                        iterator.remove();
                    }
                }
            }
            // The stored entry is deleted and then written again with the whole updated queue.
            Spark.cacheStore.remove(HistoryCache.channelKey);
            Spark.cacheStore.put(HistoryCache.channelKey, HistoryCache.channelQueue, 315360000);
            GroupCache.buildGroups();
            // Only for adapter positions -5 and -20 is the list itself rebuilt from
            // Spark.historyCache.getChannelList(), because the removed channel must disappear from
            // the rows.
            if (adapter.position == -5 || adapter.position == -20) {
                adapter.channels.clear();
                adapter.channels.addAll(Spark.historyCache.getChannelList());
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
                // The selection moves to the previous row. Removing row 3 selects row 2. Removing
                // row 0 keeps row 0 if rows remain, and gives -1 when the list is now empty.
                int nextPosition = position - 1;
                if (position == 0 && adapter.channels.size() != 0) {
                    nextPosition = 0;
                }
                if (nextPosition >= 0) {
                    adapter.notifyItemChanged(nextPosition);
                    adapter.focusedPosition = nextPosition;
                    adapter.selectedPosition = nextPosition;
                    adapter.notifyItemChanged(nextPosition);
                    AppFlags.playType = PlayType.CHANNEL;
                } else {
                    // When the list is empty, any queued message 3 is dropped before a new one
                    // with arg1 -5 is sent, so only one is pending. The main handler gets 108, and
                    // play type becomes NONE.
                    AppFlags.handler.removeMessages(3);
                    AppFlags.handler.sendMessage(Message.obtain(AppFlags.handler, 3, -5, 0));
                    Spark.mainHandler.sendEmptyMessage(108);
                    AppFlags.playType = PlayType.NONE;
                }
                // The early return skips the final block, so the pressed view's layout position is
                // not used after its row has been removed.
                return true;
            }
        } else {
            ToastHelper.makeText(adapter.context, Toast.LENGTH_SHORT, channel.getName().getInit() + " " + adapter.context.getString(R.string.favorited)).show();
            // The channel is appended at the tail of the queue.
            HistoryCache.channelQueue.offer(channel);
            Spark.cacheStore.remove(HistoryCache.channelKey);
            Spark.cacheStore.put(HistoryCache.channelKey, HistoryCache.channelQueue, 315360000);
            GroupCache.buildGroups();
            // When adding, only position -5 redraws the whole list.
            if (adapter.position == -5) {
                adapter.notifyDataSetChanged();
            }
        }
        // This runs after every add, and after a removal outside positions -5 and -20. It redraws
        // the old selected row, then moves focus and selection to the pressed view's layout
        // position and redraws that row.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.focusedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.selectedPosition = adapter.recyclerView.getChildLayoutPosition(v);
        adapter.notifyItemChanged(adapter.selectedPosition);

        AppFlags.playType = PlayType.CHANNEL;

        return true;
    }
}
