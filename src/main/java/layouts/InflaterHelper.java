/*
 * Inflates a layout with the parent's context, so the row gets the list's theme. root and
 * attachToRoot pass straight through.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates a list row with the context of the list it goes into. */
public final class InflaterHelper {

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
