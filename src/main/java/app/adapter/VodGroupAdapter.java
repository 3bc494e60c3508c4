/*
 * Adapter for a list of groups copied from a SparseArray and shown in ascending id order. Each
 * bind finds the group for the row through sortedKeys and sets its cleaned name, type icon and
 * underline. The active row either plays a scale-up animation, when focusedPosition is
 * non-negative, or shows a gray underline at normal size. When the active position differs from
 * the last one announced, message 3 goes to the PageHandler with the group id and url, and clicks
 * go to GroupClickListener.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.PageHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.ScaleAnimationListener;

import strings.StringDecoder;
import layouts.InflaterHelper;

public final class VodGroupAdapter extends SelectableAdapter {
    public static final String TAG = StringDecoder.decode("", "");
    public final FragmentActivity activity;
    /**
     * A separate SparseArray filled from the one passed in, so later puts or removes on the
     * caller's array do not change this adapter's rows.
     */
    public final SparseArray groups = new SparseArray();
    /**
     * Ascending group ids, where sortedKeys.get(position) is the id shown at that row; for
     * example, ids 12, 4 and 8 become [4, 8, 12], so position 2 shows id 12.
     */
    public final ArrayList sortedKeys = new ArrayList();
    public final PageHandler handler;
    /**
     * Last active position for which message 3 was posted; because it starts at 0, an active row
     * at position 0 posts nothing when it is first bound.
     */
    public int selectedPosition = 0;

    public VodGroupAdapter(SparseArray group, FragmentActivity activity, PageHandler handler) {
        super(2);
        this.activity = activity;
        this.handler = handler;

        int i;
        for(i = 0; i < group.size(); ++i) {
            this.groups.put(group.keyAt(i), (Group)group.valueAt(i));
        }

        // SparseArray keys are already distinct, so the set only gathers them before sorting.
        HashSet keys = new HashSet();

        for(i = 0; i < group.size(); ++i) {
            keys.add(Integer.valueOf(group.keyAt(i)));
        }

        this.sortedKeys.addAll(keys);
        Collections.sort(this.sortedKeys);
    }

    @Override
    public final int getItemCount() {
        return this.groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VodGroupViewHolder groupViewHolder = (VodGroupViewHolder)holder;
        boolean isSelected = position == super.activePosition;
        groupViewHolder.itemView.setSelected(isSelected);
        final int groupId = ((Integer)this.sortedKeys.get(position)).intValue();
        String message = StringDecoder.decode("", "") + this.groups.size() + StringDecoder.decode("", "") + groupId + StringDecoder.decode("", "") + ((Group)this.groups.get(groupId)).name;
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(TAG, message);
        // Every match of a pattern is removed from the name before display, and the url is kept
        // for the selection message.
        String name = ((Group)this.groups.get(groupId)).name.replaceAll(StringDecoder.decode("", ""), "");
        final String url = ((Group)this.groups.get(groupId)).url;
        ImageView icon = groupViewHolder.icon;
        icon.setVisibility(View.VISIBLE);
        // A restricted group shows a lock whose variant follows Spark.lockIconPrimary, type -5
        // shows the favorite icon, and any other group hides the icon, which is why it was made
        // visible first.
        if(((Group)this.groups.get(groupId)).restrictedAccess) {
            if(Spark.lockIconPrimary) {
                icon.setImageResource(R.mipmap.group_type_lock_0);
            } else {
                icon.setImageResource(R.mipmap.group_type_lock_1);
            }
        } else if(((Group)this.groups.get(groupId)).type == -5) {
            icon.setImageResource(R.mipmap.group_type_favorite);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView textView = groupViewHolder.name;
        textView.setText(name);
        textView.setTag(Integer.valueOf(groupId));
        ImageView imageView = groupViewHolder.underline;
        AnimatorSet scaleAnimator;
        if(isSelected) {
            if (this.focusedPosition >= 0) {
                imageView.setImageResource(R.mipmap.underline);
                // scale up, then settle back slightly
                textView.setTag(R.id.scale_animator_id, true);
                textView.animate().cancel();
                textView.setVisibility(View.VISIBLE);

                // Two phases run in sequence: both properties grow together from 1.0 to 1.25 over
                // 220 ms, then shrink from 1.25 to 1.1 over 100 ms, so after 320 ms the label
                // rests at 1.1 times its size.
                ObjectAnimator scaleX1=ObjectAnimator.ofFloat(textView,StringDecoder.decode("", ""),1.0f,1.25f);
                scaleX1.setDuration(220);
                ObjectAnimator scaleY1=ObjectAnimator.ofFloat(textView,StringDecoder.decode("", ""),1.0f,1.25f);
                scaleY1.setDuration(220);
                AnimatorSet firstScaleAnimator=new AnimatorSet();
                firstScaleAnimator.playTogether(scaleX1,scaleY1);

                ObjectAnimator scaleX2=ObjectAnimator.ofFloat(textView,StringDecoder.decode("", ""),1.25f,1.1f);
                scaleX2.setDuration(100);
                ObjectAnimator scaleY2=ObjectAnimator.ofFloat(textView,StringDecoder.decode("", ""),1.25f,1.10f);
                scaleY2.setDuration(100);
                AnimatorSet secondScaleAnimator=new AnimatorSet();
                secondScaleAnimator.playTogether(scaleX2,scaleY2);
                scaleAnimator=new AnimatorSet();
                scaleAnimator.playSequentially(firstScaleAnimator,secondScaleAnimator);
                scaleAnimator.start();

                // The listener receives the label and is attached to the first phase only.
                firstScaleAnimator.addListener(new ScaleAnimationListener(textView));
            } else {
                imageView.setImageResource(R.mipmap.underline_gray);
                // Scale is reset to 1.0 because a recycled view may still hold the 1.1 left by an
                // earlier animation.
                textView.setScaleY(1.0F);
                textView.setScaleX(1.0F);
            }

            textView.setTextColor(Color.WHITE);
            if(this.selectedPosition != super.activePosition) {
                // Any still-queued message 3 is removed so only the newest selection reaches the
                // handler; arg1 carries the group id and obj the url.
                this.handler.removeMessages(3);
                Message groupMessage = Message.obtain(this.handler, 3, groupId, 0);
                groupMessage.obj = url;
                this.handler.sendMessage(groupMessage);
                // Recording the position stops later rebinds of the same active row from posting
                // again.
                this.selectedPosition = super.activePosition;
            }
        } else {
            textView.setTextColor(-1879048193);
            // Resource 0 clears the underline image on inactive rows, and they also get a fixed
            // text color other than white.
            imageView.setImageResource(0);
        }

        // The click listener gets the group id and the holder rather than the row position.
        groupViewHolder.itemView.setOnClickListener(new GroupClickListener(this, groupId, groupViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = InflaterHelper.inflate(parent, R.layout.vod_group_item, parent, false);
        VodGroupViewHolder holder = new VodGroupViewHolder(view);
        holder.icon = (ImageView)view.findViewById(R.id.group_type_icon);
        holder.name = (TextView)view.findViewById(R.id.group_name);
        holder.underline = (ImageView)view.findViewById(R.id.underline);
        holder.root = view.findViewById(R.id.root_vod_child);
        return holder;
    }
}
