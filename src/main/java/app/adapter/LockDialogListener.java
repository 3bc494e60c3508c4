/*
 * Dialog button handler shared by two unlock flows, picked by action. Action 0 expects a
 * VodGroupAdapter owner and a VodGroupViewHolder view: it sets Spark.accessUnlocked, swaps the
 * lock icon, refreshes the current row and posts message 3 with the group index and its url. Any
 * other action expects a FocusCallback and a View: it sets Spark.parentalUnlocked, asks the
 * channel fragment to send its selection message, focuses the view and refreshes row index in the
 * fragment's group adapter.
 */
package app.adapter;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;

import com.pptv.android.tv.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;

import app.channel2.AppFlags;
import app.channel2.FocusCallback;
import views.ViewUtil;

public final class LockDialogListener implements DialogInterface.OnClickListener {
    /**
     * Kept as Object so one class serves both flows; the casts in onClick need owner and view to
     * match action.
     */
    public final Object owner;
    public final Object view;
    public final int index;
    public final int action;

    public LockDialogListener(Object owner, Object view, int index, int action) {
        this.action = action;
        this.owner = owner;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action)
        {
        case 0:
        Spark.accessUnlocked = true;
        ((VodGroupViewHolder) this.view).lockIcon.setImageResource(R.mipmap.group_type_lock_0);
        VodGroupAdapter channelGroupAdapter = (VodGroupAdapter) this.owner;
        channelGroupAdapter.notifyItemChanged(channelGroupAdapter.currentPosition);
        // Queued message 3 is removed first, so the request sent below is the only one pending.
        AppFlags.handler.removeMessages(3);
        Message message = Message.obtain(AppFlags.handler, 3, index, 0);
        String channelUrl = ((Group) channelGroupAdapter.groups.get(index)).url;
        message.obj = channelUrl;
        AppFlags.handler.sendMessage(message);
        return;
        default:
        Spark.parentalUnlocked = true;
        FocusCallback callback = (FocusCallback) this.owner;
        callback.channelFragment.sendSelectionMessage();
        ViewUtil.focus((View) this.view);
        callback.channelFragment.groupAdapter.notifyItemChanged(index);
        return;
        }
    }
}
