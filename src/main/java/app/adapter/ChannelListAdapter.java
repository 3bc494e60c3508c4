/*
 * Filterable adapter that shows channels as logo tiles with a name, a gradient border on the
 * selected tile and a favourite marker. The String constructor builds rounded loading and error
 * drawables, then starts a TitleLoadTask with the given string and this adapter, while channels
 * starts empty and getItemCount follows its size. Binding reads GroupCache.channelIds for
 * favourites, builds the border colours once and keeps them in borderColors, and loads each logo
 * through Glide using the shared drawables. Click and long-click listeners get the adapter, the
 * bound position and the ChannelBean, and recycling clears the Glide request on the image.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.TitleLoadTask;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.PageAction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pptv.android.tv.R;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.view.GradientBorderView;

import app.channel.GroupCache;
import display.DisplayUtil;
import layouts.InflaterHelper;
import app.player.PlayType;
import app.player.ListHelper;
import strings.StringDecoder;

public final class ChannelListAdapter extends BaseListAdapter implements Filterable {
    /**
     * Raw list whose entries are cast to ChannelBean on every bind, so only ChannelBean objects
     * may be added.
     */
    public ArrayList channels = new ArrayList<>();
    public PageAction pageAction = null;
    public AsyncTask loadTask;
    /**
     * Set by loadPlaceholders, which only the String constructor calls; Glide uses them as
     * placeholder and error image for every tile.
     */
    public RoundedBitmapDrawable loadingDrawable, errorDrawable;
    public SpinnerListener filter = null;
    /**
     * Built the first time a selected row is bound and reused for every later selected row.
     */
    public int[] borderColors = null;
    public FragmentActivity activity;
    public int position;

    static {
        StringDecoder.decode("", "");
    }

    /**
     * The activity must be non-null, since loadPlaceholders reads its resources before the task is
     * started.
     */
    public ChannelListAdapter(String adapterData, FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity, PlayType.CHANNEL);
        this.activity = fragmentActivity;
        this.channels.clear();
        this.position = i;
        loadPlaceholders();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // The placeholders already exist when the task starts, and the AsyncTask handle is kept in
        // loadTask.
        this.loadTask = new TitleLoadTask(this).execute(adapterData);
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    /**
     * Decodes the loading and error bitmaps and wraps each in a RoundedBitmapDrawable with a 9 dp
     * radius and anti-aliasing, matching the 9 dp RoundedCorners applied to loaded logos in
     * onBindViewHolder.
     */
    public final void loadPlaceholders() {
        Context context = this.activity;
        Bitmap l = BitmapFactory.decodeResource(context.getResources(), R.mipmap.loading);
        Resources resources = context.getResources();
        this.loadingDrawable = RoundedBitmapDrawableFactory.create(resources, l);
        int x = DisplayUtil.dpToPx(context, 9);
        this.loadingDrawable.setCornerRadius(x);
        this.loadingDrawable.getPaint().setAntiAlias(true);
        // Redrawn after the radius and paint change, so a view already showing the drawable picks
        // up the new look.
        this.loadingDrawable.invalidateSelf();
        Bitmap l2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.load_error);
        Resources resources2 = context.getResources();
        this.errorDrawable = RoundedBitmapDrawableFactory.create(resources2, l2);
        errorDrawable.setCornerRadius(x);
        errorDrawable.getPaint().setAntiAlias(true);
        errorDrawable.invalidateSelf();
    }

    @Override
    public final Filter getFilter() {
        // A new SearchFilter bound to this adapter is created on every call.
        return new SearchFilter(this);
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int parameter) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        int focus = this.focusIndex;
        // Selection needs both a matching position and a focusIndex of 0 or more; with
        // selectedPosition 2 and focusIndex -1, row 2 is drawn unselected.
        boolean z = parameter == this.selectedPosition && focus >= 0;
        // With no channels the holder is left as it was, with no new listeners or image request.
        if (this.channels.size() == 0) {
            return;
        }
        int index = parameter;
        // Positions past the end are clamped to the last item: with 5 channels, a bind for
        // position 7 shows channel 4, while z still uses the original position.
        if (parameter >= this.channels.size()) {
            index = this.channels.size() - 1;
        }
        // Until the favourite id set exists the row is left unbound, since both favourite checks
        // below read it.
        if (GroupCache.channelIds == null) {
            return;
        }
        ChannelBean channelBean = (ChannelBean) this.channels.get(index);
        String name = channelBean.getName().getInit();
        // The big logo is preferred; the small one is used when big is null or empty.
        String small = channelBean.getLogo().getImage().getBig();
        if (small == null || small.isEmpty()) {
            small = channelBean.getLogo().getImage().getSmall();
        }
        // Favourite ids are stored as strings, so the numeric chid is turned into text before the
        // lookup.
        if (GroupCache.channelIds.contains("" + ((ChannelBean) this.channels.get(index)).getChid())) {
            name = ListHelper.concat("", "", new StringBuilder(), name);
        }
        holder.nameText.setText(name);
        if (z) {
            // Colours are found by resource name; a name that does not resolve gives identifier 0
            // and is skipped, so the array holds 0 to 4 colours.
            if (this.borderColors == null) {
                ArrayList arrayList2 = new ArrayList();
                String[] strArr2 = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
                for (int i9 = 0; i9 < 4; i9++) {
                    int identifier = this.activity.getResources().getIdentifier(strArr2[i9], StringDecoder.decode("", ""), this.activity.getPackageName());
                    if (identifier != 0) {
                        arrayList2.add(Integer.valueOf(ContextCompat.getColor(this.activity, identifier)));
                    }
                }
                // One found colour is doubled so setColor receives two entries, for example [c]
                // becomes [c, c]; zero found colours leave an empty array.
                if (arrayList2.size() == 1) {
                    arrayList2.add((Integer) arrayList2.get(0));
                }
                int[] iArr = new int[arrayList2.size()];
                for (int i10 = 0; i10 < arrayList2.size(); i10++) {
                    iArr[i10] = ((Integer) arrayList2.get(i10)).intValue();
                }
                this.borderColors = iArr;
            }
            holder.imageBorder.setColor(this.borderColors);
            if (this.selectedPosition != this.lastSelectedPosition) {
                this.lastSelectedPosition = this.selectedPosition;
            }
            holder.nameText.getPaint().setFakeBoldText(true);
        } else {
            // Unselected rows reset the border to colour 0 and drop bold text, which also clears
            // the look of a recycled holder that was selected before.
            holder.imageBorder.setColor(0);
            holder.nameText.getPaint().setFakeBoldText(false);
        }
        holder.itemView.setSelected(z);
        holder.cellRoot.setOnFocusChangeListener(new ItemFocusListener(3));
        int chid = channelBean.getChid();
        if (GroupCache.channelIds.contains("" + chid)) {
            holder.collectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.collectedIcon.setVisibility(View.GONE);
        }
        int x = DisplayUtil.dpToPx(this.activity, 9);
        // The logo request uses the shared placeholders, caches only the decoded resource on disk,
        // keeps memory caching on and then applies 9 dp RoundedCorners before loading into the
        // tile image.
        RequestBuilder builder = Glide.with(this.activity)
                .load(small).placeholder(this.loadingDrawable).error(this.errorDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).centerCrop();
        BaseRequestOptions options = new RequestOptions();
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        RequestOptions decodeOptions = (RequestOptions) options.set(Downsampler.DECODE_FORMAT, format).set(GifOptions.DECODE_FORMAT, format);
        builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(x))).into(holder.image);
        // New listeners are made on every bind, so each one carries the position and bean of its
        // latest bind.
        holder.itemView.setOnLongClickListener(new FavoriteLongClickListener(this, channelBean, chid, parameter));
        holder.itemView.setOnClickListener(new ChannelClickListener(this, parameter, holder, channelBean));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InflaterHelper.inflate(viewGroup, R.layout.vod_channel_item, viewGroup, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        viewHolder.cellRoot = view.findViewById(R.id.cell_root);
        viewHolder.image = (ImageView) view.findViewById(R.id.image);
        viewHolder.nameText = (TextView) view.findViewById(R.id.channel_name);
        viewHolder.imageBorder = (GradientBorderView) view.findViewById(R.id.image_border);
        viewHolder.collectedIcon = (ImageView) view.findViewById(R.id.collectedIcon);
        return viewHolder;
    }

    /**
     * Clearing the Glide target when a holder is recycled stops a pending load from reaching a
     * holder that now shows another channel.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        super.onViewRecycled(channelViewHolder);
        Glide.with(channelViewHolder.image.getContext()).clear(channelViewHolder.image);
    }

    /**
     * Skips loadPlaceholders and the title task, so activity, both drawables and loadTask stay
     * null and channels stays empty.
     */
    public ChannelListAdapter(Context context, PlayType playType) {
        super(context, playType);
    }
}
