/*
 * Static focus helpers that do nothing when given a null view or a position they reject; the
 * posted helpers make requestFocus wait behind work already queued on the view's thread.
 */
package views;

import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

/** Focus helpers for the pages: focus a view now or once it is laid out, focus a list row. */
public final class ViewUtil {

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    /** Focuses the view once the pending layout or dialog dismissal has run. */
    public static void focus(View view) {
        if (view != null) {
            view.post(() -> view.requestFocus());
        }
    }

    /** Scrolls the grid to the row and focuses it, which selects it through the row's focus listener. */
    public static void scrollAndSelect(BaseGridView grid, RecyclerView.Adapter adapter, int position) {
        // Both ends are checked: with 3 items, positions -1 and 3 return without moving the grid.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        grid.setSelectedPosition(position, holder -> holder.itemView.requestFocus());
    }

    /** Scrolls the list to the row and focuses it once it is bound. */
    public static void focusItem(RecyclerView list, int position) {
        // Only negative positions stop here. A position past the end still scrolls, and the null
        // holder check below then skips the focus.
        if (position < 0) {
            return;
        }
        list.scrollToPosition(position);
        list.post(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }
}
