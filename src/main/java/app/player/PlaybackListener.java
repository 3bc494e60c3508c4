/*
 * Routes integer message codes posted to this Handler onto actions of one Spark activity: startup
 * and home-page loading, authorization checks, the choice between live and on-demand playback,
 * volume and seek, channel switching, menu focus, dialogs and shutdown. The codes are split across
 * nested switch statements, and each default branch passes the code on to the next group until a
 * case matches or none does. Several cases chain work by posting later codes through
 * Spark.handler: code 20 posts 19, code 30 posts 110, and codes 15 and 140 poll with 140 until the
 * home content view exists. State is shared through Spark's instance fields, static flags such as
 * homeLoaded and autoPlaySuppressed, and static holders such as ChannelStore, AuthManager.authInfo
 * and HistoryCache.
 */
package app.player;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.RowFocusRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVService;

import io.binstream.libtvcar.Libtvcar;

import org.bitspark.android.Constants.VIDEO_TYPE;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.PrefStore;

import app.adapter.MyChannelAdapter;
import app.channel.AppConfig;
import app.channel.AuthManager;
import app.channel.ChannelGroups;
import app.channel.HistoryCache;
import app.channel.UpdateChecker;
import app.channel2.AppFlags;
import app.channel2.HomeView;
import app.channel2.LiveChannelFragment;
import app.dialog.AlertBuilder;
import app.dialog.AlertDialogView;
import app.dialog.CountdownDialogBuilder;
import app.json.JsonCodec;
import app.store.ChannelStore;
import strings.StringDecoder;
import views.ViewUtil;

/**
 * Main-thread handler that dispatches UI and playback messages for {@link Spark}.
 */
public final class PlaybackListener extends Handler {
    /**
     * Activity whose views, player and flags every case reads or changes; it is set once in the
     * constructor and never reassigned here.
     */
    public final Spark spark;

    /**
     * Binds the handler to the given looper, so handleMessage runs on that looper's thread; the
     * view calls below must happen on the thread that owns those views, so this must be that
     * thread's looper.
     */
    public PlaybackListener(Spark spark, Looper looper) {
        super(looper);
        this.spark = spark;
    }

    /**
     * Dispatches on message.what. Only some codes read arg1, arg2 or the data Bundle, as noted at
     * each case, and the rest ignore them.
     */
    @Override
    public final void handleMessage(Message message) {
        // One shared key is passed to every StringDecoder.decode call below. The log tags and
        // texts, the config keys read in code 15 and the Bundle keys read in codes 81, 86, 250 and
        // 9998 all come from that decoder.
        String key = "";
        switch (message.what) {
            // Code 7 only rebuilds the home page and touches no playback state.
            case 7:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                this.spark.reloadHome();
                break;
            // Code 8 reloads first, then resets Spark's state, then dismisses the loading view, so
            // the loading view goes away only after both calls have returned.
            case 8:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                Spark.reload(this.spark);
                Spark.resetState(this.spark);
                this.spark.dismissLoading();
                break;
            case 9:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                // The AuthManager is created on the first code 9 and stored on Spark, so later
                // auth checks reuse the same instance.
                Spark spark = this.spark;
                if (spark.authManager == null) {
                    spark.authManager = new AuthManager(this.spark);
                }
                this.spark.authManager.checkAuthState();
                break;
            case 10:
                // Marks the home as loaded before the page switch, so cases that test homeLoaded,
                // such as 30 and 83, treat the home as loaded from here on.
                Spark.homeLoaded = true;
                this.spark.homeLayout.setVisibility(View.VISIBLE);
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                // The state view is switched to the page keyed by PlayerConfig.ERROR_DECODE, with
                // false as the second argument, before the home tab is checked.
                this.spark.stateView.switchPage(PlayerConfig.ERROR_DECODE, false);
                // homeButton can be null, so setChecked runs only when the button exists.
                CompoundButton compoundButton = this.spark.homeButton;
                if (compoundButton != null) {
                    compoundButton.setChecked(true);
                }
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key) + (Spark.getMainFragment(this.spark).viewPager != null));
                // With no view pager nothing changes. Otherwise the stored PlayerConfig.TAG_MAIN
                // value, read with -65535 passed alongside, picks the page: -12 selects page 1;
                // any other non-zero value selects page 0 and reloads the home page, clears its
                // selection and scrolls it to the top; 0 leaves the pager as it is.
                if (Spark.getMainFragment(this.spark).viewPager != null) {
                    if (ConfigUtils.getInt(-65535, PlayerConfig.TAG_MAIN).intValue() == -12) {
                        Spark.getMainFragment(this.spark).viewPager.setCurrentItem(1);
                        break;
                    } else if (ConfigUtils.getInt(-65535, PlayerConfig.TAG_MAIN).intValue() != 0) {
                        Spark.getMainFragment(this.spark).viewPager.setCurrentItem(0);
                        Spark.getMainFragment(this.spark).homePage.reload();
                        Spark.getMainFragment(this.spark).homePage.resetSelection();
                        Spark.getMainFragment(this.spark).homePage.scrollToTop();
                        break;
                    }
                }
                break;
            // Codes 11 and 13 both just reload Spark, and code 12 only logs.
            case 11:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                Spark.reload(this.spark);
                break;
            case 12:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                break;
            case 13:
                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                Spark.reload(this.spark);
                break;
            // Codes from 15 onward are handled in this nested switch and the ones below it.
            // hasViewPager starts as true and is cleared in code 15 only when the main fragment
            // has no view pager, so that the log line can report it.
            default:
                boolean hasViewPager = true;
                switch (message.what) {
                    case 15:
                        Spark.homeLoaded = false;
                        ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        // The play mode comes from a stored int. When the lookup yields -1, the
                        // paused flag decides instead: paused gives 0 and otherwise 1. For
                        // example, with nothing but -1 returned and isPaused false, the mode
                        // becomes 1.
                        int mode = ConfigUtils.getInt(-1, StringDecoder.decode(key, key)).intValue();
                        if (mode == -1) {
                            mode = PlayerFlags.isPaused ? 0 : 1;
                        }
                        // Both the decoder type and the play mode are set before
                        // initPlayerSettings runs, so that initialisation sees both values.
                        this.spark.playerSettings.decoderType.setValue(ConfigUtils.getInt(-1, StringDecoder.decode(key, key)));
                        this.spark.playerSettings.playMode.set(mode);
                        Spark.initPlayerSettings(this.spark);
                        // The decoder is started only when the hardware-decoder flag is set, and
                        // always before the layout update that follows.
                        if (PlayerFlags.useHardwareDecoder) {
                            this.spark.startDecoder();
                        }
                        this.spark.updateLayout(false);
                        StringBuilder sb = new StringBuilder();
                        // The log line is built as the literal false, a space, and then whether a
                        // view pager exists; for example "false true" when the pager is present.
                        sb.append(false);
                        sb.append(" ");
                        if (Spark.getMainFragment(this.spark).viewPager == null) {
                            hasViewPager = false;
                        }
                        sb.append(hasViewPager);
                        ConfigUtils.log(StringDecoder.decode(key, key), sb.toString());
                        // When isSeekable is set, the home is made visible, switched to the
                        // ERROR_PLAYER page and focused. If the home content view does not exist
                        // yet, code 140 is posted after 100 ms and keeps re-posting itself until
                        // it does.
                        if (PlayerFlags.isSeekable) {
                            this.spark.homeLayout.setVisibility(View.VISIBLE);
                            this.spark.stateView.switchPage(PlayerConfig.ERROR_PLAYER, false);
                            ViewUtil.requestFocus(this.spark.homeFocusView);
                            HomeView homeView = this.spark.homeView;
                            // An existing content view is shown at once, and it is also given
                            // focus only when isCompleted is set.
                            if (homeView.contentView != null) {
                                homeView.showContent();
                                if (PlayerFlags.isCompleted) {
                                    this.spark.homeView.focusContent();
                                }
                            } else {
                                Spark.handler.sendEmptyMessageDelayed(140, 100);
                            }
                        }
                        // Service flags from the auth info hide the live or on-demand tab when
                        // that service is disabled, and the collect button is hidden when
                        // allowSeek is set. All of this, including the logo and the service URL,
                        // is skipped when there is no auth info or service.
                        if (AuthManager.authInfo != null && AuthManager.authInfo.service != null) {
                            if (!AuthManager.authInfo.service.enabledLive) {
                                this.spark.liveButton.setVisibility(View.GONE);
                            }
                            if (!AuthManager.authInfo.service.enabledVoD) {
                                this.spark.vodButton.setVisibility(View.GONE);
                            }
                            if (PlayerFlags.allowSeek) {
                                this.spark.collectButton.setVisibility(View.GONE);
                            }
                            Spark home = this.spark;
                            // A null or empty logo leaves the logo view as it is. A non-empty logo
                            // URL is loaded with Glide using 25-pixel rounded corners, disk
                            // caching of the source data and GIF animation disabled, with the
                            // home_logo mipmap shown if loading fails.
                            String logo = AuthManager.authInfo.service.logo;
                            if (logo == null || logo.isEmpty()) {
                                String apiHost = PlayerFlags.apiHost;
                            } else {
                                RequestBuilder<Drawable> request = Glide.with(home).load(logo)
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).diskCacheStrategy(DiskCacheStrategy.DATA);
                                request.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).error(R.mipmap.home_logo).into(home.logoView);
                            }
                            // A service URL for AppConfig.serviceKey is applied to Spark only when
                            // it is non-null and non-empty.
                            String serviceUrl = AuthManager.getServiceUrl(AppConfig.serviceKey);
                            if (serviceUrl != null && !serviceUrl.isEmpty()) {
                                Spark.applyServiceUrl(this.spark, serviceUrl);
                            }
                        }
                        // With or without auth info, code 15 ends by showing the channels and
                        // selecting tab 0, which is all that code 18 does.
                        Spark.showChannels(this.spark);
                        this.spark.selectTab(0);
                        break;
                    case 18:
                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        Spark.showChannels(this.spark);
                        this.spark.selectTab(0);
                        break;
                    case 19:
                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        // On-demand playback starts only when the hardware-decoder flag is set and
                        // the auth service enables VoD. Otherwise live playback starts unless
                        // autoPlaySuppressed is true, in which case nothing plays. For example,
                        // with VoD disabled and the flag cleared by code 20, startLive runs.
                        if (!PlayerFlags.useHardwareDecoder || AuthManager.authInfo == null || AuthManager.authInfo.service == null || !AuthManager.authInfo.service.enabledVoD) {
                            if (!Spark.autoPlaySuppressed) {
                                Spark.startLive(this.spark);
                                break;
                            }
                        } else {
                            Spark.startVod(this.spark);
                            break;
                        }
                        break;
                    case 20:
                        // The history cache is created on first use, so the refresh below and the
                        // check in code 114 find one.
                        if (Spark.historyCache == null) {
                            Spark.historyCache = new HistoryCache();
                        }
                        this.spark.historyFragment.refresh();
                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        // autoPlaySuppressed is cleared before code 19 is posted, so that code may
                        // start live playback. The 10 ms delay runs 19 in a later pass of the
                        // looper, after this message and loadChannelList have finished.
                        Spark.autoPlaySuppressed = false;
                        Spark.loadChannelList(this.spark);
                        Spark.handler.sendEmptyMessageDelayed(19, 10);
                        // The loading view is dismissed last, after the channel list load has been
                        // started.
                        this.spark.dismissLoading();
                        break;
                    case 21:
                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        // Code 21 shows a fixed decoded message, passing 0 as the first
                        // showMessage argument, the same slot code 250 fills from arg2.
                        this.spark.showMessage(0, StringDecoder.decode(key, key));
                        break;
                    case 22:
                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                        // The on-demand filter is reset and the static AppFlags.playType is set to
                        // LIVE before startLive is called.
                        this.spark.dismissLoading();
                        this.spark.appFlags.resetFilter();
                        AppFlags.playType = PlayType.LIVE;
                        Spark.startLive(this.spark);
                        break;
                    default:
                        switch (message.what) {
                            case 30:
                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                // Code 30 hides the loading view, shows the home layout and
                                // refreshes the live channel groups before deciding whether home
                                // loading still has to be finished.
                                this.spark.dismissLoading();
                                this.spark.homeLayout.setVisibility(View.VISIBLE);
                                this.spark.channelFragment.refreshGroups();
                                // If the home is not yet marked loaded, code 110 follows after 10
                                // ms to mark it loaded and hide the loading text; an already
                                // loaded home is left alone.
                                if (!Spark.homeLoaded) {
                                    Spark.handler.sendEmptyMessageDelayed(110, 10);
                                    break;
                                }
                                break;
                            case 32:
                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                // The flag is set before the channel list reloads, so a later code
                                // 19 will not start live playback until code 20 clears it. Code 19
                                // can still start on-demand playback, because that path does not
                                // test the flag.
                                Spark.autoPlaySuppressed = true;
                                Spark.loadChannelList(this.spark);
                                break;
                            case 50:
                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                // Codes 50 and 651 both send an update request through a new
                                // UpdateChecker, with a decoded string as its argument.
                                new UpdateChecker().sendUpdateRequest(StringDecoder.decode(key, key));
                                break;
                            case 60:
                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                // Codes 60 and 61 both reload the channel page when it exists.
                                // Code 60 first lets Spark handle the updated list.
                                Spark.onListUpdated(this.spark);
                                if (Spark.getMainFragment(this.spark).channelPage != null) {
                                    Spark.getMainFragment(this.spark).channelPage.reload();
                                }
                                break;
                            case 61:
                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                if (Spark.getMainFragment(this.spark).channelPage != null) {
                                    Spark.getMainFragment(this.spark).channelPage.reload();
                                }
                                break;
                            default:
                                switch (message.what) {
                                    case 71:
                                        // Code 71 mirrors spark.volume on the volume bar, the
                                        // volume seek bar and the text label. It then applies the
                                        // level from getVolumeLevel, converted by
                                        // ConfigUtils.toVolume.
                                        Spark.getVolumeBar(this.spark).setProgress(this.spark.volume);
                                        Spark.getVolumeSeekBar(this.spark).setProgress(this.spark.volume);
                                        Spark.getVolumeText(this.spark).setText(this.spark.volume + StringDecoder.decode(key, key));
                                        Spark volumeOwner = this.spark;
                                        volumeOwner.applyVolume(ConfigUtils.toVolume(Spark.getVolumeLevel(volumeOwner)));
                                        break;
                                    case 72:
                                        ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                        // Code 72 carries the level in arg1 and applies it only
                                        // while the video type is STATIC; for any other type the
                                        // level is dropped.
                                        int level = message.arg1;
                                        if (Spark.getVideoType(this.spark) == VIDEO_TYPE.STATIC) {
                                            this.spark.applyVolume(ConfigUtils.toVolume(level));
                                            break;
                                        }
                                        break;
                                    case 75:
                                        ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                        // Code 75 stops playback handling, shows the controls,
                                        // clears homeLoaded and rebuilds the home. A later code 30
                                        // will therefore post 110 again to finish loading.
                                        Spark.onPlaybackStopped(this.spark);
                                        this.spark.setControlsVisible(true);
                                        Spark.homeLoaded = false;
                                        this.spark.reloadHome();
                                        break;
                                    default:
                                        switch (message.what) {
                                            case 80:
                                                // Code 80 starts fresh: the last URL, the pending
                                                // Bundle and the resume flag are cleared before the
                                                // new Bundle is played, so nothing carries over from
                                                // code 85.
                                                PrefStore.getInstance().lastUrl = "";
                                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                Spark cleared = this.spark;
                                                cleared.pendingData = null;
                                                cleared.resumePending = false;
                                                // Both code 80 and code 85 post a SparkTask built
                                                // with 0 to uiHandler before handing their Bundle to
                                                // Spark.
                                                cleared.uiHandler.post(new SparkTask(cleared, 0));
                                                Spark.playBundle(this.spark, message.getData());
                                                // After playing, tab 0 is selected, as in the home
                                                // and channel cases.
                                                this.spark.selectTab(0);
                                                break;
                                            case 81:
                                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                // Code 81 reads a URL string from its data Bundle.
                                                // After parsePlayUrl, spark.playUrl is logged and
                                                // then passed to openPlayUrl.
                                                Spark.parsePlayUrl(this.spark, message.getData().getString(StringDecoder.decode(key, key)));
                                                ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key) + this.spark.playUrl);
                                                Spark opening = this.spark;
                                                Spark.openPlayUrl(opening, opening.playUrl);
                                                break;
                                            default:
                                                switch (message.what) {
                                                    case 83:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // Unlike code 75, code 83 leaves homeLoaded and the
                                                        // home page as they are, and it shows the controls
                                                        // only when the home is already loaded.
                                                        Spark.onPlaybackStopped(this.spark);
                                                        if (Spark.homeLoaded) {
                                                            this.spark.setControlsVisible(true);
                                                        }
                                                        break;
                                                    case 84:
                                                        // Restart or resume playback of the current source
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // Controls are scheduled to hide 4 seconds from now;
                                                        // for example, at 10 000 ms the hide time becomes 14
                                                        // 000 ms.
                                                        this.spark.hideControlsAt = System.currentTimeMillis() + 4000L;
                                                        Spark playing = this.spark;
                                                        String tag = playing.tag;
                                                        // playerType 0 stops a player that is still playing,
                                                        // sets the source to playUrl and starts it, and only
                                                        // after start does it seek to a positive
                                                        // resumePosition; for example, 90 000 ms resumes at
                                                        // one and a half minutes. A resumePosition of 0 or
                                                        // less starts from the beginning.
                                                        if (Spark.playerType == 0) {
                                                            Log.i(tag, StringDecoder.decode(key, key) + playing.player.isPlaying());
                                                            if (playing.player.isPlaying()) {
                                                                playing.player.stop();
                                                            }
                                                            playing.player.setSource(playing.playUrl);
                                                            playing.player.start();
                                                            if (playing.resumePosition > 0L) {
                                                                Log.i(tag, StringDecoder.decode(key, key) + playing.resumePosition);
                                                                playing.player.seekTo(playing.resumePosition);
                                                            }
                                                            break;
                                                        }
                                                        // Any other player type does not reload the source:
                                                        // it sets play-when-ready, marks Spark as playing
                                                        // and calls play, and it ignores resumePosition.
                                                        Log.i(tag, StringDecoder.decode(key, key) + playing.player.isPlaying());
                                                        playing.player.setPlayWhenReady(true);
                                                        playing.setPlaying(true);
                                                        playing.player.play();
                                                        break;
                                                    case 85:
                                                        Spark resuming = this.spark;
                                                        resuming.uiHandler.post(new SparkTask(resuming, 0));
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // The Bundle is stored as pendingData before the
                                                        // resume, so it stays on hand after this call; code
                                                        // 80 is what clears it.
                                                        this.spark.pendingData = message.getData();
                                                        Spark.resumeBundle(this.spark, this.spark.pendingData);
                                                        break;
                                                    case 86:
                                                        // Code 86 parses a PlayType name from the Bundle.
                                                        // Enum.valueOf throws IllegalArgumentException for a
                                                        // name that is no PlayType constant and
                                                        // NullPointerException when the string is missing.
                                                        this.spark.playType = PlayType.valueOf(message.getData().getString(StringDecoder.decode(key, key)));
                                                        break;
                                                    case 93:
                                                        ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // arg1 is a relative seek in seconds and is negative
                                                        // to rewind, and the target is clamped at 0. For
                                                        // example, at 5 000 ms with arg1 of -10 the sum is
                                                        // -5 000 and the seek goes to 0; with arg1 of 30 it
                                                        // goes to 35 000.
                                                        long position = this.spark.player.getCurrentPosition() + message.arg1 * 1000;
                                                        this.spark.player.seekTo(position >= 0L ? position : 0L);
                                                        break;
                                                    case 94:
                                                        ConfigUtils.log(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        Spark.handleSeekKey(this.spark);
                                                        break;
                                                    case 96:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        this.spark.hideOverlay();
                                                        break;
                                                    case 97:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        break;
                                                    case 98:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        break;
                                                    case 99:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // In playlist mode, with the ChannelStore enabled
                                                        // and switchLocked false, the step moves through the
                                                        // store's own list rather than switching by arg1.
                                                        // Outside playlist mode, or when the store is
                                                        // disabled or the switch is locked, the channel
                                                        // switch uses arg1 directly.
                                                        if (this.spark.isPlaylistMode()) {
                                                            if (!ChannelStore.getInstance().isEnabled() || Spark.switchLocked) {
                                                                Spark.switchChannel(this.spark, message.arg1);
                                                                break;
                                                            } else {
                                                                this.spark.hideOverlay();
                                                                // At the store's last item the step falls back to a
                                                                // normal switch by arg1 and then resets the store,
                                                                // so the playlist run ends there.
                                                                if (ChannelStore.getInstance().isLastItem()) {
                                                                    Spark.switchChannel(this.spark, message.arg1);
                                                                    ChannelStore.getInstance().reset();
                                                                    break;
                                                                } else {
                                                                    // When store.items is null the index stays as it is
                                                                    // and nothing plays. Otherwise the index advances
                                                                    // and that item plays with the stored group and
                                                                    // listener; for example, with three items at index 1
                                                                    // the index becomes 2.
                                                                    ChannelStore store = ChannelStore.getInstance();
                                                                    if (store.items != null) {
                                                                        if (store.isLastItem()) {
                                                                            store.index = 0;
                                                                        } else {
                                                                            store.index++;
                                                                        }
                                                                        store.play(store.items, store.group, store.index, store.listener);
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            Spark.switchChannel(this.spark, message.arg1);
                                                            break;
                                                        }
                                                    case 100:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // Code 100 hides the overlay only if it is shown and
                                                        // then hides the controls; code 101 shows the
                                                        // controls again.
                                                        if (this.spark.overlayView.isShown()) {
                                                            this.spark.hideOverlay();
                                                        }
                                                        this.spark.setControlsVisible(false);
                                                        break;
                                                    case 101:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        this.spark.setControlsVisible(true);
                                                        break;
                                                    case 105:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // Codes 105, 112 and 113 open the menu and then
                                                        // focus and check the VoD, collect or user button;
                                                        // codes 106 and 111 focus and check the settings or
                                                        // live button without opening the menu.
                                                        this.spark.setMenuVisible(true);
                                                        ViewUtil.requestFocus(this.spark.vodButton);
                                                        this.spark.vodButton.setChecked(true);
                                                        break;
                                                    case 106:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        ViewUtil.requestFocus(this.spark.settingButton);
                                                        this.spark.settingButton.setChecked(true);
                                                        break;
                                                    case 107:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        AppFlags appFlags = this.spark.appFlags;
                                                        // Focus moves to moreView only when a detail view
                                                        // exists and filter mode is on; otherwise focus
                                                        // stays where it is.
                                                        if (appFlags.detailView != null && AppFlags.filterMode) {
                                                            ViewUtil.requestFocus(appFlags.moreView);
                                                        }
                                                        break;
                                                    case 108:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        this.spark.showSettings();
                                                        break;
                                                    case 110:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // Code 110 finishes home loading: it sets the flag,
                                                        // hides the loading view and lets Spark react. When
                                                        // homeView and its root view exist, it also hides
                                                        // the loading text and makes the content view
                                                        // focusable for both keys and touch.
                                                        Spark.homeLoaded = true;
                                                        this.spark.loadingView.setVisibility(View.GONE);
                                                        this.spark.onHomeLoaded();
                                                        HomeView loadedHome = this.spark.homeView;
                                                        if (loadedHome != null) {
                                                            View root = loadedHome.rootView;
                                                            if (root != null) {
                                                                root.findViewById(R.id.home_loading_text).setVisibility(View.GONE);
                                                                loadedHome.contentView.setFocusable(true);
                                                                loadedHome.contentView.setFocusableInTouchMode(true);
                                                            }
                                                        }
                                                        // Tab 0 is selected whether or not the home view was
                                                        // found.
                                                        this.spark.selectTab(0);
                                                        break;
                                                    case 111:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        ViewUtil.requestFocus(this.spark.liveButton);
                                                        this.spark.liveButton.setChecked(true);
                                                        break;
                                                    case 112:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        this.spark.setMenuVisible(true);
                                                        ViewUtil.requestFocus(this.spark.collectButton);
                                                        this.spark.collectButton.setChecked(true);
                                                        break;
                                                    case 113:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        this.spark.setMenuVisible(true);
                                                        ViewUtil.requestFocus(this.spark.userButton);
                                                        this.spark.userButton.setChecked(true);
                                                        break;
                                                    // The collect button's right neighbour is set to the
                                                    // history tab only when a history cache exists and
                                                    // both the recent items and the history queue are
                                                    // empty. Otherwise -1, View.NO_ID, removes the
                                                    // explicit target so that normal focus search
                                                    // applies.
                                                    case 114:
                                                        // Jump straight to the history tab when there is nothing to show in between
                                                        if (Spark.historyCache != null && HistoryCache.toReversedList(HistoryCache.recentItems.toArray()).isEmpty()
                                                                && HistoryCache.toReversedList(HistoryCache.historyQueue.toArray()).isEmpty()) {
                                                            this.spark.collectButton.setNextFocusRightId(R.id.rb_history);
                                                            break;
                                                        } else {
                                                            this.spark.collectButton.setNextFocusRightId(-1);
                                                            break;
                                                        }
                                                    case 120:
                                                        Spark menuOwner = this.spark;
                                                        AppFlags menuFlags = menuOwner.appFlags;
                                                        // Code 120 picks the focus target from the screen
                                                        // state: with the detail shown the menu opens on the
                                                        // VoD tab, in filter mode the filter view gets
                                                        // focus, and otherwise the grid view does.
                                                        if (menuFlags.detailShown) {
                                                            menuOwner.setMenuVisible(true);
                                                            ViewUtil.requestFocus(this.spark.vodButton);
                                                            this.spark.vodButton.setChecked(true);
                                                            break;
                                                        } else if (AppFlags.filterMode) {
                                                            ViewUtil.requestFocus(menuFlags.filterView);
                                                            break;
                                                        } else {
                                                            ViewUtil.requestFocus(menuFlags.gridView);
                                                            break;
                                                        }
                                                    case 121:
                                                        // Code 121 only asks AppFlags to load more items.
                                                        this.spark.appFlags.loadMore();
                                                        break;
                                                    case 122:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // The tip view is hidden only while the tip dialog
                                                        // is closed, so an open dialog keeps its tip
                                                        // visible.
                                                        if (!this.spark.tipDialog.isShowing()) {
                                                            this.spark.tipView.setVisibility(View.GONE);
                                                        }
                                                        break;
                                                    case 130:
                                                        // Codes 130 and 131 open the live group or on-demand
                                                        // page given in arg1 and mark the matching tab. Both
                                                        // then select tab 0, even when the fragment or flags
                                                        // object is null.
                                                        LiveChannelFragment fragment = this.spark.channelFragment;
                                                        if (fragment != null) {
                                                            fragment.selectGroup(message.arg1);
                                                            Spark liveOwner = this.spark;
                                                            liveOwner.setSelectedTab(liveOwner.liveButton);
                                                        }
                                                        this.spark.selectTab(0);
                                                        break;
                                                    case 131:
                                                        AppFlags vodFlags = this.spark.appFlags;
                                                        if (vodFlags != null) {
                                                            int page = message.arg1;
                                                            // Filter mode is closed before the page changes, so
                                                            // the chosen page is shown without the filter.
                                                            if (AppFlags.filterMode) {
                                                                vodFlags.hideFilter();
                                                            }
                                                            this.spark.appFlags.selectPage(page);
                                                            Spark vodOwner = this.spark;
                                                            vodOwner.setSelectedTab(vodOwner.vodButton);
                                                        }
                                                        this.spark.selectTab(0);
                                                        break;
                                                    case 140:
                                                        // This is the polling target for codes 15 and 140.
                                                        // While the content view is null the code re-posts
                                                        // itself every 100 ms with no limit; once the view
                                                        // exists, the content is shown and, if isCompleted
                                                        // is set, focused.
                                                        HomeView pendingHome = this.spark.homeView;
                                                        if (pendingHome.contentView != null) {
                                                            pendingHome.showContent();
                                                            if (PlayerFlags.isCompleted) {
                                                                this.spark.homeView.focusContent();
                                                                break;
                                                            }
                                                        } else {
                                                            Spark.handler.sendEmptyMessageDelayed(140, 100);
                                                            break;
                                                        }
                                                        break;
                                                    case 141:
                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                        // The cached items are cleared after the category is
                                                        // selected and before code 1 is sent to the AppFlags
                                                        // handler, so that handler starts from an empty
                                                        // list.
                                                        this.spark.appFlags.selectCategory(message.arg1);
                                                        AppFlags.dataCache.items.clear();
                                                        AppFlags.handler.sendEmptyMessage(1);
                                                        break;
                                                    case 142:
                                                        // Code 142 forwards the whole Message, with its
                                                        // arguments and data, to Spark's player message
                                                        // handler.
                                                        this.spark.handlePlayerMessage(message);
                                                        break;
                                                    case 144:
                                                        AppFlags focusFlags = this.spark.appFlags;
                                                        // Code 144 focuses the detail view while the detail
                                                        // is shown, and otherwise the list view.
                                                        if (focusFlags.detailShown) {
                                                            ViewUtil.requestFocus(focusFlags.detailView);
                                                            break;
                                                        } else {
                                                            ViewUtil.requestFocus(focusFlags.listView);
                                                            break;
                                                        }
                                                    default:
                                                        switch (message.what) {
                                                            case 201:
                                                                StringDecoder.decode(key, key);
                                                                StringDecoder.decode(key, key);
                                                                // Code 201 hands control to Spark.onAuthFinished
                                                                // once authorization completes.
                                                                Spark.onAuthFinished(this.spark);
                                                                break;
                                                            case 202:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key) + this.spark.pendingSid);
                                                                // pendingSid is looked up in the channels-by-sid
                                                                // map, and a channel that is found is played through
                                                                // the channel fragment. Once the map exists, the sid
                                                                // is reset to 0 whether or not a channel matched, so
                                                                // each request is tried once. While the map is null
                                                                // the sid is kept for a later code 202.
                                                                if (ChannelGroups.channelsBySid != null) {
                                                                    ChannelBean channelBean = (ChannelBean) ChannelGroups.channelsBySid.get(this.spark.pendingSid);
                                                                    if (channelBean != null) {
                                                                        Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key) + this.spark.pendingSid + StringDecoder.decode(key, key) + channelBean.getChid());
                                                                        this.spark.channelFragment.playSource(channelBean);
                                                                    }
                                                                    this.spark.pendingSid = 0;
                                                                    break;
                                                                }
                                                                break;
                                                            case 250:
                                                                // Code 250 shows text from its Bundle, passing arg2
                                                                // as the first showMessage argument. A null Bundle,
                                                                // or a text that is null or empty, shows and logs
                                                                // nothing.
                                                                if (message.getData() != null) {
                                                                    String text = message.getData().getString(StringDecoder.decode(key, key));
                                                                    if (!TextUtils.isEmpty(text)) {
                                                                        this.spark.showMessage(message.arg2, text);
                                                                        Log.i(StringDecoder.decode(key, key), ListHelper.concat(key, key, new StringBuilder(), text));
                                                                        break;
                                                                    }
                                                                }
                                                                break;
                                                            case 260:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                break;
                                                            case 270:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                break;
                                                            case 301:
                                                                // Code 301 redraws the channel list while keeping
                                                                // track of the selected row. The row index is taken
                                                                // from the selected view's tag in the adapter's
                                                                // channel list before notifyDataSetChanged, and a
                                                                // RowFocusRunnable with that row, the view and 5 is
                                                                // posted to run 500 ms later. Nothing happens
                                                                // without an adapter or a selected view.
                                                                MyChannelAdapter adapter = this.spark.channelFragment.channelAdapter;
                                                                if (adapter != null && adapter.selectedView != null) {
                                                                    View selected = adapter.selectedView;
                                                                    int row = adapter.channels.indexOf(selected.getTag());
                                                                    this.spark.channelFragment.channelAdapter.notifyDataSetChanged();
                                                                    postDelayed(new RowFocusRunnable(this, row, selected, 5), 500);
                                                                    break;
                                                                }
                                                                break;
                                                            case 651:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                new UpdateChecker().sendUpdateRequest(StringDecoder.decode(key, key));
                                                                break;
                                                            case 1000:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                Spark alertOwner = this.spark;
                                                                // Code 1000 builds an expiry error dialog with the
                                                                // error icon. Its positive button, labelled ignore,
                                                                // uses DialogClickListener(1), and its negative
                                                                // button, labelled stop_player, uses
                                                                // DialogButtonListener bound to Spark.
                                                                AlertBuilder alertBuilder = new AlertBuilder(alertOwner);
                                                                alertBuilder.title = (String) alertOwner.getText(R.string.expire_error);
                                                                alertBuilder.message = StringDecoder.decode(key, key);
                                                                alertBuilder.icon = R.mipmap.error;
                                                                String ignoreText = alertOwner.getResources().getString(R.string.ignore);
                                                                String stopText = alertOwner.getResources().getString(R.string.stop_player);
                                                                DialogClickListener ignoreListener = new DialogClickListener(1);
                                                                alertBuilder.positiveText = ignoreText;
                                                                alertBuilder.positiveListener = ignoreListener;
                                                                DialogButtonListener stopListener = new DialogButtonListener(alertOwner, 1);
                                                                alertBuilder.negativeText = stopText;
                                                                alertBuilder.negativeListener = stopListener;
                                                                alertBuilder.build().show();
                                                                break;
                                                            case 9990:
                                                                Spark serviceOwner = this.spark;
                                                                // Code 9990 stops the TVService, and the Libtvcar
                                                                // library is released only when the hardware-decoder
                                                                // flag is set.
                                                                serviceOwner.stopService(new Intent(serviceOwner, TVService.class));
                                                                if (PlayerFlags.useHardwareDecoder) {
                                                                    Libtvcar.release();
                                                                    break;
                                                                }
                                                                break;
                                                            case 9998:
                                                                // Code 9998 takes its countdown text from the Bundle
                                                                // and uses it both as the dialog message and for the
                                                                // timer. The dialog is shown before the timer
                                                                // starts, and the timer is passed to the dismiss
                                                                // listener so that closing the dialog reaches it.
                                                                // The quit button uses DialogClickListener(0).
                                                                String countdownText = message.getData().getString(StringDecoder.decode(key, key));
                                                                Spark countdownOwner = this.spark;
                                                                CountdownDialogBuilder countdownDialogBuilder = new CountdownDialogBuilder(countdownOwner);
                                                                countdownDialogBuilder.message = countdownText;
                                                                String quitText = countdownOwner.getResources().getString(R.string.quit_now);
                                                                DialogClickListener quitListener = new DialogClickListener(0);
                                                                countdownDialogBuilder.buttonText = quitText;
                                                                countdownDialogBuilder.buttonListener = quitListener;
                                                                AlertDialogView dialog = countdownDialogBuilder.build();
                                                                dialog.show();
                                                                DialogCountdownTimer dialogCountdownTimer = new DialogCountdownTimer(countdownText, countdownDialogBuilder, dialog);
                                                                dialogCountdownTimer.start();
                                                                dialog.setOnDismissListener(new DismissListener(0, dialogCountdownTimer));
                                                                break;
                                                            case 9999:
                                                                Log.i(StringDecoder.decode(key, key), StringDecoder.decode(key, key));
                                                                ChannelStore channelStore = ChannelStore.getInstance();
                                                                // Channels and history are each written as JSON
                                                                // under the store's own key before finishApp, so
                                                                // both lists are saved before the app closes.
                                                                String channelsJson = new JsonCodec().toJson(channelStore.channels);
                                                                ConfigUtils.putString(channelStore.channelsKey, channelsJson);
                                                                ChannelStore historyStore = ChannelStore.getInstance();
                                                                String historyJson = new JsonCodec().toJson(historyStore.history);
                                                                ConfigUtils.putString(historyStore.historyKey, historyJson);
                                                                this.spark.finishApp();
                                                                break;
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // Every message reaches this call, whether matched or not, because each break leaves only
        // its own switch and control then falls out of the enclosing ones. Handler's base method
        // does nothing.
        super.handleMessage(message);
    }
}
