/*
 * Adapter for the group list: groupIds gives the group id for each row in display order, and
 * groups maps each id to its Group. Binding a row installs key, touch, click and long-click
 * listeners, sets the name, and picks a type icon. It also adds a focus listener, which calls back
 * into selectView and focusCallback while focusEnabled is set. When a row is recycled, any Glide
 * request on its icon is cleared.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;

import app.channel2.FocusCallback;
import strings.StringDecoder;
import layouts.InflaterHelper;

public final class GroupListAdapter extends BaseGroupAdapter {
    public static final String TAG=StringDecoder.decode("", "");
    /**
     * Group ids in row order; each id is looked up in groups, so every id here needs an entry in
     * that map.
     */
    public ArrayList groupIds;
    public LinkedHashMap groups;
    public FocusCallback focusCallback;
    public View selectedView;
    public boolean focusEnabled;
    public boolean ready;
    public boolean selectionLocked;

    /**
     * Stores the view as selectedView and marks it selected; a null view is still stored, but no
     * view state is changed.
     */
    public final void selectView(int position, View view) {
        String message = StringDecoder.decode("", "") + view + StringDecoder.decode("", "") + position;
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(TAG, message);

        this.selectedView = view;
        if(view != null) {
            view.setSelected(true);
        }
    }

    @Override
    public final int getItemCount() {
        // The count comes from the map, while binding fills only positions below the size of
        // groupIds. Rows at or beyond that size get listeners but no name, tag, icon choice or
        // focus listener.
        return this.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder holder1 = (GroupViewHolder)holder;
        int groupPosition = holder1.getAbsoluteAdapterPosition();
        ImageView icon = holder1.icon;
        // The icon is made visible first because a recycled holder may have had it hidden by an
        // earlier bind.
        icon.setVisibility(View.VISIBLE);
        holder1.itemView.setOnKeyListener(new GroupKeyListener(groupPosition, 4, this));
        holder1.itemView.setOnTouchListener(new GroupTouchListener(position, 2, this));
        holder1.itemView.setOnClickListener(new GroupItemClickListener(this, position, 4));
        holder1.itemView.setOnLongClickListener(new GroupLongClickListener(this, groupPosition));
        if(this.groupIds.size() > position) {
            Integer id = (Integer)this.groupIds.get(position);
            String name = ((Group)this.groups.get(id)).name;
            holder1.name.setText(name);
            // Icon precedence: a restricted group always shows a lock, whose variant follows
            // Spark.lockIconPrimary, whatever its type. Otherwise type -5 gets the favorite icon,
            // -4 and 104 the playback icon, -3 the all icon, and any other type hides the icon.
            if(((Group)this.groups.get(id)).restrictedAccess) {
                if(Spark.lockIconPrimary) {
                    icon.setImageResource(R.mipmap.group_type_lock_0);
                } else {
                    icon.setImageResource(R.mipmap.group_type_lock_1);
                }
            } else if(((Group)this.groups.get(id)).type == -5) {
                icon.setImageResource(R.mipmap.group_type_favorite);
            } else if(((Group)this.groups.get(id)).type != -4 && ((Group)this.groups.get(id)).type != 104) {
                if(((Group)this.groups.get(id)).type == -3) {
                    icon.setImageResource(R.mipmap.group_type_all);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setImageResource(R.mipmap.group_type_playback);
            }

            holder1.itemView.setTag(id);
            // The focus listener receives the group id as its position and the absolute adapter
            // position as its index.
            holder1.itemView.setOnFocusChangeListener(new GroupFocusListener(this, holder1, id.intValue(), groupPosition));
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterHelper.inflate(parent, R.layout.group_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        holder.name = (TextView)view.findViewById(R.id.group_name);
        holder.icon = (ImageView)view.findViewById(R.id.group_type_icon);
        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        GroupViewHolder holder = (GroupViewHolder)viewHolder;
        super.onViewRecycled(holder);
        Glide.with(holder.itemView.getContext()).clear(holder.icon);
    }
}
