/*
 * Adapter for app rows that inflates app_item and caches the icon and name views on an
 * AppViewHolder. Binding logs the bound position against the selectedPosition and focusIndex
 * inherited from BaseListAdapter, and marks a row selected from that comparison.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import layouts.InflaterHelper;
import org.bitspark.android.utils.ConfigUtils;
import app.player.PlayType;
import strings.StringDecoder;

public final class AppAdapter extends BaseListAdapter {
    public static final String TAG = StringDecoder.decode("", "");
    public Context context;

    public AppAdapter(Context context, PlayType playType) {
        super(context, playType);
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerView.ViewHolder holder = (AppViewHolder) viewHolder;
        // The log line joins the bound position, the selected position and the focus index, so the
        // row being bound can be compared with the current selection.
        String str = StringDecoder.decode("", "") + i
                + StringDecoder.decode("", "") + this.selectedPosition
                + StringDecoder.decode("", "") + this.focusIndex;
        boolean debug = ConfigUtils.debug;
        Log.i(TAG, str);
        // A row counts as selected only when its position equals selectedPosition; focusIndex is
        // read but takes no part in that choice.
        boolean z = i == this.selectedPosition;
        if (z) {
            int i3 = this.focusIndex;
        }
        holder.itemView.setSelected(z);
        throw null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InflaterHelper.inflate(viewGroup, R.layout.app_item, viewGroup, false);
        AppViewHolder viewHolder = new AppViewHolder(view);
        // The child views are looked up once here and kept on the holder, so binding needs no
        // findViewById calls.
        viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
        viewHolder.name = (TextView) view.findViewById(R.id.app_name);
        return viewHolder;
    }
}
