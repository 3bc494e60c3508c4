/*
 * A RadioGroup whose refresh pass restyles its tabs, making the checked tab bold and the others
 * normal. Nothing here calls refresh when the checked tab changes, so the caller has to run it
 * after each change.
 */
package pager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The main menu's tab bar: the checked tab is drawn bold. */
public final class TabGroup extends RadioGroup {
    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            // Children that are not RadioButtons are skipped. A null typeface keeps the default
            // family and applies only the chosen style.
            if (getChildAt(i) instanceof RadioButton) {
                RadioButton tab = (RadioButton) getChildAt(i);
                tab.setTypeface(null, tab.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
