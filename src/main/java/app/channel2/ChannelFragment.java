/*
 * Shows one VOD title's series page and keeps the activity-wide MenuState in step with it. The
 * owner calls showChannel, which only stores the title until the view exists; then showChannel or
 * onViewCreated calls bind. bind fills in the name and rating, makes the title the current video,
 * and rebuilds the season pager and its tab mediator. The play and resume buttons choose their
 * click handler from playable and the title's sources at click time. Posts on handler are dropped
 * whenever the pager is rebuilt or the view is destroyed.
 */
package app.channel2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pptv.android.tv.R;

import org.bitspark.android.beans.ChannelBean;

import app.adapter.RatingAdapter;
import app.menu.MenuState;
import app.programs.ProgramListFragment;
import views.ViewUtil;

/**
 * The series page of a VOD title: name, rating stars, play (first episode) and resume (current episode),
 * and one page of episodes per season under the season tabs. The title becomes the current video; when
 * its current episode is in a later season, that season's page is shown ({@code pendingSelect}).
 */
public class ChannelFragment extends Fragment {
    public MenuState menuState;
    public ChannelBean channel;
    /** False once the service's info said the title cannot be played. */
    public boolean playable = true;
    public TextView titleView;
    public RecyclerView ratingList;
    public final RatingAdapter ratingAdapter = new RatingAdapter();
    public View playButton;
    public View resumeButton;
    public TabLayout tabLayout;
    public ViewPager2 pager;
    public TabLayoutMediator mediator;
    public boolean pendingSelect = false;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the current video, current source and selected index are
        // shared with other fragments of that activity.
        menuState = new ViewModelProvider(requireActivity()).get(MenuState.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vod_detail, container, false);
        titleView = root.findViewById(R.id.vod_detail_title);
        ratingList = root.findViewById(R.id.vod_detail_rating);
        playButton = root.findViewById(R.id.vod_detail_play);
        resumeButton = root.findViewById(R.id.vod_detail_resume);
        tabLayout = root.findViewById(R.id.vod_detail_tabs);
        pager = root.findViewById(R.id.vod_detail_pager);
        ratingList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratingList.setAdapter(ratingAdapter);
        pager.registerOnPageChangeCallback(new TabPageChangeListener(this));
        // Decided at each click, so a later playable update from the service's info applies
        // without rebinding. A playable title with at least one source plays directly; otherwise
        // SourceClickListener kind 1 handles the click.
        playButton.setOnClickListener(v -> (playable && channel.getSources() != null && !channel.getSources().isEmpty()
                ? new PlaySourceClickListener(this, channel) : new SourceClickListener(this, 1)).onClick(v));
        // Resume uses SourceClickListener kind 0 when playable and kind 1 otherwise.
        resumeButton.setOnClickListener(v -> new SourceClickListener(this, playable ? 0 : 1).onClick(v));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds a title that was given before the view existed.
        if (channel != null) {
            bind();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops posted work and detaches the mediator, so neither touches the destroyed tab layout
        // and pager.
        handler.removeCallbacksAndMessages(null);
        if (mediator != null) {
            mediator.detach();
            mediator = null;
        }
        super.onDestroyView();
    }

    public final void showChannel(ChannelBean channel) {
        this.channel = channel;
        // Every new title starts as playable; ChannelInfoCallback may set it to false later.
        this.playable = true;
        if (getView() != null) {
            bind();
        }
    }

    public final void bind() {
        titleView.setText(channel.getName().getInit());
        ratingAdapter.rating = channel.getRating();
        ratingAdapter.notifyDataSetChanged();
        // setCurrentVideo is called only when the chid differs, so reopening the current title
        // does not set it again.
        if (menuState.currentVideo == null || menuState.currentVideo.getChid() != channel.getChid()) {
            menuState.setCurrentVideo(channel);
        }
        int seasons = channel.getSeasonCount();
        // The previous mediator is detached before the pager gets a new adapter and a new mediator
        // is attached.
        if (mediator != null) {
            mediator.detach();
        }
        handler.removeCallbacksAndMessages(null);
        pager.setAdapter(new ChannelPagerAdapter(this, requireActivity(), channel, pager, seasons));
        // Tabs are numbered from 1: position 0 reads as season 1.
        mediator = new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(getString(R.string.vod_season, position + 1)));
        mediator.attach();
        ChannelBean.SourcesBean current = menuState.currentSource;
        // Converts the current source's season to a 0-based page. Season 3 gives 2; no source, or
        // a season of 0 or less, gives 0.
        menuState.selectedIndex = current == null ? 0 : Math.max(0, current.getSeason() - 1);
        // A jump is needed only for a later season that the title actually has. For example, with
        // 3 seasons, current season 5 gives index 4, which is not below 3, so the pager stays on
        // its first page.
        pendingSelect = menuState.selectedIndex > 0 && menuState.selectedIndex < seasons;
        if (pendingSelect) {
            pager.setCurrentItem(menuState.selectedIndex, false);
        }
    }

    /** The season page with this tag exists: its tab is chosen and its list shows the current episode. */
    public final void showPage(String tag) {
        // The tab index comes from bind's selectedIndex; an out-of-range index gives a null tab
        // and no selection.
        TabLayout.Tab tab = tabLayout.getTabAt(menuState.selectedIndex);
        if (tab != null) {
            tabLayout.selectTab(tab);
        }
        // Looked up by tag in the activity's fragment manager.
        ProgramListFragment page = (ProgramListFragment) requireActivity().getSupportFragmentManager().findFragmentByTag(tag);
        if (page != null) {
            page.scrollToSelected();
        }
    }

    public final void focusPlay() {
        ViewUtil.focus(playButton);
    }
}
