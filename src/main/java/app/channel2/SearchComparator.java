/*
 * Orders channels by ascending sid and breaks ties by name, compared without regard to case.
 */
package app.channel2;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/** Search results by channel number, then by name. */
public final class SearchComparator implements Comparator<ChannelBean> {
    @Override
    public int compare(ChannelBean a, ChannelBean b) {
        if (a.getSid() != b.getSid()) {
            return Integer.compare(a.getSid(), b.getSid());
        }
        return nameOf(a).compareToIgnoreCase(nameOf(b));
    }

    /**
     * A missing name or a missing init counts as empty text, so that channel sorts first among
     * channels with the same sid.
     */
    private static String nameOf(ChannelBean channel) {
        return channel.getName() == null || channel.getName().getInit() == null ? "" : channel.getName().getInit();
    }
}
