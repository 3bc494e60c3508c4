/*
 * Two small helpers for leanback lists: select a row then take focus, or swap an adapter's whole
 * contents.
 */
package com.bumptech.glide;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import java.util.List;

public final class GridUtils {
    private GridUtils() {
    }

    public static void selectAndFocus(VerticalGridView grid, int index) {
        // The row is selected before the focus is requested, so the focus lands on that row.
        grid.setSelectedPosition(index);
        grid.requestFocus();
    }

    public static void replaceItems(ArrayObjectAdapter adapter, List items) {
        adapter.clear();
        // Clearing first means the adapter ends up holding exactly the new items, in their list
        // order.
        adapter.addAll(0, items);
    }
}
