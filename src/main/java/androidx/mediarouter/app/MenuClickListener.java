/*
 * Works from the holder's current position, so a click made after items have moved still marks the
 * right entry.
 */
package androidx.mediarouter.app;

import android.view.View;

import app.adapter.MenuAdapter;
import app.adapter.MenuViewHolder;
import org.bitspark.android.beans.Menu;

/** Kind 2: a click on a menu row marks that entry as the chosen one and tells the menu's listener. */
public final class MenuClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int kind;
    public final MenuViewHolder holder;

    public MenuClickListener(MenuAdapter adapter, int kind, MenuViewHolder holder) {
        this.adapter = adapter;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getBindingAdapterPosition();
        // -1 when the holder is no longer bound, for example during a removal; such a click is
        // ignored.
        if (position < 0) {
            return;
        }
        // Sets the clicked entry and clears all others, then redraws the whole list, since any row
        // may have been the previous choice.
        for (int i = 0; i < adapter.menus.size(); i++) {
            ((Menu) adapter.menus.get(i)).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
        adapter.itemClickListener.onOptionSelected(position, view);
    }
}
