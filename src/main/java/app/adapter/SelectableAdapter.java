/*
 * Tracks which item is chosen by following focus across the whole window rather than relying on
 * per-row listeners. A global focus listener is added on attach and removed on detach. Each focus
 * move updates focusedPosition and activePosition and schedules redraws of the affected items.
 * When focus enters the list it is bounced back to the active item. Binding draws text rows marked
 * by selectedPosition and forwards clicks to listener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pptv.android.tv.R;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.VodMenu;

import layouts.InflaterHelper;

/**
 * A list whose items are chosen by moving the focus onto them: {@code activePosition} is the item the
 * focus chose last, {@code focusedPosition} where the focus is in the list (-1 while it is elsewhere).
 * The VOD category and group lists extend it; used as is it shows one text row per item (the player's
 * VOD menu, seasons and sources) and a click hands the item to {@code listener}.
 */
public class SelectableAdapter extends RecyclerView.Adapter {
    public final int kind;
    public final List items = new ArrayList();
    /**
     * The item drawn selected by this class's own binding; it is separate from activePosition and
     * changes only when a caller sets it.
     */
    public int selectedPosition = 0;
    public int activePosition = 0;
    public int focusedPosition = -1;
    public int currentPosition = 0;
    public RecyclerView recyclerView;
    public SpinnerListener listener;
    /**
     * Set by callers; runPendingAction runs it at most once and clears it.
     */
    public Runnable pendingAction;
    /**
     * Kept in a field so onDetachedFromRecyclerView removes the same object it added; a fresh
     * method reference would not match.
     */
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusTracker = this::onFocusMoved;

    public SelectableAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Passing the adapter's own list skips the clear, which would otherwise empty it before
     * copying; all rows are redrawn either way.
     */
    public final void setItems(List list) {
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void onFocusMoved(View oldFocus, View newFocus) {
        if (recyclerView == null) {
            return;
        }
        // Focus on any view inside a row counts as that row, and focus outside the list gives -1.
        View item = newFocus == null ? null : recyclerView.findContainingItemView(newFocus);
        int index = item == null ? -1 : recyclerView.getChildAdapterPosition(item);
        // A move within one item, or between two views outside the list, changes nothing.
        if (index == focusedPosition) {
            return;
        }
        // focusedPosition below 0 means focus was outside the list until this move.
        boolean entering = focusedPosition < 0;
        focusedPosition = index;
        // Example: activePosition 4 and focus arrives from outside on item 0. Focus is sent on to
        // item 4 and this call returns. The next call sees index 4 equal to activePosition and
        // only redraws it.
        if (entering && index >= 0 && index != activePosition) {
            // the focus came into the list from outside: it goes to the chosen item
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(activePosition);
            // If the active item has no view on screen, focus stays where it arrived and that item
            // becomes active below.
            if (holder != null) {
                // Posted so the request runs after the current focus change has finished.
                holder.itemView.post(holder.itemView::requestFocus);
                return;
            }
        }
        // Focus moving to another item makes it active; the old active item is redrawn first so
        // its look updates.
        if (index >= 0 && index != activePosition) {
            notifyLater(activePosition);
            activePosition = index;
        }
        // Runs also when focus leaves the list (index -1), so the active item redraws in its
        // unfocused state.
        notifyLater(activePosition);
    }

    /** Redraws an item once the list is done with a layout the focus move may be part of. */
    public final void notifyLater(int position) {
        // Posting keeps notifyItemChanged out of the focus change and any layout in progress,
        // where RecyclerView does not allow it. The bounds are checked when it runs, since the
        // items may have changed meanwhile.
        recyclerView.post(() -> {
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        });
    }

    /** Runs what was asked for while the page was loading. */
    public final void runPendingAction() {
        // The field is cleared before running, so an action that sets a new pendingAction keeps
        // it, and a second call cannot run the same action again.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterHelper.inflate(parent, R.layout.item_live_source, parent, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        holder.title = (TextView) view.findViewById(R.id.tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        Object item = items.get(position);
        String text;
        if (item instanceof VodMenu) {
            text = ((VodMenu) item).getName();
        } else if (item instanceof SeasonMenu) {
            // Seasons are shown through the vod_season format string with their number, not a
            // stored name.
            text = holder.itemView.getContext().getString(R.string.vod_season, ((SeasonMenu) item).getSeason());
        } else if (item instanceof ChannelBean.SourcesBean) {
            text = ((ChannelBean.SourcesBean) item).getSubTitle();
        } else {
            text = String.valueOf(item);
        }
        holder.title.setText(text);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            // A click on a row being removed has NO_POSITION and is ignored. listener must be set
            // before rows can be clicked.
            if (clicked != RecyclerView.NO_POSITION) {
                listener.onMenuSelected(clicked, items.get(clicked));
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // a redrawn item keeps its view, so the focus stays on it
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Watching the whole window's focus lets onFocusMoved see focus leaving and entering the
        // list, not just moves inside it.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusTracker);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removed before recyclerView is cleared. onFocusMoved also returns early while
        // recyclerView is null.
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusTracker);
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
