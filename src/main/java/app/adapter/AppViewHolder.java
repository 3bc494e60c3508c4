/*
 * The constructor only wraps the row view; icon and name stay null until they are assigned.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** An app of the apps page: icon and name. */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    public AppViewHolder(View itemView) {
        super(itemView);
    }
}
