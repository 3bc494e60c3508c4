/*
 * Base adapter that keeps a selected row and a pending row, and moves the selection with
 * moveSelection. When attached, it stores the RecyclerView and installs key, long-click, click and
 * focus listeners that receive this adapter. moveSelection scrolls through the stored view, so it
 * needs the adapter to be attached before an in-range move.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListFocusChangeListener;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import org.bitspark.android.Constants;
import org.bitspark.android.utils.ConfigUtils;

public abstract class SelectableAdapter2 extends RecyclerView.Adapter {

    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Every constructor call resets this shared static counter to 0.
     */
    public static int instanceCount = 0;
    public final Constants.VIDEO_TYPE videoType;

    public int selectedPosition = 0;
    /**
     * -1 means no pending move. HistoryAdapter draws the selected row as focused only when this is
     * non-negative.
     */
    public int pendingPosition = -1;
    public RecyclerView recyclerView;

    public SelectableAdapter2(Constants.VIDEO_TYPE type) {
        this.videoType = type;
        instanceCount = 0;
    }

    /**
     * With selection 2 and direction -1, pending becomes 1: rows 2 and 1 are redrawn, row 1 is
     * selected and scrolled to, and true is returned. From row 0 upward, pending becomes -1, row 0
     * is redrawn without focus, and false is returned. Past the last row, the selection stays and
     * true is returned.
     */
    public static boolean moveSelection(SelectableAdapter2 adapter, int direction) {
        adapter.pendingPosition = adapter.selectedPosition + direction;
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(TAG, StringDecoder.decode("", "")+adapter.selectedPosition+
                StringDecoder.decode("", "")+adapter.pendingPosition);
        if(adapter.pendingPosition < 0) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            return false;
        } else if(adapter.pendingPosition >= 0 && adapter.pendingPosition < adapter.getItemCount()) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = adapter.pendingPosition;
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.recyclerView.scrollToPosition(adapter.selectedPosition);
            return true;
        } else if (adapter.pendingPosition < adapter.getItemCount()) {
            return false;
        }
        return true;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A change duration of 0 makes notifyItemChanged redraw rows at once, with no cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // This method is final, so every subclass gets this listener wiring when it is attached.
        recyclerView.setOnKeyListener(new RecyclerKeyListener(SelectableAdapter2.this, 2, recyclerView));
        recyclerView.setOnLongClickListener(new GroupLongClickListener(SelectableAdapter2.this, 1));
        recyclerView.setOnClickListener(new androidx.appcompat.app.ListClickListener(11, SelectableAdapter2.this));
        recyclerView.setOnFocusChangeListener(new ListFocusChangeListener(4, SelectableAdapter2.this));
    }
}
