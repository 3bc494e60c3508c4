/*
 * Moves a selection-driven list's chosen row with up and down presses, while the list itself keeps
 * focus.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Kind 2: up and down on a list that keeps the focus itself move its selection (the history list). */
public final class RecyclerKeyListener implements View.OnKeyListener {
    public final SelectableAdapter2 adapter;
    public final int kind;
    public final RecyclerView recyclerView;

    public RecyclerKeyListener(SelectableAdapter2 adapter, int kind, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Releases are never handled, so each stroke moves the selection once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // moveSelection's result is returned as whether the key was consumed; other keys,
                // such as left and right, are left to default handling.
                return SelectableAdapter2.moveSelection(adapter, 1);
            case KeyEvent.KEYCODE_DPAD_UP:
                return SelectableAdapter2.moveSelection(adapter, -1);
            default:
                return false;
        }
    }
}
