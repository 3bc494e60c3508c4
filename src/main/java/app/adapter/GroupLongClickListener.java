/*
 * Turns a long press into an ordinary click, so touch and key users get one action. Which view is
 * clicked depends on the form it was built with. The second form reads the row to press from its
 * adapter only when the long press happens.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press taken as a press. {@code (GroupListAdapter, position)}: on a live group row; {@code (SelectableAdapter2, 1)}:
 * on a list whose rows are chosen by key, it presses the selected row.
 */
public final class GroupLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public GroupLongClickListener(GroupListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.kind = 0;
    }

    public GroupLongClickListener(SelectableAdapter2 adapter, int kind) {
        this.adapter = adapter;
        // No position is kept here; the target row is looked up from selectedPosition at
        // long-press time.
        this.position = RecyclerView.NO_POSITION;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                // The long press behaves exactly like a click on the same row, and returns whether
                // that click was handled.
                return view.performClick();
            default: {
                SelectableAdapter2 selectable = (SelectableAdapter2) this.adapter;
                // If the selected row is off screen it has no holder, and the long press is
                // reported unhandled.
                RecyclerView.ViewHolder holder = selectable.recyclerView.findViewHolderForAdapterPosition(selectable.selectedPosition);
                return holder != null && holder.itemView.performClick();
            }
        }
    }
}
