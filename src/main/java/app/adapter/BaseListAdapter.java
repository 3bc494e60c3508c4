/*
 * Registers one global focus listener on its list's view tree while attached and removes it on
 * detach. onFocusMoved maps each focus move to an item index and redraws the selected item when
 * the focus enters or leaves the list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayType;

/**
 * Base of the VOD title lists: the clicked (selected) item, and where the focus is inside the list
 * ({@code focusIndex}, -1 while the focus is elsewhere) so the selected item can show its focused look.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final PlayType playType;
    public int selectedPosition = 0;
    public int lastSelectedPosition = -1;
    /**
     * The last item that held the focus; unlike focusIndex, it keeps its value after the focus
     * leaves.
     */
    public int focusedPosition = -1;
    public int focusIndex = -1;
    public RecyclerView recyclerView;
    /**
     * Kept as one reference so the same listener can be removed on detach.
     */
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusTracker = this::onFocusMoved;

    public BaseListAdapter(Context context, PlayType playType) {
        this.context = context;
        this.playType = playType;
    }

    public final void onFocusMoved(View oldFocus, View newFocus) {
        if (recyclerView == null) {
            return;
        }
        // Null when the new focus lies outside this list, which gives an index of -1.
        View item = newFocus == null ? null : recyclerView.findContainingItemView(newFocus);
        int index = item == null ? -1 : recyclerView.getChildAdapterPosition(item);
        if (index != focusIndex) {
            // Only entering or leaving the list counts: a move from 2 to 5 redraws nothing, while
            // 5 to -1 redraws the selected item.
            boolean changed = (index >= 0) != (focusIndex >= 0);
            focusIndex = index;
            if (index >= 0) {
                focusedPosition = index;
            }
            if (changed) {
                // the focus may move while the list lays itself out: redraw the selected item after that
                recyclerView.post(() -> {
                    // Checked again when the post runs, since the item count may have changed by
                    // then.
                    if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                        notifyItemChanged(selectedPosition);
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusTracker);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removed before the reference is cleared, so a detached adapter stops hearing global
        // focus moves.
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusTracker);
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
