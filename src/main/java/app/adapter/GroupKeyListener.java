/*
 * Sends a row's key events to whoever handles keys for that list, picked by kind through a cast of
 * the stored adapter. The boolean returned tells Android whether the key was consumed. Anything
 * unconsumed goes on to default focus search.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.channel2.LiveChannelFragment;

/**
 * Keys on a list row. Kinds 1 and 2: a brand tile hands them to its adapter's key listener; 3: a live channel row
 * and 4: a live group row hand them to the live page (up from the first group goes to the search box).
 */
public final class GroupKeyListener implements View.OnKeyListener {
    public final int position;
    public final int kind;
    public final RecyclerView.Adapter adapter;

    public GroupKeyListener(int position, int kind, RecyclerView.Adapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int code, KeyEvent event) {
        switch (this.kind) {
            case 1:
            case 2: {
                BrandAdapter brandAdapter = (BrandAdapter) this.adapter;
                // With no key listener set, the key is left unhandled, so default focus movement
                // applies.
                return brandAdapter.keyListener != null && brandAdapter.keyListener.onKey(view, code, event);
            }
            case 3:
                return ((MyChannelAdapter) this.adapter).presenter.channelFragment.onKey(view, code, event);
            default: {
                LiveChannelFragment fragment = ((GroupListAdapter) this.adapter).focusCallback.channelFragment;
                // Up from the first group row is always consumed. The press moves focus to the
                // search box, and the release is swallowed too so the fragment never sees half the
                // stroke.
                if (this.position == 0 && code == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        fragment.searchEdit.requestFocus();
                    }
                    return true;
                }
                // Every other key on a group row, and every key on rows of any unlisted kind, is
                // decided by the fragment.
                return fragment.onKey(view, code, event);
            }
        }
    }
}
