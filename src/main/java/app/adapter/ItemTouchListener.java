/*
 * Lets a touch focus an episode row before the tap is handled.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;

/** Kind 1: touching an episode row gives it the focus first, the click follows as usual. */
public final class ItemTouchListener implements View.OnTouchListener {
    public final MenuTab adapter;
    public final EpisodeViewHolder holder;
    public final int position;
    public final int kind;

    public ItemTouchListener(MenuTab adapter, EpisodeViewHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Focus is requested only when the row lacks it, which runs its focus listener. Returning
        // false lets the tap still reach the row's click listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !view.hasFocus()) {
            view.requestFocus();
        }
        return false;
    }
}
