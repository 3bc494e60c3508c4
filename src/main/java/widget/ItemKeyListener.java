/*
 * For a SettingBean item, D-pad RIGHT is consumed on both press and release but clicks only on the
 * press, giving one click per stroke. Any other key or item returns false.
 */
package widget;

import android.view.KeyEvent;
import android.view.View;

import org.bitspark.android.beans.SettingBean;

public final class ItemKeyListener implements View.OnKeyListener {
    public final Object item;

    public ItemKeyListener(Object item) {
        this.item = item;
    }

    // right on a setting of the main page opens it, as OK does
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.item instanceof SettingBean) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                view.performClick();
            }
            return true;
        }
        return false;
    }
}
