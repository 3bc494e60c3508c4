/*
 * Runs Spark against ServiceStandIn, or with no service at all, and checks the main menu. It
 * covers which pager page each tab button leads to before and after sign-in, the exit dialog's
 * quit button and countdown with the stores they save, the expiry notice's buttons, and volume
 * changes from keys and handler messages. signIn and backToExit bring the activity to each test's
 * starting state. Every test ends by cancelling pending requests.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pptv.android.tv.R;

import java.time.Duration;


import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.utils.ConfigUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.json.JsonCodec;
import app.player.PlayerConfig;
import app.store.ChannelStore;
import service.ServiceStandIn;

/** The main menu's tabs, the exit countdown, the expiry notice and the volume (the activity's handler). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void cancelRequests() {
        Harness.cancelRequests();
    }

    @Test
    public void focusingEachTabShowsItsPage() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = Harness.launch();
            // The page shown before anyone signs in is the one compared with
            // PlayerConfig.ERROR_DECODE; signIn waits for this same page.
            assertTrue(Harness.waitFor(() -> spark.viewPager.currentPage == PlayerConfig.ERROR_DECODE, 5000));
            // before sign-in the live, VOD and history tabs keep the account page
            spark.vodButton.performClick();
            Harness.idle();
            assertEquals(PlayerConfig.ERROR_DECODE, spark.viewPager.currentPage);
            // The VOD tab's view stays gone, so its click has no view to focus and the pager stays
            // put.
            assertEquals(View.GONE, spark.vodView.getVisibility());
            signIn(spark, "demo");
            // The three arrays line up by index: buttons[i] focuses tabs[i], which shows page
            // pages[i]. An entry added to one array must be added to all three.
            View[] tabs = {spark.homeView, spark.menuView, spark.vodView, spark.historyView, spark.userView,
                    spark.appsView, spark.settingView};
            int[] pages = {PlayerConfig.ERROR_PLAYER, 0, PlayerConfig.ERROR_UNKNOWN, PlayerConfig.ERROR_NETWORK,
                    PlayerConfig.ERROR_DECODE, PlayerConfig.ERROR_TIMEOUT, PlayerConfig.ERROR_CANCELLED};
            int[] buttons = {R.id.rb_home, R.id.rb_menu, R.id.rb_vod, R.id.rb_history, R.id.rb_user, R.id.rb_apps,
                    R.id.rb_setting};
            for (int i = 0; i < tabs.length; i++) {
                // a tab's button focuses its view, whose focus listener switches the page
                spark.findViewById(buttons[i]).performClick();
                Harness.idle();
                // The index used as the message names the failing tab.
                assertTrue(i + "", tabs[i].hasFocus());
                assertEquals(i + "", pages[i], spark.viewPager.currentPage);
                assertEquals(i + "", View.VISIBLE, tabs[i].getVisibility());
                assertEquals(i + "", buttons[i], spark.tabGroup.getCheckedRadioButtonId());
            }
        } finally {
            service.stop();
        }
    }

    @Test
    public void exitCountdownSavesTheStoresAndFinishes() {
        Harness.pointAt("http://127.0.0.1:9");
        HistoryBean watched = new HistoryBean();
        watched.name = "watched";
        // A known entry makes the saved history non-empty. The finally block removes it again,
        // because ChannelStore's instance is shared by every test.
        ChannelStore.getInstance().history.add(watched);
        try {
            // The expected JSON is taken before any exit runs, from the same store that the exit
            // saves.
            String saved = new JsonCodec().toJson(ChannelStore.getInstance().history);
            // "quit now"
            Spark spark = backToExit();
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            // One second of looper time lets the countdown rewrite the message, which must begin
            // with the quit_now text and a line break.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(message.getText().toString().startsWith(spark.getString(R.string.quit_now) + "\n"));
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            Harness.idle();
            assertTrue(spark.isFinishing());
            // the countdown running out; the history is kept under the hidden key (the channels' key too)
            ConfigUtils.putString(ChannelStore.getInstance().historyKey, "");
            spark = backToExit();
            // Eleven seconds of looper time carry the countdown past its end with no button
            // pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(spark.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(saved, ConfigUtils.getString(ChannelStore.getInstance().historyKey, ""));
        } finally {
            ChannelStore.getInstance().history.remove(watched);
        }
    }

    @Test
    public void expiryNoticeIgnoreAndStop() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = Harness.launch();
            // Signing in as past leads to an expiry notice, which is the latest dialog and has
            // ignore as its positive button.
            signIn(spark, "past");
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            assertEquals(spark.getString(R.string.expire_error), ((TextView) notice.findViewById(R.id.title)).getText());
            assertEquals(spark.getString(R.string.ignore), ((TextView) notice.findViewById(R.id.positive)).getText());
            notice.findViewById(R.id.positive).performClick();
            assertFalse(notice.isShowing());
            // Stop (DialogButtonListener kind 1): no exit pending, the overlay hidden, the player asked to play
            Spark.handler.sendEmptyMessage(1000);
            Harness.idle();
            // The notice that the handler message brings up is read as the latest dialog again.
            notice = ShadowDialog.getLatestDialog();
            // Each state is set opposite to what Stop must leave, so each assertion after the
            // click shows a change.
            Spark.exiting = true;
            spark.overlayView.setVisibility(View.VISIBLE);
            spark.exoPlayer.setPlayWhenReady(false);
            assertEquals(spark.getString(R.string.stop_player), ((TextView) notice.findViewById(R.id.negative)).getText());
            notice.findViewById(R.id.negative).performClick();
            assertFalse(notice.isShowing());
            assertFalse(Spark.exiting);
            assertEquals(View.GONE, spark.overlayView.getVisibility());
            assertTrue(spark.exoPlayer.getPlayWhenReady());
        } finally {
            service.stop();
        }
    }

    @Test
    public void volumeKeysAndVolumeMessage() {
        Harness.pointAt("http://127.0.0.1:9");
        Spark spark = Harness.launch();
        Harness.idle();
        // From 50, one volume-up press gives 55 on both bars and the text. The player's volume is
        // that level over 100, so 0.55.
        spark.volume = 50;
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Harness.idle();
        assertEquals(55, spark.volumeBar.getProgress());
        assertEquals(55, spark.volumeSeekBar.getProgress());
        assertEquals("55", spark.volumeText.getText().toString());
        assertEquals(0.55f, spark.exoPlayer.getVolume(), 0.001f);
        assertEquals(View.VISIBLE, spark.volumePanel.getVisibility());
        // The panel hides itself within three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, spark.volumePanel.getVisibility());
        // 72 sets the level of a static (still picture) item only
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 72, 20, 0));
        Harness.idle();
        assertEquals(0.55f, spark.exoPlayer.getVolume(), 0.001f);
        spark.videoType = Constants.VIDEO_TYPE.STATIC;
        Spark.handler.sendMessage(Message.obtain(Spark.handler, 72, 20, 0));
        Harness.idle();
        assertEquals(0.2f, spark.exoPlayer.getVolume(), 0.001f);
        assertEquals(View.VISIBLE, spark.volumePanel.getVisibility());
    }

    /** Signs in on the account page and waits for the live page the sign-in leads to. */
    private static void signIn(Spark spark, String account) {
        assertTrue(Harness.waitFor(() -> spark.viewPager.currentPage == PlayerConfig.ERROR_DECODE, 5000));
        // The account name is passed as both arguments. Page 0 with a started channel fragment
        // marks the sign-in as finished.
        spark.signIn(account, account);
        assertTrue(Harness.waitFor(() -> spark.viewPager.currentPage == 0 && spark.channelFragment.started, 10000));
    }

    /** Starts without a service and presses BACK with nothing playing: the exit countdown (9998) shows. */
    private static Spark backToExit() {
        // exiting is static and outlives each activity, so it is reset before every launch.
        Spark.exiting = false;
        Spark spark = Harness.launch();
        Harness.idle();
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Harness.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return spark;
    }
}
