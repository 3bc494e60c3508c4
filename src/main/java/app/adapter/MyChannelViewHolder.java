/*
 * A RecyclerView holder for one row of the live channel list; its five public view fields start
 * null, because the constructor only passes the row view to RecyclerView.ViewHolder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the live channel list (my_channel_item). */
public final class MyChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon;
    public TextView channelName;
    public TextView topView;
    public TextView programName;
    public ImageView logo;

    public MyChannelViewHolder(View itemView) {
        super(itemView);
    }
}
