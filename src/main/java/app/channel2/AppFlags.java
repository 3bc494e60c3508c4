/*
 * Runs the VOD page as a fragment driven by message codes on a static main-looper handler.
 * Creating the view posts 1, which binds the categories; the category and group adapters, which
 * are given the handler, carry the user's choice on to steps 2 and 3. The title adapter's result
 * returns through onTitlesLoaded, which refills the shared dataCache and shows its first page.
 * Paging, the search box and the series-page overlay all read the same channelAdapter and
 * dataCache, so each new loadTitles supersedes the previous group. filterMode, compactLayout and
 * selectedView are static and shared through the class.
 */
package app.channel2;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.media3.common.PageAction;
import androidx.mediarouter.app.PageHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import app.adapter.ChannelListAdapter;
import app.adapter.GroupL1Adapter;
import app.adapter.PageScroller;
import app.adapter.SpeedSampler;
import app.adapter.VodGroupAdapter;
import app.channel.GroupCache;
import app.player.PlayType;
import app.player.PlayerConfig;
import strings.StringDecoder;
import views.ViewUtil;

/**
 * The VOD page: categories (menuList), the groups of the chosen category (defaultList, or compactList when
 * there is only one category), the titles of the chosen group (gridView, shown a few rows at a time), a
 * search box over the titles (filterView, opened by moreView) and the series page of a clicked title
 * (detailView). Its handler (kind 2) runs the loading steps: 1 page, 2 groups, 3 titles.
 */
public class AppFlags extends Fragment {
    public static final String TAG = StringDecoder.decode("", "");
    public static final String logTag = StringDecoder.decode("", "");
    /** Rows of titles added to the grid at a time. */
    public static final int PAGE_ROWS = 4;
    /**
     * There is one handler for the class: every constructor call replaces it, so new messages
     * reach the most recently constructed page.
     */
    public static PageHandler handler;
    public static PlayType playType = PlayType.NONE;
    public static View selectedView;
    public static boolean hideGroups = false;
    public static boolean compactLayout = false;
    public static boolean filterMode = false;
    /** All titles of the chosen group; the grid shows them a page at a time. */
    public static final SpeedSampler dataCache = new SpeedSampler();

    public ChannelFragment seriesPage;
    public final HashMap<String, Boolean> requestCache = new HashMap<>();
    public boolean loading = false;
    public int categoryPosition = 0;
    public GroupL1Adapter menuAdapter;
    public VodGroupAdapter groupAdapter;
    public ChannelListAdapter channelAdapter;
    public RecyclerView menuList;
    public RecyclerView compactList;
    public RecyclerView defaultList;
    public RecyclerView listView;
    public VerticalGridView gridView;
    public PageScroller pageScroller;
    public View detailView;
    public View moreView;
    public EditText filterView;
    public boolean detailShown = false;
    /**
     * Enabled only while the series page is shown; while it is disabled, the dispatcher passes
     * Back on to other callbacks.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            hideDetail();
        }
    };

    static {
        // Five titles per row. Both the grid's column count and the page size (5 × PAGE_ROWS = 20
        // titles) read this value.
        dataCache.spanCount = 5;
    }

    public AppFlags() {
        handler = new PageHandler(this, Looper.getMainLooper(), 2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vod, container, false);
        menuList = root.findViewById(R.id.vod_menu_list);
        compactList = root.findViewById(R.id.vod_compact_list);
        defaultList = root.findViewById(R.id.vod_group_list);
        gridView = root.findViewById(R.id.vod_grid);
        moreView = root.findViewById(R.id.vod_more);
        filterView = root.findViewById(R.id.vod_filter);
        detailView = root.findViewById(R.id.vod_detail);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        compactList.setLayoutManager(new LinearLayoutManager(getContext()));
        defaultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        gridView.setNumColumns(dataCache.spanCount);
        // defaultList is showGroups' target until loadPage picks the list that fits the layout.
        listView = defaultList;
        pageScroller = new PageScroller(gridView);
        moreView.setOnClickListener(v -> showFilter());
        filterView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing filters only while the search is open and a group's titles are loaded.
                if (filterMode && channelAdapter != null) {
                    channelAdapter.getFilter().filter(s);
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        // Step 1 is posted, not called, so it runs on the main looper after onViewCreated has
        // returned.
        handler.sendEmptyMessage(1);
    }

    /** 1: the categories of the groups list; the chosen one shows its groups once bound. */
    public final void loadPage() {
        // Nothing can be shown until the grid exists and the category cache holds at least one
        // category. The step is dropped here, not retried.
        if (gridView == null || GroupCache.groupL1ById == null || GroupCache.groupL1ById.size() == 0) {
            return;
        }
        // Stays true until showTitles ends the load.
        loading = true;
        // With exactly one category, the menu is hidden and that category's groups go into the
        // vertical compactList instead of the horizontal defaultList.
        compactLayout = GroupCache.groupL1ById.size() == 1;
        menuList.setVisibility(compactLayout ? View.GONE : View.VISIBLE);
        compactList.setVisibility(compactLayout ? View.VISIBLE : View.GONE);
        defaultList.setVisibility(compactLayout ? View.GONE : View.VISIBLE);
        listView = compactLayout ? compactList : defaultList;
        // Clamps a remembered position after the category count shrinks. For example, position 4
        // with 3 categories becomes 2.
        categoryPosition = Math.min(categoryPosition, GroupCache.groupL1ById.size() - 1);
        menuAdapter = new GroupL1Adapter(GroupCache.groupL1ById, requireActivity(), handler);
        menuAdapter.activePosition = categoryPosition;
        menuAdapter.requestedPosition = -1;
        menuList.setAdapter(menuAdapter);
        if (compactLayout) {
            // With no menu to choose from, the single category's groups are shown at once.
            showGroups(GroupCache.groupL1ById.valueAt(0).groups);
        }
    }

    /** 2: the groups of a category; the chosen one loads its titles once bound. */
    public final void showGroups(HashSet<Integer> ids) {
        if (listView == null) {
            return;
        }
        // In the compact layout the menu is hidden, so its active position is not copied.
        if (menuAdapter != null && !compactLayout) {
            categoryPosition = menuAdapter.activePosition;
        }
        // Ids with no entry in groupsById are skipped. The SparseArray orders the groups by
        // ascending id, not by the set's iteration order.
        SparseArray<Group> groups = new SparseArray<>();
        for (Integer id : ids) {
            Group group = GroupCache.groupsById.get(id);
            if (group != null) {
                groups.put(id, group);
            }
        }
        // The previous group adapter's pending action carries over to the new one, so it still
        // runs once titles finish loading (showTitles calls runPendingAction).
        Runnable pending = groupAdapter == null ? null : groupAdapter.pendingAction;
        groupAdapter = new VodGroupAdapter(groups, requireActivity(), handler);
        groupAdapter.pendingAction = pending;
        groupAdapter.selectedPosition = -1;
        listView.setAdapter(groupAdapter);
        // A category with no known groups clears the grid and ends loading at once, since no group
        // will ever ask for titles.
        if (groups.size() == 0) {
            showTitles(null);
        }
    }

    /** 3: the titles of a group (a restricted one only once unlocked), from its url or what it holds. */
    public final void loadTitles(int groupId, String url) {
        if (gridView == null) {
            return;
        }
        Group group = GroupCache.groupsById == null ? null : GroupCache.groupsById.get(groupId);
        // A restricted group shows an empty grid until Spark.accessUnlocked is set.
        if (group != null && group.restrictedAccess && !Spark.accessUnlocked) {
            showTitles(null);
            return;
        }
        // An explicit url wins. Otherwise the group's own url is used; for an unknown group the
        // url stays null.
        if (url == null && group != null) {
            url = group.url;
        }
        loading = true;
        // Cancels the previous group's load, and onTitlesLoaded also ignores any adapter that is
        // no longer current.
        if (channelAdapter != null) {
            channelAdapter.loadTask.cancel(true);
        }
        // The search is closed without re-showing the old titles, because they are about to be
        // replaced.
        closeFilter();
        channelAdapter = new ChannelListAdapter(url, requireActivity(), groupId);
        // A single PageAction object serves as both the adapter's filter and its page action.
        channelAdapter.filter = channelAdapter.pageAction = new PageAction(17, this);
        gridView.setAdapter(channelAdapter);
        pageScroller.offset = 0;
    }

    /** The titles of a group arrived: the grid shows their first page. */
    public final void onTitlesLoaded(ChannelListAdapter adapter, List titles) {
        // Results from a replaced adapter are dropped.
        if (adapter != channelAdapter) {
            return;
        }
        // dataCache is replaced, not merged, so it only ever holds the current group's titles.
        dataCache.items.clear();
        dataCache.items.addAll(titles);
        showTitles(adapter);
    }

    /**
     * A null adapter clears the grid, the cached titles and the current adapter. A non-null
     * adapter is given the first page. In both cases loading ends and the group adapter's pending
     * action runs.
     */
    public final void showTitles(ChannelListAdapter adapter) {
        if (adapter == null) {
            if (channelAdapter != null) {
                channelAdapter.loadTask.cancel(true);
            }
            channelAdapter = null;
            dataCache.items.clear();
            gridView.setAdapter(null);
        } else {
            adapter.channels.clear();
            // The first page holds at most spanCount × PAGE_ROWS = 20 titles. For example, 7
            // titles show all 7, and 45 titles show the first 20.
            adapter.channels.addAll(dataCache.items.subList(0, Math.min(dataCache.items.size(), dataCache.spanCount * PAGE_ROWS)));
            adapter.notifyDataSetChanged();
        }
        loading = false;
        if (groupAdapter != null) {
            groupAdapter.runPendingAction();
        }
    }

    /** 121: the next rows of the group's titles. */
    public final void loadMore() {
        // Paging does nothing during a search or before a group's titles are loaded.
        if (channelAdapter == null || filterMode) {
            return;
        }
        // The adapter's list length marks how far dataCache has been shown. For example, with 20
        // of 45 shown, from = 20 and to = min(45, 40) = 40; the next call adds 40 to 45; after
        // that to <= from and the call returns.
        int from = channelAdapter.channels.size();
        int to = Math.min(dataCache.items.size(), from + dataCache.spanCount * PAGE_ROWS);
        if (to <= from) {
            return;
        }
        channelAdapter.channels.addAll(dataCache.items.subList(from, to));
        // A range insert keeps the rows already shown and does not rebind the whole grid.
        channelAdapter.notifyItemRangeInserted(from, to - from);
    }

    public final void selectCategory(int position) {
        categoryPosition = position;
    }

    /** 131: the category with this id (a brand's group) is shown. */
    public final void selectPage(int page) {
        hideDetail();
        // page is a category id, not a position. indexOfKey turns it into the menu position, and
        // an unknown id changes nothing.
        int index = GroupCache.groupL1ById == null ? -1 : GroupCache.groupL1ById.indexOfKey(page);
        if (index >= 0) {
            selectCategory(index);
            ((Spark) requireActivity()).viewPager.switchPage(PlayerConfig.ERROR_UNKNOWN, false);
            // Step 1 rebuilds the menu at the new position.
            handler.sendEmptyMessage(1);
        }
    }

    /** A title was clicked: its series page is shown. */
    public final void showDetail(int position) {
        // Assumes the grid's list holds ChannelBeans at this position.
        ChannelBean channel = (ChannelBean) channelAdapter.channels.get(position);
        // One series page is created on first use and reused for every title.
        if (seriesPage == null) {
            seriesPage = new ChannelFragment();
        }
        detailShown = true;
        detailView.setVisibility(View.VISIBLE);
        backCallback.setEnabled(true);
        // Before the fragment is added, showChannel only stores the title; binding happens once
        // the fragment's view is created.
        seriesPage.showChannel(channel);
        if (!seriesPage.isAdded()) {
            // commitNow creates the page's view before focusPlay runs, so the play button exists
            // to take focus.
            getChildFragmentManager().beginTransaction().replace(R.id.vod_detail, seriesPage).commitNow();
        }
        seriesPage.focusPlay();
    }

    public final void hideDetail() {
        if (!detailShown) {
            return;
        }
        detailShown = false;
        // Stops the series page's posted work, which would otherwise run on a hidden page.
        seriesPage.handler.removeCallbacksAndMessages(null);
        detailView.setVisibility(View.GONE);
        backCallback.setEnabled(false);
        // Focus returns to the view remembered in selectedView.
        ViewUtil.focus(selectedView);
    }

    public final void showFilter() {
        filterMode = true;
        filterView.setVisibility(View.VISIBLE);
        ViewUtil.focus(filterView);
    }

    /** Leaves the search: the grid shows the group's titles again. */
    public final void hideFilter() {
        // The first page is shown again only when the search was actually open and a group is
        // loaded.
        if (closeFilter() && channelAdapter != null) {
            showTitles(channelAdapter);
        }
    }

    /** Empties and hides the search box; true when it was open. */
    public final boolean closeFilter() {
        if (!filterMode) {
            return false;
        }
        // filterMode is cleared before the text is emptied, so the text watcher does not filter on
        // the empty text.
        filterMode = false;
        filterView.setText("");
        filterView.setVisibility(View.GONE);
        return true;
    }

    /** 22: the groups were built again: the page starts over from its first category. */
    public final void resetFilter() {
        hideFilter();
        hideDetail();
        categoryPosition = 0;
        // Emptying dataCache leaves loadMore nothing stale to page until new titles arrive.
        dataCache.items.clear();
        handler.sendEmptyMessage(1);
    }
}
