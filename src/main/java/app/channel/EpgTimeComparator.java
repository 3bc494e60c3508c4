/*
 * Sorts programmes by ascending getTime. Long.compare avoids the overflow that subtracting two
 * longs and casting to int could give.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.EpgBeans;

/** Programmes by start time. */
public final class EpgTimeComparator implements Comparator<EpgBeans.EpgBean> {
    @Override
    public int compare(EpgBeans.EpgBean a, EpgBeans.EpgBean b) {
        return Long.compare(a.getTime(), b.getTime());
    }
}
