/*
 * Keeps the focus on the selected row of a list while the selection moves.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

/** The project's merged item-selected listener. Kind 2: the live page's EPG list moves the focus with its selection. */
public final class EpgItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public EpgItemSelectedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Acts only while the list already holds the focus, so a selection set by code elsewhere
        // never pulls the focus in, and a row that already has the focus is left alone.
        if (view != null && parent.hasFocus() && !view.hasFocus()) {
            view.requestFocus();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
