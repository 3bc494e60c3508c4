/*
 * Shows watch-history entries in a RecyclerView, using the selection and pending-move state from
 * SelectableAdapter2. The constructor starts a HistoryFilter at once, so the list it was given is
 * later replaced by the filtered one. Each row shows the visit date and the name. The second line
 * shows the current programme for live items whose channel is known, and otherwise a formatted
 * last position followed by the subtitle. Row clicks go to GroupItemClickListener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.channel.ChannelGroups;
import app.channel.EpgCache;
import strings.StringDecoder;
import layouts.InflaterHelper;
import org.bitspark.android.Constants;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.ConfigUtils;

/**
 * 观看历史数据的适配器
 */
public final class HistoryAdapter extends SelectableAdapter2 implements Filterable {

    /**
     * Holds the same type that is passed to super. HistoryFilter reads this field.
     */
    public final Constants.VIDEO_TYPE videoType2;
    /**
     * HistoryFilter.publishResults replaces this list. A null list gives a count of zero.
     */
    public List<HistoryBean> items;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
    public OnItemClickListener itemClickListener;

    static {
        StringDecoder.decode("", "");
    }

    public HistoryAdapter(List<HistoryBean> items, Constants.VIDEO_TYPE type) {
        super(type);
        this.videoType2 = type;
        this.items = items;
        // Android's Filter runs asynchronously. Until the results are published, items still holds
        // the unfiltered list passed in.
        new HistoryFilter(this).filter(null);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter, and each one writes its results back into this adapter.
        return new HistoryFilter(this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        final boolean selected = position == selectedPosition;
        // Focus styling needs the row to be selected and pendingPosition to be non-negative. For
        // example, with selectedPosition 2 and pendingPosition -1, row 2 is drawn as selected but
        // unfocused.
        final boolean focused = selected && pendingPosition >= 0;
        holder.itemView.setSelected(selected);
        final HistoryBean item = items.get(position);
        holder.visitAtView.setText(dateFormat.format(item.date));
        holder.nameView.setText(item.name);
        if (item.type == Constants.VIDEO_TYPE.BSLIVE && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(item.chid)!=null){
            // When the channel's epgSameAs is positive, that id is used for the guide lookup. When
            // it is 0, the item's own chid is used.
            int tvid = ((ChannelBean) ChannelGroups.channelsById.get(item.chid)).getEpgSameAs()>0?((ChannelBean) ChannelGroups.channelsById.get(item.chid)).getEpgSameAs() : item.chid;
            ArrayList<EpgBeans.EpgBean> datas1 = EpgCache.getCurrentPrograms(tvid);
            String programState = "";
            // A null or empty programme list leaves the line blank.
            if (datas1 != null && !datas1.isEmpty()){
                programState = datas1.get(0).getName();
            }
            holder.programNowView.setText(programState);
        }else {
            // This branch also handles live items whose channel is missing from channelsById. A
            // new formatter is built on every bind.
            Long src = item.lastPosition;
            boolean logEnabled = ConfigUtils.logEnabled;
            SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINESE);//设置日期格式
            df.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
            holder.programNowView.setText(df.format(src) + " " + item.subTitle);
        }
        if (focused) {
            // 0xffffffff is opaque white. 0xafffffff below is white with alpha 0xaf, which is 175
            // of 255.
            holder.nameView.setTextColor(0xffffffff);
            holder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_focus_bg);
        } else {
            holder.nameView.setTextColor(0xafffffff);
            holder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_unfocus_bg);
        }
        // A new listener is created on every bind, and it captures the position that was bound.
        holder.itemView.setOnClickListener(new GroupItemClickListener(HistoryAdapter.this, position, 0));
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child views are looked up once here and cached in the holder for later binds.
        View view = InflaterHelper.inflate(parent, R.layout.history_item, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        holder.nameView = view.findViewById(R.id.history_name);
        holder.programNowView = view.findViewById(R.id.program_now);
        holder.visitAtView = view.findViewById(R.id.visit_at);
        return holder;
    }

}
