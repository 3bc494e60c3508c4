/*
 * Receives a chosen menu item with its position. By default, onItemClick forwards to
 * onMenuSelected with the clicked view in place of the item.
 */
package app.adapter;

import android.view.View;

public interface SpinnerListener {
    void onMenuSelected(int position, Object item);

    default void onItemClick(int position, View view) {
        onMenuSelected(position, view);
    }
}
