/*
 * Holds the three text views of one history row; the constructor leaves all of them null for the
 * creator to set.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A watch history row: name, what is on now (live) or the resume position (VOD), and when it was watched. */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView programNowView;
    public TextView visitAtView;

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
