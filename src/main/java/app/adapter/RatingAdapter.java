/*
 * Draws a fixed row of five stars for a fractional rating. Each star is full, half or empty.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import layouts.InflaterHelper;

public final class RatingAdapter extends RecyclerView.Adapter<RatingViewHolder> {

    /**
     * Setting this field does not redraw anything, so the caller must notify the adapter after
     * changing it.
     */
    public float rating;

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public void onBindViewHolder(RatingViewHolder holder, int position) {
        // With rating 3.5, rows 0 to 2 give 2.5, 1.5 and 0.5, all non-negative, so they are full
        // (selected and activated). Row 3 gives -0.5, but 3.5 > 3, so it is half (selected only).
        // Row 4 is empty.
        if (rating - 1 - position >= 0){
            holder.star.setSelected(true);
            holder.star.setActivated(true);
        }else {
            if (rating > position){
                holder.star.setActivated(false);
                holder.star.setSelected(true);
            }else {
                holder.star.setSelected(false);
                holder.star.setActivated(false);
            }
        }
    }

    @NonNull
    @Override
    public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterHelper.inflate(parent,
                R.layout.item_vod_detail_ratingbar, parent, false);
        final RatingViewHolder holder = new RatingViewHolder(view);
        holder.star = view.findViewById(R.id.imageView);
        return holder;
    }


}
