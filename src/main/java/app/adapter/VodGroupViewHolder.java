/*
 * Holds the views of one VOD group row. Only lockIcon is found by the holder itself; the rest are
 * assigned by whoever creates it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

/** A VOD group: type icon (the lock icon of a restricted group), name and underline. */
public final class VodGroupViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public ImageView underline;
    public View root;
    public final ImageView lockIcon;

    public VodGroupViewHolder(View itemView) {
        super(itemView);
        // Looked up once from group_type_icon when the holder is built, so the row layout must
        // contain that id.
        this.lockIcon = (ImageView) itemView.findViewById(R.id.group_type_icon);
    }
}
