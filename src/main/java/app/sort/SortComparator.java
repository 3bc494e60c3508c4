/*
 * Sorts GroupBeanModel objects by ascending group_id. Integer.compare avoids the overflow a
 * subtraction could hit, and any other element type throws ClassCastException.
 */
package app.sort;

import java.util.Comparator;

import org.bitspark.android.beans.GroupBeanModel;

/** Kind 4: VOD groups (GroupBeanModel) by id. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((GroupBeanModel) a).group_id, ((GroupBeanModel) b).group_id);
    }
}
