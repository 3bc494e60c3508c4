/*
 * Routes callbacks from option lists, spinners, LiveData observers and the TVCore engine into the
 * Spark player activity. Each instance gets a mode number, and onOptionSelected, onChanged and
 * onMenuSelected switch on it, so the same method does unrelated work depending on how the
 * instance was built. The branches read and write state on the shared Spark instance, its
 * MenuState and adapters, or send numbered messages to Spark.mainHandler. The TVListener methods
 * ignore mode; apart from onQuit, they forward each engine result to Spark.handleTvEvent under a
 * decoded key.
 */
package app.player;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import androidx.leanback.widget.BaseGridView;
import androidx.lifecycle.Observer;
import androidx.media3.common.C;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import actions.DelayedAction;

import app.adapter.OptionAdapter;
import app.adapter.PageScroller;
import app.adapter.SelectableAdapter;
import app.adapter.SpinnerListener;
import app.channel.ChannelGroups;
import app.channel2.AppFlags;

import callbacks.SelectionCallback;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;

import listeners.ItemSelectListener;

import app.menu.MenuState;

import app.task.ProgressTicker;

import tasks.HandlerTask;

import views.ViewUtil;

import org.bitspark.android.R;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.BrandBean;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.PrefStore;

public final class SparkEventHandler implements Observer, ItemSelectListener, SpinnerListener, TVListener {
    /**
     * Chooses the branch in the switching methods; being final, one instance keeps a single role
     * for its whole life.
     */
    public final int mode;
    public final Spark spark;

    public SparkEventHandler(Spark spark, int mode) {
        this.mode = mode;
        this.spark = spark;
    }

    /**
     * Applies a choice from an option list: mode 11 is seasons, 13 subtitles, 14 quality, and any
     * other mode playback speed. Mode 11 only moves focus; the other branches record i in
     * MenuState and highlight position i in their adapter before redrawing it.
     */
    @Override
    public void onOptionSelected(int i, View view) {
        switch (this.mode) {
            case 11:
                ViewUtil.focusItem(this.spark.seasonList, i);
                return;
            case 13: {
                Spark spark = this.spark;
                // An index outside subtitleMenus skips the track override but still falls through
                // to update the highlight and subtitleIndex. For example, i = 5 with 3 menus only
                // changes the UI state.
                if (i >= 0 && i < spark.menuState.subtitleMenus.size()) {
                    MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                    SubtitleMenu subtitleMenu = (SubtitleMenu) spark.menuState.subtitleMenus.get(i);
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                    // Stays -1 unless a text renderer with at least one track group is found; the
                    // first such renderer wins, and at -1 no override is set.
                    int rendererIndex = -1;
                    if (mappedTrackInfo != null) {
                        // the subtitles are on the text renderer
                        for (int index = 0; index < mappedTrackInfo.getRendererCount(); index++) {
                            if (mappedTrackInfo.getRendererType(index) == C.TRACK_TYPE_TEXT) {
                                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(index);
                                if (trackGroups != null && trackGroups.length > 0) {
                                    rendererIndex = index;
                                    break;
                                }
                            }
                        }
                    }
                    if (rendererIndex != -1) {
                        TrackGroupArray groups = currentMappedTrackInfo.getTrackGroups(rendererIndex);
                        DefaultTrackSelector defaultTrackSelector = spark.trackSelector;
                        // The override picks track getTrackIndex inside group getGroupIndex of
                        // that renderer's groups. Building from buildUponParameters keeps every
                        // other selector parameter as it was.
                        defaultTrackSelector.setParameters(defaultTrackSelector.buildUponParameters().setSelectionOverride(rendererIndex, groups, new DefaultTrackSelector.SelectionOverride(subtitleMenu.getGroupIndex(), subtitleMenu.getTrackIndex())).build());
                    }
                }
                OptionAdapter adapter = spark.subtitleAdapter;
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                spark.menuState.subtitleIndex = i;
                return;
            }
            case 14: {
                Spark spark = this.spark;
                spark.menuState.qualityIndex = i;
                // The last quality entry is special. With 4 items, i = 3 calls
                // onLastQualitySelected, while i = 0, 1 or 2 goes to selectQuality with the stored
                // quality list. qualityIndex is written before either call.
                if (i == spark.qualityAdapter.items.size() - 1) {
                    spark.onLastQualitySelected();
                } else {
                    spark.selectQuality(i, spark.menuState.qualities);
                }
                OptionAdapter adapter = spark.qualityAdapter;
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                Spark spark = this.spark;
                // The speed is applied to the player before the index is stored. i must be a valid
                // position in speeds, and that entry must be a SpeedBean.
                spark.exoPlayer.setPlaybackSpeed(((SpeedBean) spark.menuState.speeds.get(i)).getSpeed());
                spark.menuState.speedIndex = i;
                OptionAdapter adapter = spark.speedAdapter;
                adapter.selectedPosition = i;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Hands a CastLoadRunnable holding this handler to the activity's UI thread; on the UI thread
     * runOnUiThread runs it at once, otherwise it is queued.
     */
    public void postToUi() {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        String pendingUrl = PrefStore.getInstance().pendingUrl;
        try {
            // An exception while posting is printed and swallowed, so callers never see it.
            this.spark.runOnUiThread(new CastLoadRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to an observed value whose type depends on mode: Integer for 0, 1 and 3, String for
     * 2, and ChannelBean for any other mode. A mismatch throws ClassCastException at the cast.
     */
    @Override
    public void onChanged(Object obj) {
        boolean radioFocused = false;
        switch (this.mode) {
            case 0: {
                int intValue = ((Integer) obj).intValue();
                Spark spark = this.spark;
                // Value 1 opens the overlay: the browse grid, if present, switches to
                // FOCUS_SCROLL_ITEM scrolling and the menu takes focus. Any other value hides the
                // overlay and tells restoreFocus whether a RadioButton had focus.
                if (intValue == 1) {
                    BaseGridView gridView = spark.browseFragment.gridView;
                    if (gridView != null) {
                        gridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
                    }
                    spark.overlayView.setVisibility(View.VISIBLE);
                    spark.focusMenu(true);
                    return;
                }
                spark.overlayView.setVisibility(View.GONE);
                View currentFocus = spark.getCurrentFocus();
                if (currentFocus instanceof RadioButton) {
                    radioFocused = true;
                }
                spark.restoreFocus(Boolean.valueOf(radioFocused));
                return;
            }
            case 1: {
                Integer num = (Integer) obj;
                Spark spark = this.spark;
                // While the menu is locked the value is ignored. Value 0 keeps focus in the menu
                // only if a RadioButton holds it, and otherwise sends it to the player; any other
                // value focuses the menu.
                if (!spark.menuState.isLocked()) {
                    if (num.intValue() == 0) {
                        View currentFocus = spark.getCurrentFocus();
                        if (currentFocus instanceof RadioButton) {
                            radioFocused = true;
                        }
                        if (radioFocused) {
                            spark.focusMenu(true);
                            return;
                        }
                        spark.focusPlayer(true);
                        return;
                    }
                    spark.focusMenu(true);
                    return;
                }
                return;
            }
            case 2:
                // View.post runs the ProgressTicker on the UI thread once the status view's queue
                // reaches it, carrying the observed string.
                this.spark.statusView.post(new ProgressTicker(this, 14, (String) obj));
                return;
            case 3: {
                int intValue = ((Integer) obj).intValue();
                Spark spark = this.spark;
                // Handles a command code through a nested chain. For codes 1, 2 and 3, message 100
                // wins whenever the live player is playing in live mode. Otherwise code 1 logs and
                // opens the menu, 2 sends 105, and 3 pages the scroller back. Code 5 focuses the
                // menu list, 120 focuses a channel list, and 4 or any other code does nothing.
                if (intValue != 1) {
                    if (intValue != 2) {
                        if (intValue != 3) {
                            if (intValue == 4) {
                                return;
                            } else if (intValue != 5) {
                                if (intValue == 120) {
                                    AppFlags flags = spark.appFlags;
                                    String text = StringDecoder.decode("", "");
                                    boolean logEnabled = ConfigUtils.logEnabled;
                                    Log.i(AppFlags.TAG, text);
                                    // While flags.loading is set, focusing is deferred: a
                                    // SelectionCallback is stored as the group adapter's
                                    // pendingAction and nothing is focused now.
                                    if (flags.loading) {
                                        flags.groupAdapter.pendingAction = new SelectionCallback(flags, 2, 5);
                                        return;
                                    }
                                    // compactLayout is static, so every AppFlags instance picks
                                    // between the compact and default lists the same way.
                                    if (AppFlags.compactLayout) {
                                        ViewUtil.focus(flags.compactList);
                                        return;
                                    } else {
                                        ViewUtil.focus(flags.defaultList);
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                ViewUtil.focus(spark.appFlags.menuList);
                                return;
                            }
                        } else {
                            PageScroller scroller = spark.appFlags.pageScroller;
                            // With no page scroller, code 3 does nothing, even in live mode,
                            // because this check runs before the live check.
                            if (scroller == null) {
                                return;
                            }
                            if (spark.livePlayer.isPlaying() && Spark.liveMode) {
                                Spark.mainHandler.sendEmptyMessage(100);
                            } else if (scroller.offset <= 0) {
                                Spark.mainHandler.sendEmptyMessage(144);
                            } else {
                                scroller.recyclerView.getLayoutManager();
                                scroller.scrollBy(-scroller.offset);
                            }
                        }
                    } else if (spark.livePlayer.isPlaying() && Spark.liveMode) {
                        Spark.mainHandler.sendEmptyMessage(100);
                    } else {
                        Spark.mainHandler.sendEmptyMessage(105);
                    }
                } else if (spark.livePlayer.isPlaying() && Spark.liveMode) {
                    Spark.mainHandler.sendEmptyMessage(100);
                } else {
                    String tag = StringDecoder.decode("", "");
                    String text = StringDecoder.decode("", "");
                    boolean logEnabled = ConfigUtils.logEnabled;
                    Log.i(tag, text);
                    // Opening the menu here happens only when the live player is not both playing
                    // and in live mode.
                    ConfigUtils.openMenu(spark);
                }
                return;
            }
            default: {
                ChannelBean channelBean = (ChannelBean) obj;
                Spark spark = this.spark;
                // The logo URL comes from Spark.getChannelLogoUrl() rather than from channelBean,
                // with a drawable resource passed alongside it into the channelLogo view.
                spark.loadImage(Spark.getChannelLogoUrl(), R.drawable.home_live_channel_not_uploaded_2x, this.spark.channelLogo);
                int chid = channelBean.getChid();
                // Channels of level 18 or above get no favorite toggle. Below that, the toggle
                // shows, and its check state mirrors whether the chid, as a string, is in
                // favoriteIds; for example, chid 42 is looked up as "42".
                if (channelBean.getLevel() >= 18) {
                    this.spark.favoriteToggle.setVisibility(View.GONE);
                } else {
                    this.spark.favoriteToggle.setVisibility(View.VISIBLE);
                    if (ChannelGroups.favoriteIds.contains("" + chid)) {
                        this.spark.favoriteToggle.setChecked(true);
                    } else {
                        this.spark.favoriteToggle.setChecked(false);
                    }
                }
                // channelItems is cleared after every channel change, whichever toggle branch ran.
                this.spark.menuState.channelItems.clear();
                return;
            }
        }
    }

    /**
     * Ignores brands with no tags. Otherwise the first tag must be an Integer and is used as the
     * page.
     */
    public void onBrandClicked(View view, Object obj) {
        BrandBean brandBean = (BrandBean) obj;
        if (brandBean.getTags().size() > 0) {
            int page = ((Integer) brandBean.getTags().get(0)).intValue();
            ViewUtil.focus(this.spark.brandList);
            Message message = new Message();
            message.what = 131;
            message.arg1 = page;
            // Focus moves to the brand list right away. Message 131, with the page in arg1, is
            // delivered at least 200 ms later, so its handler runs after the focus change.
            Spark.mainHandler.sendMessageDelayed(message, 200L);
        }
    }

    /**
     * Mode 10 handles the VOD menu and any other mode handles a season choice, so obj must be a
     * VodMenu or a SeasonMenu to match.
     */
    public void onMenuSelected(int i, Object obj) {
        switch (this.mode) {
            case 10: {
                VodMenu vodMenu = (VodMenu) obj;
                Spark spark = this.spark;
                spark.menuState.menuIndex = i;
                spark.vodMenuAdapter.selectedPosition = i;
                spark.optionList.setVisibility(View.VISIBLE);
                // Menus are matched by comparing getName() with VodMenuType constant names. A name
                // that matches none only records menuIndex, the highlight and optionList
                // visibility.
                if (vodMenu.getName().equals(VodMenuType.SOURCE.name())) {
                    spark.seasonAdapter.setItems(spark.menuState.seasons);
                    // With one season or none, the sources are refilled from the current video.
                    // With several seasons, the stored seasonIndex is highlighted and passed to
                    // loadSeason.
                    if (spark.menuState.seasons.size() <= 1) {
                        spark.menuState.sources.clear();
                        spark.menuState.sources.addAll(spark.menuState.currentVideo.getSources());
                    } else if (spark.menuState.seasons.size() > 1) {
                        SelectableAdapter adapter = spark.seasonAdapter;
                        MenuState menuState = spark.menuState;
                        int seasonIndex = menuState.seasonIndex;
                        adapter.selectedPosition = seasonIndex;
                        menuState.loadSeason(seasonIndex);
                    }
                    // If sources are empty, the source adapter keeps its previous items and
                    // highlight, yet it is still attached to optionList below.
                    if (!spark.menuState.sources.isEmpty()) {
                        spark.sourceAdapter.setItems(spark.menuState.sources);
                        spark.sourceAdapter.selectedPosition = spark.menuState.indexOfSource(-1);
                    }
                    // The season list appears only when there are at least two seasons.
                    if (spark.menuState.seasons.size() <= 1) {
                        spark.seasonList.setVisibility(View.GONE);
                    } else {
                        spark.seasonList.setAdapter(spark.seasonAdapter);
                        spark.seasonList.setVisibility(View.VISIBLE);
                        spark.seasonAdapter.notifyDataSetChanged();
                    }
                    spark.optionList.setAdapter(spark.sourceAdapter);
                    spark.sourceAdapter.notifyDataSetChanged();
                    spark.optionList.setVisibility(View.VISIBLE);
                    // Scrolls so the highlighted source, at the position from indexOfSource(-1),
                    // comes into view.
                    spark.optionList.smoothScrollToPosition(spark.sourceAdapter.selectedPosition);
                } else if (vodMenu.getName().equals(VodMenuType.SUBTITLE.name())) {
                    // The subtitle, audio, quality and speed menus share one pattern. Each loads
                    // its list from MenuState, restores its stored index as the highlight,
                    // attaches its adapter to optionList and hides the season list.
                    spark.subtitleAdapter.setItems(spark.menuState.subtitleMenus);
                    spark.subtitleAdapter.selectedPosition = spark.menuState.subtitleIndex;
                    spark.optionList.setAdapter(spark.subtitleAdapter);
                    spark.seasonList.setVisibility(View.GONE);
                } else if (vodMenu.getName().equals(VodMenuType.AUDIO.name())) {
                    spark.audioAdapter.setItems(spark.menuState.audioMenus);
                    spark.audioAdapter.selectedPosition = spark.menuState.audioIndex;
                    spark.optionList.setAdapter(spark.audioAdapter);
                    spark.seasonList.setVisibility(View.GONE);
                } else if (vodMenu.getName().equals(VodMenuType.QUALITY.name())) {
                    spark.qualityAdapter.setItems(spark.menuState.qualities);
                    spark.qualityAdapter.selectedPosition = spark.menuState.qualityIndex;
                    spark.optionList.setAdapter(spark.qualityAdapter);
                    spark.seasonList.setVisibility(View.GONE);
                } else if (vodMenu.getName().equals(VodMenuType.SPEED.name())) {
                    spark.speedAdapter.setItems(spark.menuState.speeds);
                    spark.speedAdapter.selectedPosition = spark.menuState.speedIndex;
                    spark.optionList.setAdapter(spark.speedAdapter);
                    spark.seasonList.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                SeasonMenu seasonMenu = (SeasonMenu) obj;
                Spark spark = this.spark;
                MenuState menuState = spark.menuState;
                // seasonIndex is stored and the season loaded before the source highlight is
                // recomputed, so indexOfSource(-1) works on the reloaded sources.
                menuState.seasonIndex = i;
                menuState.loadSeason(i);
                spark.sourceAdapter.selectedPosition = spark.menuState.indexOfSource(-1);
                spark.sourceAdapter.setItems(spark.menuState.sources);
                spark.sourceAdapter.notifyDataSetChanged();
                // DelayedAction 15, holding this handler, runs on AppFlags.handler about 100 ms
                // after the source list is redrawn.
                AppFlags.handler.postDelayed(new DelayedAction(15, this), 100L);
                return;
            }
        }
    }

    /**
     * Forwards engine info to handleTvEvent. Message 71 goes out only when that returns true,
     * while 201 is sent after every info event.
     */
    @Override
    public void onInfo(String result) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        String key = StringDecoder.decode("", "");
        if (Spark.handleTvEvent(this.spark, key, result)) {
            Spark.mainHandler.sendEmptyMessage(71);
        }
        Spark.mainHandler.sendEmptyMessage(201);
    }

    /**
     * Logs the init result and the engine version from TVCore.getVersion(2026), then forwards the
     * result; handleTvEvent's return value is not used here.
     */
    @Override
    public void onInited(String result) {
        String tag = StringDecoder.decode("", "");
        String text = ListHelper.concat("", "", new StringBuilder(), result);
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, text);
        Log.i(StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                + TVCore.getInstance().getVersion(2026) + StringDecoder.decode("", ""));
        String key = StringDecoder.decode("", "");
        Spark.handleTvEvent(this.spark, key, result);
    }

    @Override
    public void onPrepared(String result) {
        String tag = StringDecoder.decode("", "");
        String text = ListHelper.concat("", "", new StringBuilder(), result);
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, text);
        String key = StringDecoder.decode("", "");
        Spark spark = this.spark;
        // Kept to decide below whether message 81 is sent.
        boolean handled = Spark.handleTvEvent(spark, key, result);
        // HandlerTask 3 is posted whenever playback is active, whether or not casting is enabled.
        if (spark.isPlaybackActive()) {
            Spark.mainHandler.post(new HandlerTask(3));
        }
        // With casting enabled, the cast listener gets the prepared event instead. Message 81 is
        // then never sent and waitingForPrepare keeps its value.
        if (PrefStore.getInstance().castEnabled) {
            PrefStore.getInstance().castListener.onPrepared();
        } else if (handled) {
            // Message 81 carries Spark.currentUrl in its data bundle under a decoded key.
            // waitingForPrepare is cleared only on this path.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""), Spark.currentUrl);
            message.what = 81;
            message.setData(bundle);
            Spark.mainHandler.sendMessage(message);
            Spark.waitingForPrepare = false;
        }
    }

    /**
     * Only logs; a quit event is never forwarded to handleTvEvent.
     */
    @Override
    public void onQuit(String result) {
        String tag = StringDecoder.decode("", "");
        String text = ListHelper.concat("", "", new StringBuilder(), result);
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, text);
    }

    @Override
    public void onStart(String result) {
        String tag = StringDecoder.decode("", "");
        String text = ListHelper.concat("", "", new StringBuilder(), result);
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, text);
        String key = StringDecoder.decode("", "");
        Spark spark = this.spark;
        Spark.handleTvEvent(spark, key, result);
        // After forwarding, live mode calls onLiveStarted(0.9f) directly, while other modes post
        // SparkTask 0 to the UI handler instead.
        if (Spark.liveMode) {
            spark.onLiveStarted(0.9f);
            return;
        }
        spark.uiHandler.post(new SparkTask(spark, 0));
    }

    /**
     * Logs the stop event and forwards it to handleTvEvent; nothing else here reacts to it.
     */
    @Override
    public void onStop(String result) {
        String tag = StringDecoder.decode("", "");
        String text = ListHelper.concat("", "", new StringBuilder(), result);
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, text);
        String key = StringDecoder.decode("", "");
        Spark.handleTvEvent(this.spark, key, result);
    }
}
