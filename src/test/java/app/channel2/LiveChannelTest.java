/*
 * Drives the live page of a signed-in demo session: choosing groups through their rows, playing a
 * channel and moving to the next, search, favourites, parental locks and catch-up from the
 * programme list. Each test resets static state, signs in, waits until no list parse or rebuild
 * message remains, and switches to page 0. Helpers put programmes into the cache around the app's
 * current time and read row names back from bound views. The qualifier gives a landscape screen of
 * 960 by 540 dp.
 */
package app.channel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;
import com.tencent.bugly.proguard.ChannelListParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Harness;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import adapter.EpgListAdapter;
import app.channel.ChannelGroups;
import app.channel.EpgCache;
import app.store.ChannelStore;
import service.ServiceStandIn;

/** The live page as the app drives it: signed in as demo, groups and channels chosen by their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveChannelTest {
    private ServiceStandIn service;
    private Spark spark;
    private LiveChannelFragment live;

    @Before
    public void start() throws Exception {
        // These static fields outlive a test, so they are reset before each launch; no earlier
        // unlock, last channel or playing programme then carries over.
        Spark.parentalUnlocked = false;
        Spark.historyCache = null; // an earlier class's history
        LiveChannelFragment.lastChannelId = 0;
        EpgListAdapter.playingEpgId = "";
        service = Harness.startService();
        spark = Harness.launch();
        spark.signIn("demo", "demo");
        // the VOD groups' answer (22) may build the page while the list is still parsed; the parser's 18 builds it again
        assertTrue(Harness.waitFor(() -> spark.channelFragment.groupAdapter != null && !Spark.handler.hasMessages(18)
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ChannelListParser), 10000));
        live = spark.channelFragment;
        // 19 (VOD when enabled) and 22 (live) race after sign-in: show the live page
        spark.viewPager.switchPage(0, false);
        // Runs the queued main-thread work so the page switch is finished before the test body
        // starts.
        Harness.idle();
    }

    @After
    public void stop() {
        Harness.cancelRequests();
        service.stop();
    }

    @Test
    public void choosingAGroupListsItsChannelsWithTheProgrammeOnNow() {
        putEpg(101);
        chooseGroup(1);
        // Each row's text is a leading number joined to the name, as in "1News 24".
        assertEquals(Arrays.asList("1News 24", "4Kids Club"), names());
        // Programmes were cached only under id 101, so row 0 shows "On now" and row 1 hides its
        // programme line.
        assertEquals("On now", ((TextView) channelRow(0).findViewById(R.id.program_item)).getText().toString());
        assertEquals(View.GONE, channelRow(1).findViewById(R.id.program_item).getVisibility());
        // a channel without sources is chosen, but nothing plays
        ((ChannelBean) ChannelGroups.channelsById.get(104)).setSources(new ArrayList<>());
        String url = Spark.currentUrl;
        channelRow(1).performClick();
        Harness.idle();
        assertEquals("Kids Club", spark.menuState.currentChannel.getValue().getName().getInit());
        assertEquals(url, Spark.currentUrl);
    }

    @Test
    public void choosingAChannelPlaysItsFirstSourceAndFillsTheInfoBar() {
        putEpg(102);
        chooseGroup(2);
        channelRow(0).performClick();
        Harness.idle();
        assertEquals("Sport One", ChannelStore.getInstance().currentChannel.getName().getInit());
        assertEquals("Sport One", spark.infoText.getText().toString());
        assertEquals("https://stream.example/live/sport1-hd.ts", Spark.currentUrl);
        EpgBeans.EpgBean now = spark.menuState.currentEpg.getValue();
        assertEquals("On now", spark.currentEpgName.getText().toString());
        // The time line is the formatted start and end joined with no separator.
        assertEquals(ConfigUtils.formatTime(now.getTime()) + ConfigUtils.formatTime(now.getEndTime()), spark.currentEpgTime.getText().toString());
        assertEquals("Next up", spark.nextEpgName.getText().toString());
        // 7200000 ms is the programme's two hours, from now minus 1 h to now plus 1 h, and the bar
        // must sit at half of that within 5 %.
        assertEquals(7200000, spark.epgProgress.getMax());
        assertEquals(0.5, spark.epgProgress.getProgress() / (double) spark.epgProgress.getMax(), 0.05);
        // BACK on the tab bar over the playing channel leaves it full screen
        spark.liveButton.requestFocus();
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Harness.idle();
        assertEquals(View.GONE, spark.homeLayout.getVisibility());
    }

    @Test
    public void nextChannelPlaysTheFollowingOneOfTheGroup() {
        chooseGroup(2);
        channelRow(0).performClick();
        Harness.idle();
        // Message 99 with arg1 set to 1 moves on to Sport One Extra, and the same message sent
        // again comes back to Sport One.
        Spark.handler.obtainMessage(99, 1, 0).sendToTarget();
        Harness.idle();
        assertEquals("Sport One Extra", ChannelStore.getInstance().currentChannel.getName().getInit());
        assertEquals("Sport One Extra", spark.infoText.getText().toString());
        assertEquals("https://stream.example/live/sport1-extra.ts", Spark.currentUrl);
        Spark.handler.obtainMessage(99, 1, 0).sendToTarget();
        Harness.idle();
        assertEquals("Sport One", ChannelStore.getInstance().currentChannel.getName().getInit());
    }

    @Test
    public void searchLeavesOutLevel18AndRestrictedChannels() {
        // each rule on its own: Sport One Extra gets a restricted tag, Late Night (level 18) loses its one
        ChannelBean extra = (ChannelBean) ChannelGroups.channelsById.get(103);
        ChannelBean.TagsBean locked = new ChannelBean.TagsBean();
        locked.setRestrictedAccess(true);
        extra.getTags().add(locked);
        ((ChannelBean) ChannelGroups.channelsById.get(105)).getTags().get(0).setRestrictedAccess(false);
        // "Sport One" holds only a lowercase n, so finding it shows the search ignores case. Sport
        // One Extra and Late Night also contain an n, so only the rules can leave them out.
        live.searchEdit.setText("N");
        Harness.waitFor(() -> live.channelGrid.getChildCount() > 0, 2000);
        // -1000 is the selected group id while search results are shown.
        assertEquals(-1000, live.selectedGroupId);
        List<String> found = names();
        assertTrue(found.toString(), found.contains("1News 24") && found.contains("2Sport One"));
        assertFalse(found.toString(), found.contains("3Sport One Extra") || found.contains("5Late Night"));
    }

    @Test
    public void longPressAddsThenRemovesAFavouriteKeptAcrossStarts() {
        chooseGroup(1);
        channelRow(0).performLongClick();
        // A long press stores the chid as a string in favoriteIds.
        assertEquals(Arrays.asList("101"), new ArrayList<>(ChannelGroups.favoriteIds));
        // loadGroups rebuilds the groups from the stored ids, so group -5 appears and holds News
        // 24.
        ChannelGroups.loadGroups();
        assertEquals("News 24", favourites().get(0).getName().getInit());
        assertTrue(live.groupAdapter.groups.containsKey(-5));

        chooseGroup(-5);
        assertEquals(Arrays.asList("1News 24"), names());
        channelRow(0).performLongClick();
        Harness.idle();
        assertTrue(ChannelGroups.favoriteIds.isEmpty());
        assertTrue(favourites().isEmpty());
        // With the only favourite removed, the channel grid is hidden rather than left showing an
        // empty list.
        assertEquals(View.GONE, live.channelGrid.getVisibility());
        ChannelGroups.loadGroups();
        // Reloading reads back an empty set, which shows the removal was stored as well.
        assertTrue(ChannelGroups.favoriteIds.isEmpty());
    }

    @Test
    public void restrictedGroupsAndLevel18ChannelsAskForUnlock() {
        chooseGroup(9);
        // Choosing group 9 hides the channel grid and opens the unlock dialog instead.
        assertEquals(View.GONE, live.channelGrid.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> live.channelGrid.getChildCount() > 0, 2000);
        assertTrue(Spark.parentalUnlocked);
        assertEquals(Arrays.asList("5Late Night"), names());

        chooseGroup(1);
        // Choosing another group locks again, clearing parentalUnlocked.
        assertFalse(Spark.parentalUnlocked);
        // pendingSid 5 with message 202 asks to play Late Night. The dialog must show, and the
        // info bar must not name the channel until the positive button is pressed.
        spark.pendingSid = 5;
        Spark.handler.sendEmptyMessage(202);
        Harness.idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse("Late Night".equals(spark.infoText.getText().toString()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("Late Night", ChannelStore.getInstance().currentChannel.getName().getInit());
    }

    @Test
    public void choosingAPastProgrammeSendsACatchUpBundle() {
        putEpg(101);
        chooseGroup(1);
        ExpandableListView list = live.epgList;
        Harness.waitFor(() -> list.getChildCount() > 1, 2000);
        View past = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof EpgBeans.EpgBean
                    && "past".equals(((EpgBeans.EpgBean) list.getChildAt(i).getTag()).getId())) {
                // The row is found by its tag, the EpgBean whose id is "past"; a later match would
                // replace an earlier one.
                past = list.getChildAt(i);
            }
        }
        int position = list.getPositionForView(past);
        list.performItemClick(past, position, list.getItemIdAtPosition(position));
        // Message 80 is still queued on Spark.mainHandler right after the click; the final idle
        // lets it run before the test ends.
        assertTrue(Spark.mainHandler.hasMessages(80));
        assertEquals("past", EpgListAdapter.playingEpgId);
        Harness.idle();
    }

    private void putEpg(int epgId) {
        // The app's own time, the device clock plus timeOffset, so the programmes sit around the
        // moment the app reads as now.
        long now = System.currentTimeMillis() + ConfigUtils.timeOffset;
        long hour = 3600_000L;
        ArrayList<EpgBeans.EpgBean> day = new ArrayList<>();
        // Only the past programme has a playback address; the other two pass null.
        day.add(programme("past", "Earlier", now - 3 * hour, now - hour, "https://stream.example/catchup/past.ts"));
        day.add(programme("now", "On now", now - hour, now + hour, null));
        day.add(programme("next", "Next up", now + hour, now + 2 * hour, null));
        HashMap<Long, List<EpgBeans.EpgBean>> epg = new HashMap<>();
        epg.put(ConfigUtils.startOfDay(now), day);
        Spark.cacheStore.put(EpgCache.epgKeyPrefix + epgId, epg, 3600);
    }

    private static EpgBeans.EpgBean programme(String id, String name, long start, long end, String url) {
        EpgBeans.EpgBean bean = new EpgBeans.EpgBean();
        bean.setId(id);
        bean.setName(name);
        bean.setTime(start);
        bean.setEndTime(end);
        bean.setPlaybackUrl(url);
        return bean;
    }

    /** A press on the group's row, as the group list's click listener takes it; then the list is drawn. */
    private void chooseGroup(int groupId) {
        // An absent group gives -1; the wait then times out, findViewHolderForAdapterPosition
        // returns null and the click throws.
        int position = live.groupAdapter.groupIds.indexOf(groupId);
        Harness.waitFor(() -> live.groupGrid.findViewHolderForAdapterPosition(position) != null, 2000);
        live.groupGrid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 400 ms of looper time lets delayed work from the click run. The wait then needs every
        // channel row bound, unless the grid is hidden or has no adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Harness.waitFor(() -> live.channelAdapter == null || live.channelGrid.getVisibility() != View.VISIBLE
                || live.channelGrid.getChildCount() == live.channelAdapter.getItemCount(), 2000);
    }

    private View channelRow(int position) {
        RecyclerView.ViewHolder holder = live.channelGrid.findViewHolderForAdapterPosition(position);
        // Null when the row isn't laid out; callers only ask for rows that chooseGroup's wait has
        // bound.
        return holder.itemView;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < live.channelAdapter.getItemCount(); i++) {
            // Reads bound rows, so every row must be on screen, which chooseGroup's wait provides.
            names.add(((TextView) channelRow(i).findViewById(R.id.channel_name)).getText().toString());
        }
        return names;
    }

    private static List<ChannelBean> favourites() {
        // -5 is the group that the long-press test fills with favourites.
        return ((Group) ChannelGroups.groupsByType.get(-5)).channels;
    }
}
