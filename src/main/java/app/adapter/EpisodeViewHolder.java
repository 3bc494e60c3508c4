/*
 * Holds the two views of one episode row; both fields start null and are assigned by whoever
 * creates the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** An episode of a season: its title and the mark of the one playing. */
public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView playingIcon;

    public EpisodeViewHolder(View itemView) {
        super(itemView);
    }
}
