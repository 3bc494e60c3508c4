/*
 * Makes touch input update the live page's focus state the way key navigation does, so later keys
 * act on the touched list.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.player.PlayType;

/** A touch on a live row puts the page's focus handling on its list. Kind 1: a channel row; 2: a group row. */
public final class GroupTouchListener implements View.OnTouchListener {
    public final int position;
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public GroupTouchListener(int position, int kind, RecyclerView.Adapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first event of a gesture switches state. Returning false leaves the touch to
        // the row's normal click and focus handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any kind other than 1 is treated as a group row and casts the adapter to
            // GroupListAdapter.
            switch (this.kind) {
                case 1:
                    ((MyChannelAdapter) this.adapter).presenter.channelFragment.setFocusState(PlayType.CHANNELS);
                    break;
                default:
                    ((GroupListAdapter) this.adapter).focusCallback.channelFragment.setFocusState(PlayType.GROUPS);
                    break;
            }
        }
        return false;
    }
}
