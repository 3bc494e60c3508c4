/*
 * Keeps references to one VOD title cell's views so the code that binds it need not look them up
 * again. The constructor sets none of the fields, so whoever creates the holder must assign them
 * before binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.view.GradientBorderView;

/** A VOD title: poster, name, selection border and the favourite mark. */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public View cellRoot;
    public ImageView image;
    public TextView nameText;
    public GradientBorderView imageBorder;
    public ImageView collectedIcon;

    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
