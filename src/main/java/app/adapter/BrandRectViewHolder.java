/*
 * The constructor only wraps the card view; binding stays null until it is assigned.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ItemBrandRectangleBinding;

/** A brand card bound through its layout binding. */
public final class BrandRectViewHolder extends RecyclerView.ViewHolder {
    public ItemBrandRectangleBinding binding;

    public BrandRectViewHolder(View itemView) {
        super(itemView);
    }
}
