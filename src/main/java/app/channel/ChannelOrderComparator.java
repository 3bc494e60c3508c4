/*
 * Orders channels and tags by their initial name text, ignoring case. A missing name, or a name
 * with no initial text, sorts as the empty string and so comes before every named item.
 */
package app.channel;

import java.util.Comparator;

import org.bitspark.android.beans.ChannelBean;

/** Channels (ChannelBean) or tags (ChannelBean.TagsBean) in A-Z order of their names. */
public final class ChannelOrderComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return nameOf(a).compareToIgnoreCase(nameOf(b));
    }

    private static String nameOf(Object item) {
        // Any item that is not a ChannelBean is cast to TagsBean, so passing any other type throws
        // ClassCastException.
        ChannelBean.NameBean name = item instanceof ChannelBean ? ((ChannelBean) item).getName() : ((ChannelBean.TagsBean) item).getName();
        return name == null || name.getInit() == null ? "" : name.getInit();
    }
}
