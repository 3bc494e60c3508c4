/*
 * Focus-change listener that GroupListAdapter attaches to each bound group row. On every focus
 * change it logs; while the adapter's focusEnabled flag is set, it copies the focus state into the
 * view's selected state. When a row gains focus, it reports that row through the adapter's
 * selectView. It then forwards the event to the adapter's focusCallback for rows whose index is
 * below the size of groupIds.
 */
package app.adapter;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;

public final class GroupFocusListener implements View.OnFocusChangeListener {
    public final GroupListAdapter adapter;
    public final GroupViewHolder holder;
    /**
     * position holds the group id shown in the row and index holds its adapter position, because
     * GroupListAdapter passes the id first and the adapter position second.
     */
    public final int position;
    public final int index;

    public GroupFocusListener(GroupListAdapter adapter, GroupViewHolder holder, int position, int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        boolean logEnabled = ConfigUtils.logEnabled;
        // The row's context is cast to Spark to read the current focus for the log, so this
        // listener must only be used inside a Spark activity.
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + view + StringDecoder.decode("", "") + ((Spark)this.holder.itemView.getContext()).getCurrentFocus());
        if(this.adapter.focusEnabled) {
            view.setSelected(hasFocus);
            if(hasFocus) {
                this.adapter.selectView(this.position, view);
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + view);
            }

            if(this.index < this.adapter.groupIds.size()) {
                this.adapter.focusCallback.onFocusChanged(view, hasFocus);
            }

        }
    }
}
