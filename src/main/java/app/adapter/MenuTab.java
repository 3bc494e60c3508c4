/*
 * Shared base for series-page lists, holding the state that row listeners read and write: the item
 * list, the playing mark, and the focus, key and click listeners that rows forward to. Subclasses
 * supply the views and binding.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a list of a series page: its items, the item marked as playing ({@code selectedIndex}, its view
 * in {@code selectedView}) and the listeners its rows hand focus, keys and clicks to.
 */
public abstract class MenuTab extends RecyclerView.Adapter {
    public final List items;
    /**
     * -1 means no item is marked as playing.
     */
    public int selectedIndex = -1;
    public View selectedView;
    public View.OnFocusChangeListener focusListener;
    public View.OnKeyListener keyListener;
    public OnItemClickListener clickListener;

    protected MenuTab(List items) {
        // A null list becomes an empty one, so getItemCount never fails. A non-null list is kept
        // as given, not copied, so later changes the caller makes to it show here.
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
