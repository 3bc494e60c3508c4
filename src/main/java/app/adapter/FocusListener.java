/*
 * Animates a focused view's size over 150 ms and raises it; the same listener undoes both when
 * focus leaves.
 */
package app.adapter;

import android.view.View;

/** A brand's focus: kind 0 (logo) grows by a tenth, kind 1 (card) by a twentieth, and it is drawn on top. */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Any kind other than 0 gets 1.05, and losing focus always returns to 1.0 whatever the
        // kind.
        float scale = !hasFocus ? 1.0f : kind == 0 ? 1.1f : 1.05f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        view.setElevation(hasFocus ? 8f : 0f);
    }
}
