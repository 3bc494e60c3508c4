package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One text row of a menu list. */
public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public MenuViewHolder(View itemView) {
        super(itemView);
    }
}
