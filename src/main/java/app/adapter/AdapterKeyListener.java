/*
 * Returns exactly what the adapter's keyListener returns, so that listener alone decides whether a
 * key is consumed.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

/** Kind 0: a row's keys go to its adapter's key listener. */
public final class AdapterKeyListener implements View.OnKeyListener {
    public final int kind;
    public final MenuTab adapter;

    public AdapterKeyListener(int kind, MenuTab adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return adapter.keyListener.onKey(view, keyCode, event);
    }
}
