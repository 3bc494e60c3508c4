/*
 * Drives a live-TV menu with three focusable columns (a group grid, a channel grid and an
 * expandable programme guide list) plus a search field. Group data is copied from the static
 * ChannelGroups.groupsByType into allGroups. Once the fragment has started, refreshGroups builds
 * the group adapter and posts message 2 with selectedGroupId on the shared handler. setChannelList
 * fills channelList, builds or reuses the channel adapter, shows the guide for the first channel
 * and posts now/next data (message 142) to Spark.mainHandler. onKey moves focus between the
 * columns by recording the active column in focusState and switching each adapter's focusEnabled
 * flag. Playback starts either through playSource, which puts channels of level 18 or above behind
 * a parental dialog, or through playEpg, which sends message 80 with a programme's playback URL.
 */
package app.channel2;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchTextWatcher;
import androidx.appcompat.widget.RowFocusRunnable;
import androidx.appcompat.widget.ListFocusChangeListener;
import androidx.appcompat.widget.EpgItemSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.mediarouter.app.PageHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.MenuUtils;

import adapter.EpgListAdapter;
import app.adapter.GroupListAdapter;
import app.adapter.MyChannelAdapter;
import app.channel.ChannelGroups;
import app.channel.EpgCache;
import app.channel.ChannelOrderComparator;
import app.dialog.DialogBuilder;
import androidx.lifecycle.ViewModelProvider;
import app.store.ChannelStore;
import app.player.AppInfo;
import app.player.DismissListener;
import app.player.PlayType;
import app.player.PlayerFlags;
import strings.StringDecoder;
import app.widget.ToastHelper;
import views.ViewUtil;
import app.menu.MenuState;

/**
 * Also registered as the key listener for the menu layout and the search field, so onKey sees keys
 * from views across all three columns.
 */
public class LiveChannelFragment extends BaseFragment implements View.OnKeyListener {
    public static final String TAG = StringDecoder.decode("", "");
    /**
     * Passed unchanged into every EpgListAdapter built by showEpgForChannel.
     */
    public final boolean enabled = true;
    /**
     * Set to true by playEpg when a guide entry is picked.
     */
    public boolean epgPlaying = false;
    public GroupListAdapter groupAdapter;
    public MyChannelAdapter channelAdapter;
    public VerticalGridView groupGrid;
    public RelativeLayout menuLayout;
    public VerticalGridView channelGrid;
    public View rootView;
    public ExpandableListView epgList;
    public EpgListAdapter epgAdapter;
    public EditText searchEdit;
    public View searchView;
    /**
     * Static, so the count is shared by all instances for the life of the process; onKey stops
     * showing the group hint toast once it reaches PlayerFlags.MAX_RETRY.
     */
    public static int favHintCount = 0;
    /**
     * Static counter for the restricted-group toast in setChannelList, capped at
     * PlayerFlags.MAX_CONNECTIONS per process.
     */
    public static int restrictedHintCount = 0;
    /**
     * Row of the guide entry last played through playEpg. onKey uses it to return focus to that
     * row when moving right from a channel. showEpgForChannel clears it because each rebuild
     * replaces the guide's views.
     */
    public View lastFocusedEpgView = null;
    public MenuState viewModel;
    /**
     * The column that currently owns focus (GROUPS, CHANNELS or EPG), or null after onKey hands
     * focus to the activity's menu button.
     */
    public PlayType focusState;
    /**
     * Set in onStart; refreshGroups does nothing while it is false.
     */
    public boolean started = false;

    /**
     * Snapshot of ChannelGroups.groupsByType keyed by Integer group id. refreshGroups and
     * toggleFavorite refill it, so it can fall behind the live map between those calls.
     */
    public final HashMap allGroups = new HashMap();
    /**
     * Group id, not a position. -1000 marks search results, -3 makes sortChannelsIfNeeded sort,
     * and -5 is the group whose list toggleFavorite rebuilds after a removal. Only ids above 0 go
     * through the restricted-access checks in setChannelList.
     */
    public int selectedGroupId = 0;
    /**
     * Read once by setChannelList after a non-empty load: 1 plays the first channel, 2 plays the
     * last. The value is then reset to 0.
     */
    public int pendingAction = 0;
    /**
     * Reset to FALSE on every exit of setChannelList and when showGroup finds no channel list.
     */
    public Boolean pendingFlag = Boolean.FALSE;
    /**
     * Static and replaced by each constructor, so sendSelectionMessage posts to the handler of the
     * most recently created instance.
     */
    public static PageHandler handler;
    /**
     * Static chid of the last clicked channel. selectChannel rebuilds the guide only when a click
     * picks a different chid.
     */
    public static int lastChannelId = 0;
    /**
     * Backing list for the channel grid. The first adapter is built with this list; later loads
     * copy its contents into adapter.channels.
     */
    public final ArrayList channelList = new ArrayList();
    public boolean pendingLoad = false;
    /**
     * Stops playSource from stacking a second parental dialog while one is already open.
     */
    public boolean dialogShown = false;

    public LiveChannelFragment() {
        // the shared handler is recreated for every new fragment instance
        handler = new PageHandler(this, Looper.getMainLooper(), 3);
    }

    /**
     * Builds search results from ChannelGroups.channels. A channel is kept when its lower-cased
     * getInit name contains the lower-cased query, its level is not exactly 18 and none of its
     * tags has restricted access. For example, the query "NE" matches "News 24". An empty query
     * skips the loop and passes an empty list, which setChannelList treats as "nothing to show"
     * and hides both lists. Nothing happens when ChannelGroups.channels is null.
     */
    public static void filterChannels(LiveChannelFragment fragment, String query) {
        if (ChannelGroups.channels != null) {
            ArrayList result = new ArrayList();
            if (!query.isEmpty()) {
                Iterator iterator = ((List<ChannelBean>) ChannelGroups.channels).iterator();
                // The label lets the tag loop below skip the whole channel as soon as one
                // restricted tag is found.
                channelLoop:
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    ChannelBean channel = (ChannelBean) iterator.next();
                    if (!channel.getName().getInit().toLowerCase().contains(query.toLowerCase())) {
                        continue;
                    }

                    if (channel.getLevel() == 18) {
                        continue;
                    }

                    for (ChannelBean.TagsBean tag : channel.getTags()) {
                        if (tag.isRestrictedAccess()) {
                            continue channelLoop;
                        }
                    }
                    result.add(channel);
                }
            }

            // Sorting happens even when the result is empty, so the order comes from
            // SearchComparator rather than from the source list.
            Collections.sort(result, new SearchComparator());
            // -1000 is not above 0, so setChannelList skips its restricted-group lookups in
            // allGroups for search results.
            fragment.selectedGroupId = -1000;
            fragment.setChannelList(result);
        }
    }

    @Override
    public final void onStart() {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);

        super.onStart();
        // refreshGroups checks this flag. The fragment lifecycle runs onStart after onCreateView,
        // so groupGrid exists once the flag is set.
        this.started = true;
    }

    /**
     * Turns an adapter position into a group id through groupAdapter.groupIds, then moves the
     * selected highlight from the previous view to the row at that position. Next it updates
     * Spark.currentGroupType from the live group map and posts the selection message.
     */
    public final void selectGroup(int newGroupPosition) {
        this.selectedGroupId = (Integer) this.groupAdapter.groupIds.get(newGroupPosition);
        View selectedView = this.groupAdapter.selectedView;
        View itemView = null;
        if (selectedView != null) {
            selectedView.setSelected(false);
            // The adapter's remembered view is cleared before the new row is looked up. If that
            // row is not bound yet, no view stays selected.
            this.groupAdapter.selectView(this.selectedGroupId, null);
        }

        VerticalGridView grid = this.groupGrid;
        grid.smoothScrollToPosition(newGroupPosition);
        // findViewHolderForAdapterPosition returns null while the row is off screen, which is
        // common right after the smooth scroll above starts. In that case only the group id
        // changes.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(newGroupPosition);
        if (holder != null) {
            itemView = holder.itemView;
        }
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.decode("", ""));
        message.append(itemView);
        message.append(StringDecoder.decode("", ""));
        message.append(this.selectedGroupId);
        message.append(StringDecoder.decode("", ""));
        message.append(newGroupPosition);
        Log.i(TAG, message.toString());

        if (itemView != null) {
            itemView.setSelected(true);
            this.groupAdapter.selectView(this.selectedGroupId, itemView);
        }

        // The group type is updated only when the live map holds the id. Otherwise
        // Spark.currentGroupType keeps the previous group's type.
        if (ChannelGroups.groupsByType != null) {
            if (ChannelGroups.groupsByType.get(this.selectedGroupId) != null) {
                Spark.currentGroupType = ((Group) ChannelGroups.groupsByType.get(this.selectedGroupId)).type;
            }
        }

        this.sendSelectionMessage();
    }

    /**
     * clicked is unboxed here. A click on a new chid records it and rebuilds the guide. A repeat
     * click or a programmatic call (such as playChannelAt with FALSE) instead requires a first
     * source address, and the method ends early without one. Afterwards the view model's now/next
     * programmes and current channel are updated, and playback starts only when that address is
     * non-empty.
     */
    public final void selectChannel(Boolean clicked, ChannelBean channelBean) {
        int epgId = EpgCache.getEpgChannelId(channelBean);
        if (clicked && lastChannelId != channelBean.getChid()) {
            lastChannelId = channelBean.getChid();
            this.showEpgForChannel(epgId);
        } else {
            if (channelBean.getSources() == null || channelBean.getSources().isEmpty()
                    || channelBean.getSources().get(0).getAddress() == null) {
                return;
            }
            if (this.epgAdapter != null) {
                // Clearing playingEpgId removes the "playing" mark from every guide row before
                // live playback replaces catch-up playback.
                EpgListAdapter.playingEpgId = "";
                this.epgAdapter.notifyDataSetChanged();
            }
        }

        if (EpgCache.getEpgMap(epgId) != null) {
            // getCurrentPrograms gives the current programme at index 0 and, when there is one,
            // the next at index 1. A single entry therefore clears nextEpg.
            ArrayList nowNext = EpgCache.getCurrentPrograms(epgId);
            if (nowNext != null) {
                this.viewModel.currentEpg.setValue((EpgBeans.EpgBean) nowNext.get(0));
                if (nowNext.size() > 1) {
                    this.viewModel.nextEpg.setValue((EpgBeans.EpgBean) nowNext.get(1));
                } else {
                    this.viewModel.nextEpg.setValue(null);
                }
            } else {
                this.viewModel.currentEpg.setValue(null);
            }
        } else {
            this.viewModel.currentEpg.setValue(null);
            this.viewModel.nextEpg.setValue(null);
        }

        // The address is read again because the click branch above never checked the sources.
        String address = channelBean.getSources() == null || channelBean.getSources().isEmpty() ? null
                : channelBean.getSources().get(0).getAddress();
        if (address != null && !address.equals("")) {
            this.playSource(channelBean);
            this.setFocusState(PlayType.CHANNELS);
        }

        // Set last, so observers of currentChannel see the programme values already updated.
        this.viewModel.currentChannel.setValue(channelBean);
    }

    /**
     * Turns a group id into a grid position by sorting the snapshot keys in ascending order, the
     * same order refreshGroups uses for groupIds, and counting until a match. For example, keys
     * {4, -5, -3} sort to [-5, -3, 4], and id 4 gives position 2. An id that is not present gives
     * a position equal to the key count. Nothing happens unless the group grid is visible.
     */
    public final void scrollToGroup(int groupId) {
        if (this.groupGrid != null && this.groupGrid.getVisibility() == View.VISIBLE) {
            if (this.allGroups == null) {
                return;
            }
            Integer[] groupIds = (Integer[]) this.allGroups.keySet().toArray(new Integer[0]);
            // the keys are only sorted when none of them is null
            int index = 0;
            while (true) {
                if (index >= groupIds.length) {
                    Arrays.sort(groupIds);
                    break;
                }
                if (groupIds[index] == null) {
                    break;
                }
                index++;
            }

            int position = 0;
            for (int i = 0; i < groupIds.length && groupIds[i].intValue() != groupId; i++) {
                position++;
            }

            if (this.groupAdapter.selectedView != null) {
                this.groupAdapter.selectedView.setSelected(false);
            }

            // Focus is re-enabled on the group column first, because onKey and focusChannelList
            // turn it off when focus leaves the groups.
            this.groupAdapter.focusEnabled = true;
            ViewUtil.scrollAndSelect(this.groupGrid, this.groupAdapter, position);
        }
    }

    /**
     * Gives the adapter position of the remembered group view, or 0 when there is no adapter or no
     * selection. The value can be RecyclerView.NO_POSITION when that holder has no position.
     */
    public final int getSelectedGroupPosition() {
        return this.groupAdapter != null && this.groupAdapter.selectedView != null ? this.groupGrid.getChildViewHolder(this.groupAdapter.selectedView).getAbsoluteAdapterPosition() : 0;
    }

    /** Returns true when the group at the given position cannot be shown. */
    public final boolean isGroupUnavailable(int position) {
        // groupIds is sorted ascending, so position 0 is the smallest group id.
        Integer groupKey = (Integer) this.groupAdapter.groupIds.get(position);
        int groupId = groupKey;
        Log.i(TAG, StringDecoder.decode("", "") + groupId);

        // Group -3 counts as unavailable before any map lookup.
        if (groupId == -3) {
            return true;
        }

        if (ChannelGroups.groupsByType == null) {
            Log.i(TAG, StringDecoder.decode("", ""));
            return true;
        }

        // Restricted access is read from the allGroups snapshot, but the channels are read below
        // from the live ChannelGroups map.
        if (this.allGroups != null && this.allGroups.get(groupKey) != null) {
            Group restrictedGroup = (Group) this.allGroups.get(groupKey);
            Objects.requireNonNull(restrictedGroup);
            if (restrictedGroup.restrictedAccess) {
                return true;
            }
        }

        Group group = (Group) ChannelGroups.groupsByType.get(groupKey);
        Log.i(TAG, StringDecoder.decode("", "") + group);

        if (group == null) {
            return true;
        }

        Log.i(TAG, StringDecoder.decode("", "") + group.channels);

        List<ChannelBean> channels = group.channels;
        if (channels != null && !channels.isEmpty()) {
            // Changing selectedGroupId here is a side effect of the check; it happens only when
            // the group has channels.
            this.selectedGroupId = groupId;
            Log.i(TAG, StringDecoder.decode("", ""));
            return false;
        }

        return true;
    }

    /**
     * Loads a group's channels from the live map. An empty list still goes to setChannelList,
     * which hides the lists. When the group or its list is missing, only pendingFlag is reset and
     * the channel grid keeps its old contents.
     */
    public final void showGroup(int groupId) {
        if (ChannelGroups.groupsByType != null) {
            Group group = (Group) ChannelGroups.groupsByType.get(groupId);
            if (group != null) {
                List<ChannelBean> channels = group.channels;
                if (channels != null) {
                    this.selectedGroupId = groupId;
                    this.setChannelList(channels);
                    return;
                }
            }
        }

        this.pendingFlag = Boolean.FALSE;
    }

    /**
     * Builds the group adapter once. Because of the check below, a later call returns as soon as
     * groupGrid already has an adapter, so toggleFavorite updates the existing adapter's maps in
     * place instead. After building, the smallest group id is selected and the selection message
     * is posted. For example, keys {7, -5, 2} give groupIds [-5, 2, 7] and selectedGroupId -5.
     */
    public final void refreshGroups() {
        if (!this.started) {
            Log.i(TAG, StringDecoder.decode("", ""));
            return;
        }

        if (this.groupGrid.getAdapter() != null) {
            return;
        }

        this.allGroups.clear();
        if (ChannelGroups.groupsByType != null) {
            this.allGroups.putAll(ChannelGroups.groupsByType);
        }

        HashMap groups = this.allGroups;
        FocusCallback callback = new FocusCallback(this, 1);
        GroupListAdapter adapter = new GroupListAdapter();
        LinkedHashMap groupMap = new LinkedHashMap();
        adapter.groups = groupMap;
        ArrayList groupIds = new ArrayList();
        adapter.groupIds = groupIds;
        adapter.focusEnabled = true;
        adapter.selectionLocked = false;
        adapter.focusCallback = callback;
        // The LinkedHashMap copies the HashMap's iteration order, which is not sorted. Grid
        // positions therefore come from the sorted groupIds list, not from this map.
        groupMap.putAll(groups);
        Set keys = groupMap.keySet();

        groupIds.addAll(new ArrayList(keys));
        Collections.sort(groupIds);
        this.groupAdapter = adapter;
        this.groupGrid.setAdapter(adapter);

        if (this.allGroups != null && this.allGroups.size() != 0) {
            if (this.groupGrid.getVisibility() == View.GONE) {
                this.groupGrid.setVisibility(View.VISIBLE);
            }

            Set keySet = this.allGroups.keySet();
            Integer[] sortedIds = (Integer[]) keySet.toArray(new Integer[keySet.size()]);
            if (sortedIds != null && sortedIds.length > 0) {
                // the keys are only sorted when none of them is null
                int index = 0;
                while (true) {
                    if (index >= sortedIds.length) {
                        Arrays.sort(sortedIds);
                        break;
                    }
                    if (sortedIds[index] == null) {
                        break;
                    }
                    index++;
                }

                // This is the same id that sits at position 0 of groupIds, because both arrays are
                // sorted ascending.
                this.selectedGroupId = sortedIds[0];
                this.sendSelectionMessage();
                return;
            }

            return;
        }

        // Reached when there are no groups. The adapter is still attached, so later calls to this
        // method return early.
        Log.i(TAG, StringDecoder.decode("", ""));
    }

    /**
     * Positions outside 0 to size-1 are ignored, so pendingAction 2 on a list of size n plays
     * index n-1. Passing FALSE plays the channel without rebuilding the guide.
     */
    public final void playChannelAt(int channelPos) {
        ArrayList channels = this.channelList;
        if (channelPos >= channels.size() || channelPos < 0) {
            return;
        }
        ChannelBean channel = (ChannelBean) channels.get(channelPos);
        Log.i(TAG, StringDecoder.decode("", "") + channelPos);
        if (channel != null) {
            this.selectChannel(Boolean.FALSE, channel);
        }
    }

    public final void playSource(ChannelBean channel) {
        // Playback is gated when the parental lock is on and the level is 18 or more. Only one
        // dialog is opened at a time, and ParentalCheckListener receives the channel the dialog is
        // about.
        if (!Spark.parentalUnlocked && channel.getLevel() >= 18) {
            if (!this.dialogShown) {
                this.dialogShown = true;
                DialogBuilder builder = new DialogBuilder(this.requireContext());
                builder.listener = new ParentalCheckListener(this, channel);
                Dialog dialog = builder.create();
                dialog.show();
                dialog.setOnDismissListener(new DismissListener(1, this));
            }
        } else {
            // The PlayType name string is passed so the store can tell live-menu playback apart by
            // its type.
            ChannelStore.getInstance().play(channel, Boolean.TRUE, 0, PlayType.CHANNELS.name());
        }
    }

    /**
     * Pending what=2 messages are removed first, so quick group changes leave only the newest id
     * queued in arg1. For example, scrolling past three groups before the handler runs delivers
     * only the third id.
     */
    public final void sendSelectionMessage() {
        handler.removeMessages(2);
        Message message = Message.obtain(handler, 2, this.selectedGroupId, 0);
        handler.sendMessage(message);
    }

    /**
     * Shows a channel list in the grid. A null or empty list hides the channel grid and guide,
     * moving focus back to the groups when a channel or guide row had it. A non-empty list of a
     * restricted group also hides both while the parental lock is on. Otherwise the adapter is
     * built or refilled, the guide for the first channel is shown, now/next data is posted and any
     * pendingAction runs.
     */
    public final void setChannelList(List channels) {
        // Before onCreateView has run there is no grid, so the list is dropped.
        if (this.channelGrid == null) {
            this.pendingFlag = Boolean.FALSE;
            StringDecoder.decode("", "");
            return;
        }

        if (channels != null && !channels.isEmpty()) {
            this.channelList.clear();
            this.channelList.addAll(channels);
            // Moving to an unrestricted group with an id above 0 while unlocked turns the lock
            // back on. The group row is redrawn and message 83 is sent, so an unlock lasts only
            // while the user stays in restricted groups.
            boolean unlocked = Spark.parentalUnlocked;
            HashMap groups = this.allGroups;
            if (unlocked && this.selectedGroupId > 0 && !((Group) groups.get(this.selectedGroupId)).restrictedAccess) {
                Spark.parentalUnlocked = false;
                this.groupAdapter.notifyItemChanged(this.getSelectedGroupPosition());
                Spark.mainHandler.sendEmptyMessage(83);
            }

            // channelList already holds the new channels here, even when this branch hides the
            // grid and returns without refilling the adapter.
            if (!Spark.parentalUnlocked && this.selectedGroupId > 0) {
                if (((Group) groups.get(this.selectedGroupId)).restrictedAccess) {
                    View selectedChannel;
                    // Focus goes back to the groups only if a channel row or the last played guide
                    // row had it, so focus in the search field is left alone.
                    if (this.channelAdapter == null || (selectedChannel = this.channelAdapter.selectedView) == null
                            || !selectedChannel.hasFocus()) {
                        if (this.lastFocusedEpgView != null && this.lastFocusedEpgView.hasFocus()) {
                            this.setFocusState(PlayType.GROUPS);
                        }
                    } else {
                        this.setFocusState(PlayType.GROUPS);
                    }

                    this.channelGrid.setVisibility(View.GONE);
                    this.epgList.setVisibility(View.GONE);
                    if (restrictedHintCount < PlayerFlags.MAX_CONNECTIONS) {
                        restrictedHintCount++;
                        Spark.showToast(R.string.Click_Restricted_Group);
                    }
                    this.pendingFlag = Boolean.FALSE;
                    Log.i(TAG, StringDecoder.decode("", ""));
                    return;
                }
            }

            try {
                this.sortChannelsIfNeeded();
                // The first build passes one FocusCallback to the constructor and then replaces
                // adapter.focusCallback after setAdapter. Later loads reuse the adapter and only
                // swap its data, which keeps the grid's scroll and recycling state.
                if (this.channelAdapter == null) {
                    this.channelAdapter =
                            new MyChannelAdapter(this.selectedGroupId,
                                    new FocusCallback(this, 2), this.channelList);
                    this.channelGrid.setAdapter(this.channelAdapter);
                    this.channelAdapter.focusCallback = new FocusCallback(this, 3);
                } else {
                    MyChannelAdapter adapter = this.channelAdapter;
                    int groupId = this.selectedGroupId;
                    // The remembered selected row belongs to the old list, so it is cleared before
                    // the data is swapped.
                    adapter.setSelectedView(null);
                    adapter.categoryId = groupId;
                    ArrayList adapterChannels = adapter.channels;
                    adapterChannels.clear();
                    adapterChannels.addAll(this.channelList);
                    adapter.notifyDataSetChanged();
                    this.channelGrid.post(new FocusRunnable(this, 0));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (this.channelGrid.getVisibility() == View.GONE) {
                this.channelGrid.setVisibility(View.VISIBLE);
            }

            // The guide follows the first channel of the new list, not the channel that is
            // playing.
            int epgId = EpgCache.getEpgChannelId((ChannelBean) this.channelList.get(0));
            this.showEpgForChannel(epgId);
            HashMap epg = EpgCache.getEpgMap(epgId);
            // Message 142 is sent on every non-empty load that reaches this point. It carries a
            // bundle only when the cache has current programmes, and the next programme only when
            // there are at least two entries.
            Message message = new Message();

            if (epg != null) {
                ArrayList nowNext = EpgCache.getCurrentPrograms(epgId);
                if (nowNext != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppInfo.EXTRA_CURRENT_EPG, (Serializable) nowNext.get(0));
                    if (nowNext.size() > 1) {
                        bundle.putSerializable(AppInfo.EXTRA_NEXT_EPG, (Serializable) nowNext.get(1));
                    }

                    message.setData(bundle);
                }
            }

            message.what = 142;
            Spark.mainHandler.sendMessage(message);
            switch (this.pendingAction) {
                case 1: {
                    this.playChannelAt(0);
                    break;
                }
                case 2: {
                    this.playChannelAt(this.channelList.size() - 1);
                    break;
                }
            }

            this.pendingFlag = Boolean.FALSE;
            this.pendingAction = 0;
            return;
        }

        View selectedChannel;
        if (this.channelAdapter == null || (selectedChannel = this.channelAdapter.selectedView) == null
                || !selectedChannel.hasFocus()) {
            if (this.lastFocusedEpgView != null && this.lastFocusedEpgView.hasFocus()) {
                this.setFocusState(PlayType.GROUPS);
            }
        } else {
            this.setFocusState(PlayType.GROUPS);
        }

        this.channelGrid.setVisibility(View.GONE);
        this.epgList.setVisibility(View.GONE);
        this.pendingFlag = Boolean.FALSE;
    }

    /**
     * Hands focus to the channel column. The group column stops taking focus but keeps its row
     * highlighted, so the user can see which group the channels belong to. With no remembered
     * channel row, requestChannelFocus is used instead.
     */
    public final void focusChannelList() {
        this.setFocusState(PlayType.CHANNELS);
        this.groupAdapter.focusEnabled = false;
        if (this.groupAdapter.selectedView != null) {
            this.groupAdapter.selectedView.setSelected(true);
        }

        if (this.channelAdapter.selectedView != null) {
            this.channelGrid.post(new FocusRunnable(this, 1));
        } else {
            this.requestChannelFocus();
        }
    }

    /**
     * Focus is requested through post so that it runs after the grid's pending layout.
     */
    public final void requestChannelFocus() {
        if (this.channelAdapter != null) {
            View grid = this.channelGrid;
            if (grid != null) {
                grid.post(new FocusRunnable(this, 3));
            }
        }
    }

    /**
     * Rebuilds the guide for one epg channel id. The list is hidden while the search field has
     * focus or when the cache has no entry. It is also hidden when the new adapter has no day
     * groups, or a single group with no entries. Exceptions are printed and leave the list as it
     * was.
     */
    public final void showEpgForChannel(int epgId) {
        Log.i(TAG, StringDecoder.decode("", "") + epgId);

        if (this.getActivity() != null && this.getActivity().getCurrentFocus() != null
                && this.getActivity().getCurrentFocus().getId() == R.id.group_ch_search) {
            this.epgList.setVisibility(View.GONE);
            return;
        }

        if (this.epgList == null) {
            return;
        }

        HashMap epg = EpgCache.getEpgMap(epgId);
        if (epg == null) {
            this.epgList.setVisibility(View.GONE);
            return;
        }

        // Views of the previous adapter are about to be replaced, so the remembered guide row is
        // dropped.
        this.lastFocusedEpgView = null;
        try {
            // epgAdapter points to the new adapter even when the checks below hide the list
            // without attaching it. toggleGroup and playEpg read this field.
            this.epgAdapter = new EpgListAdapter(epg, this, this.epgList, this.enabled, epgId, new FocusCallback(this, 0));
            if (this.epgAdapter.getGroupCount() == 0) {
                Log.i(TAG, StringDecoder.decode("", ""));
                this.epgList.setVisibility(View.GONE);
            } else if (this.epgAdapter.getGroupCount() == 1 && this.epgAdapter.getChildrenCount(0) == 0) {
                Log.i(TAG, StringDecoder.decode("", ""));
                this.epgList.setVisibility(View.GONE);
            } else {
                this.epgList.setAdapter(this.epgAdapter);
                if (this.epgList.getVisibility() == View.GONE) {
                    this.epgList.setVisibility(View.VISIBLE);
                }

                // A null indicator removes the default expand arrow from the day headers.
                this.epgList.setGroupIndicator(null);
                this.epgList.setOnItemSelectedListener(new EpgItemSelectedListener(2, this));
                this.epgList.setOnGroupClickListener(new EpgGroupClickListener(this));
                this.epgList.setOnChildClickListener(new EpgChildClickListener(this, epgId));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only the target column gets focusEnabled set to true. Callers such as focusChannelList and
     * onKey turn the other column off themselves. EPG sets no adapter flag.
     */
    public final void setFocusState(PlayType state) {
        Log.i(TAG, StringDecoder.decode("", "") + state);

        this.focusState = state;
        if (state == PlayType.GROUPS) {
            if (this.groupAdapter != null) {
                this.groupAdapter.focusEnabled = true;
            }
        } else if (state == PlayType.CHANNELS) {
            if (this.channelAdapter != null) {
                this.channelAdapter.focusEnabled = true;
            }
        }
    }

    /**
     * Only group -3 is reordered, in place on channelList, by ChannelOrderComparator. Every other
     * list keeps the order it was given.
     */
    public final void sortChannelsIfNeeded() {
        if (this.selectedGroupId == -3) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + this.channelList.size());

            Collections.sort(this.channelList, new ChannelOrderComparator());
        }
    }

    /**
     * Toggles a channel's favourite state; channels without a first source address are ignored.
     * Favourites are stored as chid strings (chid 42 becomes "42") in ChannelGroups.favoriteIds,
     * saved through ConfigUtils and applied with updateFavorites. Adding is refused silently for
     * level 18 or above.
     */
    public final void toggleFavorite(ChannelBean channel, int itemPos) {
        if (channel.getSources() != null && channel.getSources().size() != 0
                && channel.getSources().get(0).getAddress() != null) {
            if (this.epgAdapter != null) {
                EpgListAdapter.playingEpgId = "";
                this.epgAdapter.notifyDataSetChanged();
            }

            int channelId = channel.getChid();
            if (ChannelGroups.favoriteIds.contains("" + channelId)) {
                ToastHelper.makeText(this.requireContext(), 0, channel.getName().getInit() + " " + this.requireContext().getString(R.string.remove_fav)).show();
                ChannelGroups.favoriteIds.remove("" + channelId);
                ConfigUtils.saveStringSet(StringDecoder.decode("", ""), ChannelGroups.favoriteIds);
                ChannelGroups.updateFavorites();
                // While group -5 is on screen after a removal, the adapter is refilled from the
                // rebuilt group list. 300 ms later a RowFocusRunnable runs with the old row index.
                // If the group is now empty, message 111 is sent and showGroup(-5) shows the empty
                // state or leaves the grid as it was.
                if (this.selectedGroupId == -5) {
                    List<ChannelBean> channels = ((Group) ChannelGroups.groupsByType.get(-5)).channels;
                    if (channels != null && !channels.isEmpty()) {
                        this.sortChannelsIfNeeded();

                        MyChannelAdapter adapter = this.channelAdapter;
                        int groupId = this.selectedGroupId;
                        adapter.setSelectedView(null);
                        adapter.categoryId = groupId;
                        ArrayList adapterChannels = adapter.channels;
                        adapterChannels.clear();
                        adapterChannels.addAll(channels);
                        adapter.notifyDataSetChanged();
                        this.channelGrid.postDelayed(new RowFocusRunnable(this, itemPos, channels, 6), 300L);
                    } else {
                        Spark.mainHandler.sendEmptyMessage(111);
                        this.showGroup(-5);
                    }

                } else {
                    this.channelAdapter.notifyItemChanged(itemPos);
                }

            } else {
                if (channel.getLevel() >= 18) {
                    return;
                }

                ToastHelper.makeText(this.requireContext(), 0, channel.getName().getInit() + " " + this.requireContext().getString(R.string.favorited)).show();
                ChannelGroups.favoriteIds.add("" + channelId);
                ConfigUtils.saveStringSet(StringDecoder.decode("", ""), ChannelGroups.favoriteIds);
                ChannelGroups.updateFavorites();
                // Adding a favourite can change the group lists, so the snapshot is refilled and
                // the existing group adapter's map and sorted id list are rebuilt in place.
                this.allGroups.clear();
                if (ChannelGroups.groupsByType != null) {
                    this.allGroups.putAll(ChannelGroups.groupsByType);
                }

                if (!this.allGroups.isEmpty()) {
                    GroupListAdapter adapter = this.groupAdapter;
                    HashMap groups = this.allGroups;

                    LinkedHashMap groupMap = adapter.groups;
                    groupMap.clear();
                    groupMap.putAll(groups);
                    Set keys = groupMap.keySet();
                    ArrayList groupIds = adapter.groupIds;

                    groupIds.clear();
                    groupIds.addAll(new ArrayList(keys));
                    Collections.sort(groupIds);
                }

                // Only the toggled row is redrawn, to show its new favourite mark.
                this.channelAdapter.notifyItemChanged(itemPos);
            }
        }
    }

    @Override
    public final boolean onKey(View v, int code, KeyEvent event) {
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.decode("", ""));
        message.append(event);
        message.append(StringDecoder.decode("", ""));
        message.append(v);
        Log.i(TAG, message.toString());

        boolean firstDown = false;
        int viewId = v.getId();
        // firstDown is true only for the initial ACTION_DOWN of a press, with repeat count 0.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            firstDown = true;
        }

        if (firstDown) {
            if (viewId == R.id.group_item) {
                if (code != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (code != KeyEvent.KEYCODE_DPAD_LEFT && code != KeyEvent.KEYCODE_BACK) {
                        return false;
                    } else {
                        // Left or Back on a group row leaves the fragment's columns and focuses
                        // the activity's menu button. focusState is cleared because no column owns
                        // focus.
                        this.groupAdapter.focusEnabled = false;
                        Spark spark = (Spark) this.getActivity();
                        spark.setMenuVisible(Boolean.TRUE);
                        ViewUtil.requestFocus(spark.menuButton);
                        spark.menuButton.setChecked(true);
                        this.focusState = null;
                        return true;
                    }
                } else {
                    Log.i(TAG, StringDecoder.decode("", ""));
                    if (this.channelGrid != null && this.channelGrid.getVisibility() == View.VISIBLE) {
                        Log.i(TAG, StringDecoder.decode("", ""));
                        this.focusChannelList();
                        return true;
                    } else if (this.channelGrid != null || this.channelGrid.getVisibility() == View.GONE) {
                        Log.i(TAG, StringDecoder.decode("", ""));
                        // The selected row's tag holds its group id. Group -5 shows a hint toast,
                        // at most PlayerFlags.MAX_RETRY times per process, when the channel grid
                        // is not visible.
                        if (this.groupAdapter.selectedView != null) {
                            if (this.groupAdapter.selectedView.getTag() != null) {
                                if (((Integer) this.groupAdapter.selectedView.getTag()).intValue() == -5) {
                                    if (favHintCount < PlayerFlags.MAX_RETRY) {
                                        favHintCount++;
                                        Spark.showToast(R.string.Fav_channel);
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
            } else if (viewId == R.id.group_ch_search) {
                // Right from the search field moves to the channel list only while the grid is not
                // GONE. Other keys, such as Enter, go on to the shared checks below.
                if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (this.channelGrid != null) {
                        if (this.channelGrid.getVisibility() != View.GONE) {
                            StringDecoder.decode("", "");
                            this.focusChannelList();
                        }
                    }

                    return true;
                } else if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_BACK) {
                    Spark spark = (Spark) this.getActivity();
                    if (spark != null) {
                        spark.setMenuVisible(Boolean.TRUE);
                        ViewUtil.requestFocus(spark.menuButton);
                        spark.menuButton.setChecked(true);
                    }

                    return true;
                }
            } else if (viewId == R.id.epg_day_item || viewId == R.id.epg_item || viewId == R.id.epg_item_1line) {
                if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_BACK) {
                    // Back or Left from the guide unmarks the last played row and returns focus to
                    // the channel column. A row is re-focused only when one is remembered.
                    if (this.lastFocusedEpgView != null) {
                        this.lastFocusedEpgView.setSelected(false);
                    }

                    if (this.channelGrid != null) {
                        this.setFocusState(PlayType.CHANNELS);
                        if (this.channelAdapter != null) {
                            if (this.channelAdapter.selectedView != null) {
                                this.channelGrid.post(new FocusRunnable(this, 2));
                            }
                        }
                    }

                    return true;
                } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                    // Center and Enter are turned into a click on the selected item, so the child
                    // click listener installed in showEpgForChannel handles them.
                    this.epgList.performItemClick(v, this.epgList.getSelectedItemPosition(), 0L);
                    return true;
                } else {
                    return false;
                }
            } else if (viewId == R.id.channel_item_content) {
                if ((code == KeyEvent.KEYCODE_DPAD_RIGHT || code == KeyEvent.KEYCODE_DPAD_LEFT)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right from a channel enters the guide only when it is shown. Focus goes to
                    // the last played row if there is one, otherwise to the first visible child.
                    if (this.epgList != null && this.epgList.getVisibility() != View.GONE) {
                        this.setFocusState(PlayType.EPG);
                        this.channelAdapter.focusEnabled = false;
                        if (this.lastFocusedEpgView != null) {
                            ViewUtil.requestFocus(this.lastFocusedEpgView);
                        } else {
                            View firstChild = this.epgList.getChildAt(0);
                            if (firstChild != null) {
                                ViewUtil.requestFocus(firstChild);
                            }
                        }
                    }
                    return true;
                } else if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_BACK) {
                    // Left or Back from a channel returns focus to the remembered group row.
                    this.channelAdapter.focusEnabled = false;
                    this.setFocusState(PlayType.GROUPS);
                    if (this.groupAdapter != null) {
                        ViewUtil.requestFocus(this.groupAdapter.selectedView);
                    }
                    return true;
                }
            }
        }

        // Enter in the search field is consumed on both down and up. On key-up the soft keyboard
        // is hidden and focus stays on the field.
        if (viewId == R.id.group_ch_search && code == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                View edit = this.searchEdit;
                InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(StringDecoder.decode("", ""));
                inputManager.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ViewUtil.requestFocus(this.searchEdit);
            }

            return true;
        }

        // Holding Right on these rows is consumed, so repeats cannot carry focus past the column
        // the first press reached.
        if ((viewId == R.id.group_item || viewId == R.id.channel_item_content || viewId == R.id.epg_day_item
                || viewId == R.id.epg_item || viewId == R.id.epg_item_1line)
                && code == KeyEvent.KEYCODE_DPAD_RIGHT && event.getRepeatCount() > 0) {
            return true;
        }

        // Back is always consumed here. On the first press, message 100 is sent only when the
        // activity is not already exiting and the configuration does not block Back.
        if (code == KeyEvent.KEYCODE_BACK) {
            if (firstDown) {
                boolean backBlocked = ConfigUtils.isBackBlocked(this.requireContext());
                if (!Spark.exiting && !backBlocked) {
                    Spark.mainHandler.sendEmptyMessage(100);
                }
            }

            return true;
        }

        Log.i(TAG, StringDecoder.decode("", ""));
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_live, null);
        // Scoped to the activity, so MenuState is shared with anything else that uses the same
        // activity's provider.
        this.viewModel = new ViewModelProvider(this.getActivity()).get(MenuState.class);
        this.menuLayout = this.rootView.findViewById(R.id.live_menu);
        this.menuLayout.setOnKeyListener(this);
        this.groupGrid = this.rootView.findViewById(R.id.vg_group);
        this.groupGrid.setAnimation(null);
        this.epgList = this.rootView.findViewById(R.id.epg_listview);
        this.epgList.setItemsCanFocus(true);
        this.channelGrid = this.rootView.findViewById(R.id.rv_channel);
        this.channelGrid.setItemAnimator(null);
        this.searchEdit = this.rootView.findViewById(R.id.group_ch_search);
        this.searchView = this.rootView.findViewById(R.id.grouch_ch_search_v);
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnKeyListener(this);
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(3, this));
        this.searchEdit.setOnFocusChangeListener(new ListFocusChangeListener(6, this));

        RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) this.groupGrid.getLayoutParams();
        RelativeLayout.LayoutParams channelParams = (RelativeLayout.LayoutParams) this.channelGrid.getLayoutParams();
        // Channel width is group width × 420 / 335, multiplied before dividing so integer division
        // loses less. For example, a group width of 335 px gives 420 px, and fullscreen adds a
        // quarter: 420 / 4 + 420 = 525 px.
        int channelWidth = groupParams.width * 420;
        channelWidth /= 335;
        channelParams.width = channelWidth;
        if (PlayerFlags.isFullscreen) {
            channelParams.width = channelWidth / 4 + channelWidth;
        }

        this.channelGrid.setLayoutParams(channelParams);
        // Forces landscape whenever this view is created.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return this.rootView;
    }

    @Override
    public final void onStop() {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "");
        Log.i(tag, message);

        super.onStop();
    }

    /**
     * Handles a click on a guide entry. Entries without a tag or playback URL are ignored.
     * Otherwise the menus are closed, the row is selected, and message 80 is sent to
     * Spark.mainHandler with the programme id, URL and names. The row is then marked as playing
     * and remembered so focus can return to it.
     */
    public static boolean playEpg(LiveChannelFragment fragment, View view, int groupPos, int childPos, int channelId) {
        // 如果 epgList 为 null 或 view 为 null，直接返回 true
        if (fragment.epgList == null || view == null) {
            return true;
        }

        // 标记 EPG 正在播放
        fragment.epgPlaying = true;

        // 获取当前视图的标签，该标签包含 EPG 信息
        EpgBeans.EpgBean epgBean = (EpgBeans.EpgBean) view.getTag();

        // 如果 epgBean 为 null，直接返回 true
        if (epgBean == null) {
            return true;
        }

        // 获取 EPG 的播放 URL
        String playUrl = epgBean.getPlaybackUrl();
        // 如果播放 URL 为 null 或空字符串，直接返回 true
        if (playUrl == null || playUrl.equals("")) {
            return true;
        }

        // 获取 MenuUtils 实例并收起菜单
        MenuUtils menuUtils = MenuUtils.instance;
        // Menus are hidden before the message is sent, so playback starts with the overlays
        // already closed.
        menuUtils.hideMenu();
        menuUtils.controller.hide();
        menuUtils.hideOverlay();

        // 设置当前选中的 EPG 子项
        fragment.epgList.setSelectedChild(groupPos, childPos, true);

        // 构建播放消息
        Message msg = new Message();
        msg.what = 80;

        Bundle bundle = new Bundle();
        // 获取当前视图标签对应的频道 ID
        int chid = (Integer) view.getTag(R.id.chid);
        // 获取频道信息
        ChannelBean channelBean = (ChannelBean) ChannelGroups.channelsById.get(channelId);
        // 获取频道名称
        String channelName = (channelBean == null) ? StringDecoder.decode("", "") : channelBean.getName().getInit();
        // 获取频道等级，默认为 0
        int channelLevel = (channelBean == null) ? 0 : channelBean.getLevel();

        // 构造 bundle 来包含消息数据
        bundle.putInt(StringDecoder.decode("", ""), chid);
        // The receiver of message 80 must read these values with the same keys.
        bundle.putInt(StringDecoder.decode("", ""), channelLevel);
        bundle.putString(StringDecoder.decode("", ""), epgBean.getId());
        bundle.putString(StringDecoder.decode("", ""), playUrl);
        bundle.putString(StringDecoder.decode("", ""), channelName);
        bundle.putString(StringDecoder.decode("", ""), epgBean.getName());
        bundle.putString(StringDecoder.decode("", ""), Constants.VIDEO_TYPE.BSPALYBACK.name());
        bundle.putString(StringDecoder.decode("", ""), PlayType.CHANNELS.name());
        msg.setData(bundle);

        // 发送播放消息
        Spark.mainHandler.sendMessage(msg);

        // 更新当前 EPG 的 ID 和状态
        EpgListAdapter.playingEpgId = epgBean.getId();
        // The adapter redraws rows against the new playingEpgId, so only this entry shows as
        // playing.
        fragment.epgAdapter.notifyDataSetChanged();
        fragment.setFocusState(PlayType.EPG);
        fragment.lastFocusedEpgView = view;

        // 返回 false，表示已处理
        return false;
    }

    /**
     * Toggles a day group open or closed. Only the adapter's currentDayGroup also records its
     * state in currentDayExpanded. For example, with currentDayGroup 3, clicking group 3 while it
     * is open collapses it and sets the flag to false, while clicking group 2 only toggles group
     * 2.
     */
    public static void toggleGroup(LiveChannelFragment fragment, ExpandableListView expandableListView, int groupPosition) {
        if (groupPosition != fragment.epgAdapter.currentDayGroup) {
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition);
                return;
            }
            expandableListView.expandGroup(groupPosition);
            return;
        }
        if (expandableListView.isGroupExpanded(fragment.epgAdapter.currentDayGroup)) {
            expandableListView.collapseGroup(fragment.epgAdapter.currentDayGroup);
            fragment.epgAdapter.currentDayExpanded = false;
            return;
        }
        expandableListView.expandGroup(fragment.epgAdapter.currentDayGroup);
        fragment.epgAdapter.currentDayExpanded = true;
    }
}
