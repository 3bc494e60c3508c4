/*
 * Bundles what one list page needs so it can be passed around as one object, and builds the page's
 * episode adapter on request.
 */
package app.adapter;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

import app.channel2.SourceLoader;

/**
 * The data of one list page: the items, how many columns show them, the title they belong to, the
 * callback its rows hand keys and focus to, and the loader that fills the page's list.
 */
public final class SpeedSampler {
    public int spanCount;
    public ArrayList items = new ArrayList();
    public ChannelBean channel;
    public AdapterCallback callback;
    public SourceLoader loader;

    /** The episode list of this page, filled and joined by the loader. */
    public final MenuTab createAdapter() {
        EpisodeAdapter adapter = new EpisodeAdapter();
        // The new adapter is handed to the loader before it is returned, so loader must be set
        // before createAdapter is called.
        loader.load(adapter);
        return adapter;
    }
}
