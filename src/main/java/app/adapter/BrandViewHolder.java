/*
 * The constructor only takes the frame; views stays null until it is assigned.
 */
package app.adapter;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import holder.TaggedPair;

/** A brand logo: {@code views} holds the frame (first) and its image (second). */
public final class BrandViewHolder extends RecyclerView.ViewHolder {
    public TaggedPair views;

    public BrandViewHolder(FrameLayout itemView) {
        super(itemView);
    }
}
