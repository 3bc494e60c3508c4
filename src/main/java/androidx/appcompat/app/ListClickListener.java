/*
 * One listener type serves two lists; the kind picks both the branch and the cast of target, so
 * the two must match or the cast fails.
 */
package androidx.appcompat.app;

import android.view.View;

import app.adapter.GroupL1Adapter;
import app.adapter.SelectableAdapter2;

/**
 * Clicks of the browsing lists. Kind 11 (a list that keeps the focus itself, target SelectableAdapter2):
 * OK clicks its selected row. Kind 12 (target GroupL1Adapter): the clicked category becomes the chosen one and its groups are
 * shown again.
 */
public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ListClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 11: {
                SelectableAdapter2 adapter = (SelectableAdapter2) target;
                // Null when the selected row is not laid out, for example when it is scrolled off
                // screen; the click is then dropped.
                View row = adapter.recyclerView.getLayoutManager().findViewByPosition(adapter.selectedPosition);
                if (row != null) {
                    row.performClick();
                }
                break;
            }
            default: {
                GroupL1Adapter adapter = (GroupL1Adapter) target;
                // -1 for a view that is no longer laid out in the list; such clicks change
                // nothing.
                int position = adapter.recyclerView.getChildLayoutPosition(view);
                if (position >= 0) {
                    int old = adapter.activePosition;
                    adapter.activePosition = position;
                    // Any requested position is dropped, set to -1, once a click has chosen a row.
                    adapter.requestedPosition = -1;
                    // Both the old and the new row redraw; clicking the row that is already active
                    // notifies it twice.
                    adapter.notifyItemChanged(old);
                    adapter.notifyItemChanged(position);
                }
                break;
            }
        }
    }
}
