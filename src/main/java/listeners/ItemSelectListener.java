/*
 * A callback for a chosen option, giving its position and view.
 */
package listeners;

import android.view.View;

public interface ItemSelectListener {
    void onOptionSelected(int position, View view);
}
