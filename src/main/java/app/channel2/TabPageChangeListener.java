/*
 * Finishes a pending jump to a saved tab once the pager selects that page. This happens when
 * pendingSelect is set and the selected position equals menuState.selectedIndex. The page's
 * fragment is then looked up by a tag ending in that index and shown. If the fragment is not
 * attached yet, the tab is selected and a ProgressTicker retries after 500 ms.
 */
package app.channel2;

import androidx.viewpager2.widget.ViewPager2;

import app.programs.ProgramListFragment;
import app.task.ProgressTicker;
import strings.StringDecoder;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ChannelFragment fragment;

    public TabPageChangeListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageSelected(int position) {
        // Show the pending page once the pager reaches it
        if(fragment.pendingSelect){
            if(position == fragment.menuState.selectedIndex) {
                String tag = StringDecoder.decode("", "") + fragment.menuState.selectedIndex;
                ProgramListFragment page = (ProgramListFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
                if (page != null) {
                    fragment.showPage(tag);
                } else {
                    fragment.handler.postDelayed(new ProgressTicker(this, 21, tag), 500);
                    // Page not there yet: retry later and select its tab now
                    fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(position), true);
                }
                // Cleared on both paths, so the jump runs once, while selecting any other position
                // leaves it pending.
                fragment.pendingSelect = false;
            }
        }
    }
}
