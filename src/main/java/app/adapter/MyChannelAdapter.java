/*
 * Adapter for the channels of one category, holding its own copy of the given list. Each row shows
 * the channel name, prefixed with its sid unless the category is -3, the current programme from
 * EpgCache when there is one, a favourite icon from ChannelGroups.favoriteIds and, only when
 * PlayerFlags.isFullscreen is set, a Glide-loaded logo. getSelectedPosition looks up
 * ChannelStore's current channel when this category is the store's current one. Rows carry their
 * ChannelBean as view tag, which ChannelLongClickListener reads to toggle a favourite through the
 * presenter's fragment.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

import app.channel.ChannelGroups;
import app.channel.EpgCache;
import app.channel2.FocusCallback;
import layouts.InflaterHelper;
import app.player.PlayerFlags;
import app.store.ChannelStore;
import strings.StringDecoder;

public final class MyChannelAdapter extends BaseGroupAdapter {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Filled once in the constructor with addAll, so later changes to the caller's list do not
     * show here.
     */
    public final ArrayList channels = new ArrayList<>();
    /**
     * longPressed is set to true by ChannelLongClickListener; nothing in this class resets it.
     */
    public boolean focusEnabled = true, longPressed = false;
    public View selectedView;
    public int categoryId;
    /**
     * presenter is fixed at construction and read by ChannelLongClickListener; focusCallback is
     * not assigned here.
     */
    public final FocusCallback presenter;
    public FocusCallback focusCallback;

    public MyChannelAdapter(int categoryId2, FocusCallback fragment, ArrayList channelBeans) {
        categoryId = categoryId2;
        channels.addAll(channelBeans);
        presenter = fragment;
    }

    /**
     * Returns the index of the store's current channel when this adapter's category is the current
     * one, else 0; indexOf gives -1 when that channel is not in this list, e.g. current category 5
     * with the channel missing returns -1.
     */
    public final int getSelectedPosition() {
        int categoryId = this.categoryId;
        int current = ChannelStore.getInstance().currentCategory;
        String tag = TAG;
        if (categoryId == current) {
            int index = this.channels.indexOf(ChannelStore.getInstance().currentChannel);
            String t2 = StringDecoder.decode("", "") + index;
            boolean debug = ConfigUtils.debug;
            Log.i(tag, t2);
            return index;
        } else {
            String t4 = StringDecoder.decode("", "");
            boolean debug = ConfigUtils.debug;
            Log.i(tag, t4);
            return 0;
        }
    }

    /**
     * Only records and logs the view; no row is rebound.
     */
    public final void setSelectedView(View view) {
        String t2 = StringDecoder.decode("", "") + view;
        boolean debug = ConfigUtils.debug;
        Log.i(TAG, t2);
        this.selectedView = view;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyChannelViewHolder holder = (MyChannelViewHolder) viewHolder;
        // The bean, focus, long-click and key listeners use the holder's absolute position, while
        // the click and touch listeners get the position argument.
        int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        ChannelBean channelBean = (ChannelBean) this.channels.get(absoluteAdapterPosition);
        int epgChannelId = EpgCache.getEpgChannelId(channelBean);
        String cnName = channelBean.getName().getInit();
        ArrayList currentPrograms = EpgCache.getCurrentPrograms(epgChannelId);
        String name;
        // Only the first current programme is shown; a null or empty list leaves the name empty,
        // which hides programName below.
        if (currentPrograms != null && !currentPrograms.isEmpty()) {
            name = ((EpgBeans.EpgBean) currentPrograms.get(0)).getName();
        } else {
            name = "";
        }

        boolean isEmpty = TextUtils.isEmpty(name);
        if (PlayerFlags.isFullscreen) {
            holder.logo.setVisibility(View.VISIBLE);
        } else {
            holder.logo.setVisibility(View.GONE);
        }
        holder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this, absoluteAdapterPosition, channelBean));
        holder.itemView.setOnClickListener(new GroupItemClickListener(this, position, 3));
        holder.itemView.setOnTouchListener(new GroupTouchListener(position, 1, this));
        holder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, absoluteAdapterPosition));
        holder.itemView.setOnKeyListener(new GroupKeyListener(absoluteAdapterPosition, 3, this));
        ChannelBean.LogoBean.ImageBean logoImageUrlObj = channelBean.getLogo().getImage();
        String url;
        // Big logo preferred, small used when big is null or empty; in fullscreen the chosen url
        // must not be null, because isEmpty is called on it.
        if (!TextUtils.isEmpty(logoImageUrlObj.getBig())) {
            url = logoImageUrlObj.getBig();
        } else {
            url = logoImageUrlObj.getSmall();
        }
        // Logos load only in fullscreen; an empty url falls back to the bundled
        // channel_logo_holder, and both requests use 6 px RoundedCorners, source-data disk caching
        // and no GIF animation.
        if (PlayerFlags.isFullscreen) {
            boolean urlEmpty = url.isEmpty();
            DiskCacheStrategy cachePolicy = DiskCacheStrategy.DATA;
            if (!urlEmpty) {
                Glide.with(holder.itemView.getContext())
                        .load(url).dontAnimate().apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).diskCacheStrategy(cachePolicy).skipMemoryCache(false)
                        .set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).into(holder.logo);
            } else {
                Glide.with(holder.itemView.getContext())
                        .load(R.mipmap.channel_logo_holder).apply(RequestOptions.bitmapTransform(new RoundedCorners(6))).diskCacheStrategy(cachePolicy).skipMemoryCache(false)
                        .set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).into(holder.logo);
            }
        }
        // Category -3 and sids of 0 or below show the bare name; otherwise the sid, a separator
        // and the name are joined, so sid 12 puts 12 before the name.
        String channelNo = categoryId != -3 && channelBean.getSid() > 0 ? (channelBean.getSid() + StringDecoder.decode("", "") + cnName) : cnName;
        holder.channelName.setText(channelNo);
        // With no programme the topView takes the place of programName.
        if (isEmpty) {
            holder.programName.setVisibility(View.GONE);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.programName.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.GONE);
            holder.programName.setText(name);
        }
        // The tag is read back by ChannelLongClickListener to find the bean to toggle.
        holder.itemView.setTag(channelBean);
        // Favourite ids are strings, so chid is turned into text before the lookup.
        if (ChannelGroups.favoriteIds.contains("" + channelBean.getChid())) {
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InflaterHelper.inflate(viewGroup, R.layout.my_channel_item, viewGroup, false);
        MyChannelViewHolder viewHolder = new MyChannelViewHolder(view);
        viewHolder.typeIcon = (ImageView) view.findViewById(R.id.channel_type_icon);
        viewHolder.channelName = (TextView) view.findViewById(R.id.channel_name);
        viewHolder.topView = (TextView) view.findViewById(R.id.topView);
        viewHolder.programName = (TextView) view.findViewById(R.id.program_item);
        viewHolder.logo = (ImageView) view.findViewById(R.id.channel_logo);
        return viewHolder;
    }

    /**
     * Glide requests on both image views are cleared, so a recycled holder does not receive a late
     * load meant for another channel.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        MyChannelViewHolder holder = (MyChannelViewHolder) viewHolder;
        super.onViewRecycled(holder);
        Glide.with(holder.itemView.getContext()).clear(holder.typeIcon);
        Glide.with(holder.itemView.getContext()).clear(holder.logo);
    }
}
