/*
 * Episode list on top of MenuTab: each row shows the subtitle of a ChannelBean.SourcesBean from
 * MenuTab's items, and the row at selectedIndex is selected and shows the playing icon. Focus, key
 * and click listeners are attached only when the matching MenuTab listener is set, while the touch
 * listener is attached on every bind.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import org.bitspark.android.beans.ChannelBean;

import layouts.InflaterHelper;

public final class EpisodeAdapter extends MenuTab {
    protected EpisodeAdapter() {
        super(null);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        boolean z = this.selectedIndex == i;
        if (z) {
            // Only set here, never cleared, so it holds the item view from the latest bind of the
            // selected row.
            this.selectedView = holder.itemView;
        }
        holder.itemView.setSelected(z);
        ChannelBean.SourcesBean sourcesBean = (ChannelBean.SourcesBean) this.items.get(i);
        // The playing icon is set on every bind in both branches, so a recycled holder does not
        // keep an icon from its previous row.
        if (i == this.selectedIndex) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }
        holder.title.setText(sourcesBean.getSubTitle());
        // Without a focus listener on MenuTab, no focus handler is attached to the row.
        if (this.focusListener != null) {
            holder.itemView.setOnFocusChangeListener(new EpisodeFocusListener(this, holder, sourcesBean, i));
        }
        holder.itemView.setOnTouchListener(new ItemTouchListener(this, holder, i, 1));
        if (this.keyListener != null) {
            holder.itemView.setOnKeyListener(new AdapterKeyListener(0, this));
        }
        if (this.clickListener != null) {
            holder.itemView.setOnClickListener(new GroupItemClickListener(this, i, 6));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InflaterHelper.inflate(viewGroup, R.layout.item_vod_episode, viewGroup, false);
        EpisodeViewHolder episodeViewHolder = new EpisodeViewHolder(view);
        episodeViewHolder.title = (TextView) view.findViewById(R.id.item_tv);
        episodeViewHolder.playingIcon = (ImageView) view.findViewById(R.id.iv_playing);
        return episodeViewHolder;
    }
}
