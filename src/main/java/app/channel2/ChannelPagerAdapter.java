/*
 * Supplies ViewPager2 with one program-list page per season of a channel. Each page gets a fresh
 * ProgramListFragment. Its arguments carry the 1-based season number, and its pageData holds that
 * season's sources with a span count of 7. The pageData also holds an item callback and a
 * SourceLoader, both of which refer back to this adapter.
 */
package app.channel2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mars.xlog.Log;

import app.adapter.AdapterCallback;
import app.adapter.SpeedSampler;
import app.programs.ProgramListFragment;
import strings.StringDecoder;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;

public final class ChannelPagerAdapter extends FragmentStateAdapter {
    /**
     * Fixed at construction; the pager never shows more pages than this.
     */
    public final int itemCount;
    public final ChannelFragment host;
    public final ChannelBean channel;
    public final ViewPager2 pager;

    public ChannelPagerAdapter(ChannelFragment host, @NonNull FragmentActivity fragmentActivity, @NonNull ChannelBean channel,
                               @NonNull ViewPager2 pager, int itemCount) {
        super(fragmentActivity);
        this.host = host;
        this.channel = channel;
        this.pager = pager;
        this.itemCount = itemCount;
    }

    @Override
    public Fragment createFragment(int position) {
        // Return a NEW fragment instance in createFragment(int)
        SpeedSampler sourcePageData;
        try {
            // Set up the page data for the season's source items
            sourcePageData = new SpeedSampler();
            sourcePageData.spanCount = 7;
            sourcePageData.items = new ArrayList<>();
            sourcePageData.channel = channel;

            // Add the sources of this season
            sourcePageData.items.addAll(channel.getSeasonSources(position + 1));

            sourcePageData.callback = new AdapterCallback(4, this);
            sourcePageData.loader = new SourceLoader(this, sourcePageData);

        } catch (Exception e) {
            Log.i(StringDecoder.decode("", ""), e.toString());
            // If building the page data throws, the error is logged and null is returned instead
            // of a fragment.
            return null;
        }

        ProgramListFragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putInt(ProgramListFragment.ARG_SEASON, position + 1);
        fragment.setArguments(args);

        fragment.pageData = sourcePageData;
        return fragment;
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every id stays within 0 to itemCount-1 and the adapter's default
        // item tracking recognises each page.
        return position;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
