package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** One star of a rating: selected and activated = full, selected only = half, neither = empty. */
public final class RatingViewHolder extends RecyclerView.ViewHolder {
    public ImageView star;

    public RatingViewHolder(View itemView) {
        super(itemView);
    }
}
