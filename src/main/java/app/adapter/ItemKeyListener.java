/*
 * Handles a single key on a row and lets every other key reach the row's default handling.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

/** Kind 0: right on a menu row chooses it, as OK does. */
public final class ItemKeyListener implements View.OnKeyListener {
    public final int kind;

    public ItemKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Both the press and the release of right are consumed, so focus never moves right from
        // the row. Only the press clicks, giving one click per stroke.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                view.performClick();
            }
            return true;
        }
        return false;
    }
}
