/*
 * Counts the grid's net vertical scroll and sends message 121 to the main handler whenever a
 * scroll ends with the grid unable to scroll further down.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.Spark;

/**
 * Follows how far the VOD title grid is scrolled ({@code offset}); once its end is on screen it asks
 * for the next titles (121).
 */
public final class PageScroller extends RecyclerView.OnScrollListener {
    public int offset = 0;
    public final RecyclerView recyclerView;

    public PageScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Registers itself, so constructing one starts tracking; offset counts only scrolls seen
        // from then on.
        recyclerView.addOnScrollListener(this);
    }

    public final void scrollBy(int dy) {
        // Scrolls by dy pixels through the RecyclerView, which reports the move to onScrolled, so
        // offset follows it too.
        recyclerView.scrollBy(0, dy);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // dy is positive downward, so offset is the net distance scrolled down. Example: 300 down
        // then 100 up leaves 200.
        offset += dy;
        // An empty list never sends. The check runs on every scroll callback, so several callbacks
        // at the bottom each send the message.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                && !recyclerView.canScrollVertically(1)) {
            Spark.mainHandler.sendEmptyMessage(121);
        }
    }
}
