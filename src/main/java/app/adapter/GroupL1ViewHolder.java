/*
 * Holds the name view of one VOD category row, assigned after construction.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A VOD category. */
public final class GroupL1ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;

    public GroupL1ViewHolder(View itemView) {
        super(itemView);
    }
}
