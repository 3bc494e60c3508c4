/*
 * Click handler for a VodGroupAdapter row. It moves the adapter's selected and current position to
 * the clicked row and refreshes the old and new rows. For a group marked restrictedAccess it then
 * posts message 3 with the group position to AppFlags.handler if access is already unlocked, or
 * opens an UnlockDialog whose LockDialogListener unlocks and posts the message.
 */
package app.adapter;

import android.os.Message;
import android.view.View;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;

import app.channel2.AppFlags;
import app.dialog.UnlockDialog;
import strings.StringDecoder;

public final class GroupClickListener implements View.OnClickListener {
    public final int position;
    public final VodGroupAdapter adapter;
    public final VodGroupViewHolder holder;

    public GroupClickListener(VodGroupAdapter adapter, int pos, VodGroupViewHolder holder2) {
        this.adapter = adapter;
        this.position = pos;
        this.holder = holder2;
    }

    @Override
    public final void onClick(View view) {
        String t = StringDecoder.decode("", "");
        String t2 = StringDecoder.decode("", "");
        t2 = t2 + this.adapter.recyclerView.getChildLayoutPosition(view);
        t2 = t2 + StringDecoder.decode("", "");
        boolean debug = ConfigUtils.debug;
        Log.i(t, t2);
        // The old current row is refreshed before currentPosition is overwritten, so its highlight
        // is redrawn.
        this.adapter.notifyItemChanged(this.adapter.currentPosition);
        // Taken from the clicked view's layout position rather than the captured position field.
        this.adapter.selectedPosition = this.adapter.recyclerView.getChildLayoutPosition(view);
        // The assignment sits inside the call: currentPosition becomes the clicked row and that
        // row is refreshed, so moving from row 1 to row 4 refreshes 1 and then 4.
        this.adapter.notifyItemChanged(this.adapter.currentPosition = this.adapter.recyclerView.getChildLayoutPosition(view));
        // The group is looked up by the captured position; unrestricted groups stop after the
        // highlight update.
        if (((Group) this.adapter.groups.get(this.position)).restrictedAccess) {
            if (Spark.accessUnlocked) {
                this.adapter.notifyItemChanged(this.adapter.currentPosition);
                this.holder.lockIcon.setImageResource(R.mipmap.group_type_lock_1);
                // Any queued message 3 is dropped first, so only this latest group request stays
                // pending.
                AppFlags.handler.removeMessages(3);
                // arg1 carries the group position; obj is left unset on this path.
                Message message = Message.obtain(AppFlags.handler, 3, this.position, 0);
                AppFlags.handler.sendMessage(message);
            } else {
                UnlockDialog h = new UnlockDialog(this.adapter.activity);
                h.listener = new LockDialogListener(this.adapter, this.holder, this.position, 0);
                h.create().show();
            }
        }
    }
}
