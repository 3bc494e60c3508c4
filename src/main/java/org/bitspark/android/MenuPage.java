/*
 * Tracks one menu page's views, list and loader. reload runs the loader, then refresh takes the
 * list's current adapter, redraws it and shows the hint when the list is empty. selectedPosition
 * caches the focused row, so showList can scroll back to it. keepSelection spares it from one
 * resetSelection.
 */
package org.bitspark.android;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One page of the main menu: its list (contentView), an optional second view, the hint shown when the
 * list is empty, and the loader that fills the list.
 */
public final class MenuPage {
    public View contentView;
    public View secondaryView;
    public View hintView;
    public RecyclerView list;
    public RecyclerView.Adapter adapter;
    public Runnable loader;
    public boolean keepSelection;
    public boolean showingFirstList = true;
    public MenuPage firstList;
    public MenuPage secondList;
    public int selectedPosition;

    public final void reload() {
        if (loader != null) {
            loader.run();
        }
        refresh();
    }

    public final void refresh() {
        if (list != null) {
            // The adapter is read again from the list each time, so a swapped adapter is the one
            // refreshed.
            adapter = list.getAdapter();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (hintView != null) {
                // The hint is visible only when the adapter has zero items, and gone otherwise.
                hintView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final void resetSelection() {
        // keepSelection protects the position from a single reset, then clears itself.
        if (!keepSelection) {
            selectedPosition = 0;
        }
        keepSelection = false;
    }

    public final int getSelectedPosition() {
        if (list != null && list.getFocusedChild() != null) {
            // The focused row's adapter position replaces the cached one. Without a focused child,
            // the last cached value is returned.
            selectedPosition = list.getChildAdapterPosition(list.getFocusedChild());
        }
        return selectedPosition;
    }

    public final void scrollToTop() {
        selectedPosition = 0;
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    public final void showList() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        // Scrolling happens only when the list has items, so an empty list is left alone.
        if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(getSelectedPosition());
        }
    }
}
