/*
 * Runs Spark under Robolectric against ServiceStandIn and drives its VOD, series, home and history
 * pages through clicks, focus moves and keys, then asserts what the lists show. Each test begins
 * with signedIn(), which starts the service, can delete its data files to make a load fail, clears
 * statics an earlier test filled and signs in; the @After method stops that service. Pages are
 * read through texts(), which flattens the shown text views of a list in order. Rows are found by
 * row(), which climbs from a matching text up to the RecyclerView's item. Every wait goes through
 * Harness.waitFor with a time limit, because the pages fill in from the service's answers.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pptv.android.tv.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adapter.RatingViewHolder;
import app.channel.ChannelGroups;
import app.channel.GroupCache;
import app.channel.HistoryCache;
import app.channel2.AppFlags;
import app.channel2.ChannelFragment;
import app.channel2.HomeView;
import app.player.PlayerConfig;
import service.ServiceStandIn;
import strings.StringDecoder;

/** The VOD page, a series, the home page's events and brands, the history page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class VodPagesTest {
    /**
     * Set by signedIn(), which every test calls first; stopped after each test.
     */
    private ServiceStandIn service;
    /**
     * The service's data directory, read by reflection; tests edit or delete files in it to change
     * what the service answers.
     */
    private File data;

    @After
    public void stopService() {
        Harness.cancelRequests();
        service.stop();
    }

    @Test
    public void aCategoryListsItsGroupsAndAGroupItsTitles() throws Exception {
        Spark spark = signedIn();
        // Put in the favourites before the VOD page starts, so its groups include Favorites
        // holding Harbor Lights.
        HistoryCache.channelQueue.offer(ChannelGroups.channelsById.get(2001)); // a favourite
        Spark.startVod(spark);
        AppFlags vod = spark.appFlags;
        assertTrue(Harness.waitFor(() -> texts(vod.listView).equals(List.of("Popular", "Favorites")), 5000));
        // the focus goes into the groups and on to Favorites
        vod.listView.getChildAt(0).requestFocus();
        // Run between the two moves so the first focus change is handled before the second.
        Harness.idle();
        vod.listView.getChildAt(1).requestFocus();
        assertTrue(Harness.waitFor(() -> texts(vod.gridView).equals(List.of("Harbor Lights")), 5000));
        // a service group's titles are the channel list's titles tagged with its tags
        row(vod.menuList, "Movies").performClick();
        assertTrue(Harness.waitFor(() -> texts(vod.gridView).equals(List.of("The Long Road")), 5000));
        assertEquals(List.of("Movies"), texts(vod.listView));
        // a long press adds a title to the favourites and a second one removes it, also from what the next start reads
        vod.gridView.getChildAt(0).performLongClick();
        vod.gridView.getChildAt(0).performLongClick();
        // A fresh HistoryCache reloads the favourites: The Long Road went in with the first press
        // and out with the second, so only 2001, offered at the start, is left.
        new HistoryCache();
        assertEquals(1, HistoryCache.channelQueue.size());
        assertEquals(2001, ((ChannelBean) HistoryCache.channelQueue.peek()).getChid());
        // off the edges of the categories: right into the groups, left out to the main menu
        row(vod.menuList, "Movies").requestFocus();
        key(spark, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(vod.listView.hasFocus());
        row(vod.menuList, "Movies").requestFocus();
        key(spark, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(spark.menuButton.hasFocus());
        // a move the page has no step for leaves the focus where it is
        spark.menuState.navigation.setValue(4);
        assertTrue(spark.menuButton.hasFocus());
    }

    @Test
    public void aTitleAsksTheServiceForItsInfoOnceThenUsesTheCache() throws Exception {
        Spark spark = signedIn();
        // from now on the service's info on Harbor Lights lists nothing to play
        File list = new File(data, "channels.json");
        JSONArray channels = JSON.parseArray(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
        for (Object channel : channels) {
            if (((JSONObject) channel).getIntValue("chid") == 2001) {
                ((JSONObject) channel).put("sources", new JSONArray());
            }
        }
        Files.write(list.toPath(), channels.toJSONString().getBytes(StandardCharsets.UTF_8));
        AppFlags vod = showSeries(spark);
        // Playable at first from the loaded channel list; false once the service's info for 2001
        // arrives and is stored in requestCache.
        assertTrue(vod.seriesPage.playable);
        assertTrue(Harness.waitFor(() -> vod.requestCache.containsKey("2001"), 5000));
        assertFalse(vod.seriesPage.playable);
        // BACK, as a down and an up event, closes the detail view.
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(vod.detailShown);
        // the second click takes the cached answer at once
        vod.gridView.getChildAt(0).performClick();
        assertTrue(vod.detailShown);
        assertFalse(vod.seriesPage.playable);
    }

    @Test
    public void aSeriesShowsItsSeasonsAndAnEpisodeGoesToThePlayer() throws Exception {
        Spark spark = signedIn();
        ChannelFragment series = showSeries(spark).seriesPage;
        assertTrue(Harness.waitFor(() -> texts(series.pager).equals(List.of("S1E01 Arrival", "S1E02 The Storm")), 5000));
        assertEquals("Harbor Lights", series.titleView.getText().toString());
        // rated 4.5: four full stars and a half; a whole rating fills its last star
        assertEquals("FFFFH", stars(series));
        // With 2 there is no fraction, so the stars read two full ones and three empty, and no H
        // appears.
        series.ratingAdapter.rating = 2;
        series.ratingAdapter.notifyDataSetChanged();
        assertEquals("FFEEE", stars(series));
        assertEquals(List.of("Season 1", "Season 2"), texts(series.tabLayout));
        // Clicking the second tab loads Season 2's episodes into the same pager.
        series.tabLayout.getTabAt(1).view.performClick();
        assertTrue(Harness.waitFor(() -> texts(series.pager).equals(List.of("S2E01 Return", "S2E02 Open Sea")), 5000));
        row(series.pager, "S2E02 Open Sea").performClick();
        // The episode click posts message 80 to Spark.handler instead of playing at once; idling
        // the looper runs it, after which currentItem is that episode's source.
        assertTrue(Spark.handler.hasMessages(80));
        Harness.idle();
        assertEquals("S2E02 Open Sea", ((ChannelBean.SourcesBean) spark.currentItem).getSubTitle());
    }

    @Test
    public void homeEventsAppearOnceTheirImagesLoadedLeavingOutOneThatFailed() throws Exception {
        // Deleting that file before launch makes the image fail to load, so only the first event
        // appears.
        Spark spark = signedIn("files/logo.png"); // the second event's image
        HomeView home = spark.homeView;
        // homeLoaded was reset to false in signedIn, so this waits for this launch's home page.
        assertTrue(Harness.waitFor(() -> Spark.homeLoaded, 10000));
        List<String> events = new ArrayList<>();
        for (int i = 0; i < home.eventList.getChildCount(); i++) {
            // Each event is identified by its content description, not by a text view.
            events.add(String.valueOf(home.eventList.getChildAt(i).getContentDescription()));
        }
        assertEquals(List.of("Football Tonight on Sport One"), events);
        assertEquals(View.GONE, home.findViewById(R.id.home_loading_text).getVisibility());
        assertEquals(View.VISIBLE, home.contentView.getVisibility());
    }

    @Test
    public void aBrandOpensTheVodPageOfItsCategory() throws Exception {
        Spark spark = signedIn();
        // Message 7 is sent by hand here before the brand list is awaited.
        Spark.handler.sendEmptyMessage(7);
        RecyclerView brands = spark.homeView.brandList;
        assertTrue(Harness.waitFor(() -> brands.getChildCount() == 2, 5000));
        brands.getChildAt(1).performClick(); // Movies
        // Advances the main looper's clock by 200 ms so that work the click posted with a delay
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppFlags vod = spark.appFlags;
        assertTrue(Harness.waitFor(() -> texts(vod.gridView).equals(List.of("The Long Road")), 5000));
        assertEquals(List.of("Movies"), texts(vod.listView));
        assertEquals(PlayerConfig.ERROR_UNKNOWN, spark.viewPager.currentPage);
    }

    @Test
    public void historyLeavesOutAdultEntriesWhileLockedAndHandsTheChosenOneToThePlayer() throws Exception {
        Spark spark = signedIn();
        // Late Night (chid 105, live) and Harbor Lights (chid 2001, VOD, resumed at 754000 ms) are
        // queued before the page is shown.
        HistoryCache.historyQueue.offer(entry(105, "1", "Late Night", null, Constants.VIDEO_TYPE.BSLIVE, 0));
        HistoryCache.historyQueue.offer(entry(2001, "2", "Harbor Lights", "S1E02 The Storm", Constants.VIDEO_TYPE.BSVOD, 754000));
        spark.viewPager.switchPage(PlayerConfig.ERROR_NETWORK, false);
        RecyclerView list = spark.historyPage.list;
        // the resume line's date pattern is hidden: it shows the episode only
        assertTrue(Harness.waitFor(() -> texts(list).equals(List.of("Harbor Lights", "S1E02 The Storm")), 5000));
        // Unlocking and reloading adds Late Night after the VOD entry and its episode line.
        Spark.parentalUnlocked = true;
        spark.historyPage.reload();
        assertTrue(Harness.waitFor(() -> texts(list).equals(List.of("Harbor Lights", "S1E02 The Storm", "Late Night")), 5000));
        // 85 with a bundle built from the chosen entry
        row(list, "Late Night").performClick();
        Harness.idle();
        // The pending bundle carries the chosen entry's type by name, and videoType is set to the
        // same type.
        assertEquals(Constants.VIDEO_TYPE.BSLIVE.name(), spark.pendingData.getString(StringDecoder.decode("", "")));
        assertEquals(Constants.VIDEO_TYPE.BSLIVE, spark.videoType);
    }

    /** Starts the service (without the given data files) and the app, and signs in as demo until the VOD groups are built. */
    private Spark signedIn(String... missing) throws Exception {
        service = Harness.startService();
        // dataDir is a private field of ServiceStandIn, so it is read by reflection.
        Field dataDir = ServiceStandIn.class.getDeclaredField("dataDir");
        dataDir.setAccessible(true);
        data = (File) dataDir.get(service);
        for (String name : missing) {
            // Fails the test when a named file is not there, so a wrong name cannot pass
            // unnoticed.
            assertTrue(new File(data, name).delete());
        }
        // what an earlier test of this class left in the statics
        GroupCache.groupL1ById = null;
        ChannelGroups.channels = null;
        Spark.historyCache = null;
        Spark.homeLoaded = false;
        Spark.parentalUnlocked = false;
        Spark spark = Harness.launch();
        spark.signIn("demo", "demo");
        // The wait means this sign-in only because groupL1ById and channels were set to null
        // above; if they were left set, it would pass at once on an earlier test's data.
        assertTrue(Harness.waitFor(() -> GroupCache.groupL1ById != null && ChannelGroups.channels != null, 10000));
        return spark;
    }

    /** The Series category's title (Harbor Lights) clicked: its series page. */
    private static AppFlags showSeries(Spark spark) {
        Spark.startVod(spark);
        AppFlags vod = spark.appFlags;
        // Three rows in the category menu mean the categories are in; Series is one of them.
        assertTrue(Harness.waitFor(() -> vod.menuList.getChildCount() == 3, 5000));
        row(vod.menuList, "Series").performClick();
        assertTrue(Harness.waitFor(() -> texts(vod.gridView).equals(List.of("Harbor Lights")), 5000));
        vod.gridView.getChildAt(0).performClick();
        // The click shows the detail at once, so no wait is needed.
        assertTrue(vod.detailShown);
        return vod;
    }

    private static HistoryBean entry(int chid, String subId, String name, String subTitle, Constants.VIDEO_TYPE type, long position) {
        HistoryBean entry = new HistoryBean();
        entry.chid = chid;
        entry.subId = subId;
        entry.name = name;
        entry.subTitle = subTitle;
        // The address is made from the chid alone, and date is the current time.
        entry.address = "https://vod.example/" + chid;
        entry.type = type;
        entry.lastPosition = position;
        entry.date = System.currentTimeMillis();
        return entry;
    }

    /** The rating's stars: F full, H half, E empty. */
    private static String stars(ChannelFragment series) {
        // Idles first so that a rating changed just before, with notifyDataSetChanged, is rebound
        // before the stars are read.
        Harness.idle();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < series.ratingList.getChildCount(); i++) {
            View star = ((RatingViewHolder) series.ratingList.getChildViewHolder(series.ratingList.getChildAt(i))).star;
            // Activated is checked first, so a star that is both activated and selected reads F.
            out.append(star.isActivated() ? 'F' : star.isSelected() ? 'H' : 'E');
        }
        return out.toString();
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the given one, ignoring case, and
        // the first match is used; no match throws IndexOutOfBoundsException.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs to the item view directly under the RecyclerView, so the list passed in must hold
        // a RecyclerView above the match.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts a list shows, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView counts only if it is shown and not blank after trimming; a hidden or blank
        // one adds nothing, and for the tab layout this gives Season 1, Season 2.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so the texts come in the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Sends a whole press to the activity and idles, so its reactions have run before the caller
     * checks.
     */
    private static void key(Spark spark, int code) {
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Harness.idle();
    }
}
