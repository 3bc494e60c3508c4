/*
 * Adapter for top-level groups held in a SparseArray keyed by id, with rows shown in ascending key
 * order. Binding a row maps its position to a key, shows that GroupL1's name, and styles the row
 * as active or inactive. For the active row it posts message 2 to the PageHandler carrying that
 * GroupL1's nested groups. requestedPosition remembers the active position last requested, so
 * rebinding the same active row does not post again.
 */
package app.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ListClickListener;
import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.PageHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.HashSet;

import org.bitspark.android.beans.GroupL1;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;
import layouts.InflaterHelper;

public final class GroupL1Adapter extends SelectableAdapter {
    /**
     * Holds a group key, not a row index: each bind sets it to the key of the row being bound, and
     * sendGroupsMessage reads it.
     */
    public int currentPosition = 0;
    public final PageHandler handler;
    public int requestedPosition = 0;
    public final SparseArray groups;
    /**
     * Distinct keys of groups sorted ascending, where keys[position] is the key for that row; for
     * example, keys 9, 3 and 6 become [3, 6, 9], so position 1 shows the group with key 6.
     */
    public final Integer[] keys;

    static {
        StringDecoder.decode("", "");
    }

    public GroupL1Adapter(SparseArray groups, FragmentActivity context, PageHandler handler) {
        super(1);
        context.getResources().getDrawable(org.bitspark.android.R.drawable.group_l1_bg);
        this.handler = handler;
        this.groups = groups;
        HashSet keySet = new HashSet();

        for(int index = 0; index < groups.size(); ++index) {
            keySet.add(Integer.valueOf(groups.keyAt(index)));
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            groups.keyAt(index);
        }

        this.keys = (Integer[])keySet.toArray(new Integer[keySet.size()]);
        Arrays.sort(this.keys);
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "") + this.keys.length;
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, message);
    }

    public final void sendGroupsMessage() {
        // Any still-queued message 2 is dropped so only the latest request reaches the handler.
        this.handler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode("", ""), ((GroupL1)this.groups.get(this.currentPosition)).groups);
        message.setData(bundle);
        this.handler.sendMessage(message);
        // Recording the active position here stops onBindViewHolder from sending again while the
        // same row stays active.
        this.requestedPosition = super.activePosition;
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupL1ViewHolder holder = (GroupL1ViewHolder)viewHolder;
        boolean isSelected = position == super.activePosition;
        holder.itemView.setSelected(isSelected);
        this.currentPosition = this.keys[position].intValue();
        StringDecoder.decode("", "");
        this.groups.size();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        String groupName = ((GroupL1)this.groups.get(this.currentPosition)).name;
        String name = ((GroupL1)this.groups.get(this.currentPosition)).name;
        TextView textView = holder.name;
        textView.setText(name);
        textView.setTag(Integer.valueOf(this.currentPosition));
        if(isSelected) {
            textView.setTextColor(Color.WHITE);
            // A non-negative focusedPosition gives the active row the focused background;
            // otherwise it gets the last-focus background, so the active row still differs from
            // the others.
            if(this.focusedPosition >= 0) {
                textView.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_focused);
            } else {
                textView.setBackgroundResource(org.bitspark.android.R.drawable.dialog_btn_bg_last_focus);
            }

            // This runs after currentPosition has been set to this row's key, so the message
            // carries this row's nested groups.
            if(this.requestedPosition != super.activePosition) {
                this.sendGroupsMessage();
            }
        } else {
            // Inactive rows use a fixed text color other than white and the plain item background.
            textView.setTextColor(-1879048193);
            textView.setBackgroundResource(org.bitspark.android.R.drawable.group_l1_bg);
        }

        // A new click listener is attached on every bind and replaces the one set by any earlier
        // bind of this recycled view.
        holder.itemView.setOnClickListener(new ListClickListener(12, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterHelper.inflate(parent, R.layout.vod_group_l1_item, parent, false);
        GroupL1ViewHolder holder = new GroupL1ViewHolder(view);
        holder.name = (TextView)view.findViewById(R.id.group_l1_name);
        return holder;
    }
}
