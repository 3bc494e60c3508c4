/*
 * The kind picks both the branch and the cast of target: 4 expects a SelectableAdapter2, and any
 * other kind a LiveChannelFragment.
 */
package androidx.appcompat.widget;

import android.view.View;

import app.adapter.SelectableAdapter2;
import app.channel2.LiveChannelFragment;

/**
 * The project's merged focus listener. Kind 4: a SelectableAdapter2 list gains or loses the focus, its selected
 * row is drawn focused or not (pendingPosition); kind 6: the live page's search box marks its bar while focused and
 * hides the programme list.
 */
public final class ListFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public ListFocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 4: {
                SelectableAdapter2 adapter = (SelectableAdapter2) this.target;
                // With row 3 selected, gaining the focus sets pendingPosition to 3 and losing it
                // sets -1; only that row redraws.
                adapter.pendingPosition = hasFocus ? adapter.selectedPosition : -1;
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            default: {
                // no programme list beside the search results while the search box has the focus
                LiveChannelFragment fragment = (LiveChannelFragment) this.target;
                fragment.searchView.setSelected(hasFocus);
                // The programme list is hidden when the box gains the focus; losing the focus does
                // not show the list again here.
                if (hasFocus) {
                    fragment.epgList.setVisibility(View.GONE);
                }
            }
        }
    }
}
