/*
 * Holds the name and icon views of one live group row; both are assigned after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the live group list (group_item). */
public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView icon;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
