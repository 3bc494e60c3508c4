/*
 * The single activity. It builds the main menu pages, an ExoPlayer with a PlayerView, and a
 * VideoView fallback, then starts sign-in. Other classes reach it through the static
 * PlaybackListener handler, sending numbered messages that call back into the static and instance
 * methods here, and through many static fields shared as state. onCreate order matters: handler
 * and caches first, then views, the player, the menu, device info, the service address, and
 * finally the auth check. Playback goes through openPlayUrl, or through the stream engine for live
 * channels. History entries are recorded as items start, and their positions are saved when
 * playback stops.
 */
package org.bitspark.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVService;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.HistoryBean;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.MenuUtils;
import org.bitspark.android.utils.PrefStore;

import app.adapter.AppAdapter;
import app.adapter.HistoryAdapter;
import app.adapter.OptionAdapter;
import app.adapter.SelectableAdapter;
import app.cache.CacheStore;
import app.channel.AppConfig;
import app.channel.AuthManager;
import app.channel.ChannelGroups;
import app.channel.EpgCache;
import app.channel.FileDownloadCallback;
import app.channel.GroupCache;
import app.channel.HistoryCache;
import app.channel.MessageCallback;
import app.channel.MessagePopup;
import app.channel.ResponseCallback;
import app.channel.UpdateChecker;
import app.channel2.AppFlags;
import app.dialog.AlertBuilder;
import app.channel2.HomeView;
import app.channel2.LiveChannelFragment;
import app.galnenex.PlayerSettingsController;
import app.menu.MenuState;
import app.player.AlphaShowTask;
import app.player.AppInfo;
import app.player.CompletionListener;
import app.player.EpgProgressObserver;
import app.player.FocusChangeListener;
import app.player.LanguagePrefs;
import app.player.MenuPageListener;
import app.player.MenuTab;
import app.player.NextEpgObserver;
import app.player.PlayTimeInfo;
import app.player.PlayType;
import app.player.PlaybackController;
import app.player.PlaybackListener;
import app.player.PlayerConfig;
import app.player.PlayerErrorListener;
import app.player.PlayerFlags;
import app.player.PlayerInfoListener;
import app.player.PreparedListener;
import app.player.SparkEventHandler;
import app.player.SparkPlayerListener;
import app.player.SparkTask;
import app.player.TrackSelectionTask;
import app.player.VodMenuType;
import app.store.ChannelStore;
import app.task.ProgressTicker;
import pager.MenuPager;
import pager.TabGroup;
import strings.StringDecoder;
import views.ViewUtil;

/**
 * The app's one activity: the main menu with its pages, the live and VOD players, and the handler
 * (PlaybackListener) that everything else talks to.
 */
public class Spark extends FragmentActivity {
    public static final String TAG = "Spark";
    /** Preferences file and key through which a start points the app at its service. */
    public static final String SERVICE_PREFS = "service";
    public static final String SERVICE_URL = "base";

    /**
     * Replaced on every onCreate. Static callers such as showMessage and openEvent reach the
     * current activity through its spark field.
     */
    public static PlaybackListener handler;
    /**
     * Points at the same handler object as handler.
     */
    public static PlaybackListener mainHandler;
    public static CacheStore cacheStore;
    public static HistoryCache historyCache;
    public static DisplayMetrics displayMetrics;
    public static boolean homeLoaded;
    public static boolean autoPlaySuppressed;
    public static boolean parentalUnlocked;
    public static boolean accessUnlocked;
    public static boolean lockIconPrimary = true;
    public static boolean needsRefresh;
    public static boolean initialized;
    public static boolean liveMode;
    public static boolean speedAdjust;
    public static boolean switchLocked;
    public static boolean exiting;
    public static boolean waitingForPrepare;
    /**
     * 1 plays through ExoPlayer and PlayerView, 0 through the VideoView. initPlayerSettings
     * derives it from the decoder type.
     */
    public static int playerType = 1;
    public static int focusFlag;
    public static int currentGroupType;
    public static MediaPlayer mediaPlayer;
    public static VideoView videoView;
    /**
     * The address of the live channel now playing. handleTvEvent overwrites it only with a
     * non-empty value.
     */
    public static String currentUrl = "";

    public final String tag = TAG;
    public final String logTag = TAG;
    public Handler uiHandler;
    public AuthManager authManager;
    public MenuState menuState;
    /**
     * The same MenuState instance as menuState, under a second name.
     */
    public MenuState playerState;
    public final PlayerSettings playerSettings = new PlayerSettings();
    public MenuUtils pageHelper;

    // main menu
    public View homeLayout;
    public MenuPager viewPager;
    public MenuPager stateView;
    public TabGroup tabGroup;
    public TabGroup tabBar;
    public CompoundButton homeButton;
    public CompoundButton liveButton;
    public CompoundButton menuButton;
    public CompoundButton vodButton;
    public CompoundButton collectButton;
    public CompoundButton userButton;
    public CompoundButton settingButton;
    public HomeView homeView;
    public View homeFocusView;
    public View menuView;
    public View vodView;
    public View historyView;
    public View userView;
    public View appsView;
    public View settingView;
    public final MenuPage homePage = new MenuPage();
    public final MenuPage menuPage = new MenuPage();
    public final MenuPage vodPage = new MenuPage();
    public final MenuPage historyPage = new MenuPage();
    public final MenuPage channelPage = new MenuPage();
    public MenuPage historyFragment;
    public ImageView logoView;
    public boolean menuSelected;
    public LiveChannelFragment channelFragment;
    public AppFlags appFlags;
    /**
     * The same fragment object as appFlags.
     */
    public AppFlags browseFragment;
    public RecyclerView brandList;
    public HistoryAdapter historyAdapter;
    public TextView userText;
    public TextView settingText;
    public Dialog tipDialog;
    public View tipView;
    public final MessagePopup messagePopup = new MessagePopup();
    public final EpgCache epgCache = new EpgCache();
    public boolean channelsRequested;

    // player
    public ExoPlayer exoPlayer;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public SparkPlayer player;
    public SparkPlayer livePlayer;
    public PlaybackController seekState;
    public PrefStore playbackPosition;
    public final PlayTimeInfo playTimeInfo = new PlayTimeInfo();
    public ProgressTicker progressTicker;
    public TrackSelectionTask trackSelectionTask;
    public PlayerSettingsController settingsController;
    public Constants.VIDEO_TYPE videoType;
    public PlayType playType = PlayType.LIVE;
    public String playUrl = "";
    public Object currentItem;
    /** The history entry of what plays: its position is kept as it plays. */
    private HistoryBean currentHistory;
    public int duration;
    public long position;
    public long currentPosition;
    /**
     * The position openPlayUrl seeks to when above 0. playBundle sets it from history only while
     * resumePending is set.
     */
    public long resumePosition;
    public long completionTime;
    public long lastActiveTime;
    public long lastPlayerEventTime;
    public long hideControlsAt;
    public boolean firstFrameRendered;
    public Bundle pendingData;
    /**
     * True only for the length of a resumeBundle call.
     */
    public boolean resumePending;
    /**
     * The channel number typed on the remote, built digit by digit in onKeyDown and played by
     * message 202.
     */
    public int pendingSid;
    /**
     * 0 to 100. Volume keys move it in steps of 5, and the volume seek bar sets it directly.
     */
    public int volume = 50;
    /**
     * Posted one second after a VOD stream opens, and removed whenever playback stops, resets or
     * opens a new stream.
     */
    public final SparkTask progressTask = new SparkTask(this, 2);

    // overlay and info bar
    public View overlayView;
    public View controlsView;
    public View loadingView;
    public TextView infoText;
    public TextView positionText;
    public TextView durationText;
    public ProgressBar progressBar;
    public ProgressBar compactProgressBar;
    public ProgressBar overlayProgressBar;
    public SeekBar seekBar;
    public TextView timeLabel;
    public View nextTipView;
    public TextView nextTipText;
    public TextView hintText;
    public TextView statusView;
    public TextView currentEpgName;
    public TextView currentEpgTime;
    public TextView nextEpgName;
    public TextView nextEpgTime;
    public ProgressBar epgProgress;
    public ImageView channelLogo;
    public CompoundButton favoriteToggle;
    public View playButton;
    public View settingsButton;
    public TextView rateText;
    public View volumePanel;
    public ProgressBar volumeBar;
    public SeekBar volumeSeekBar;
    public TextView volumeText;

    // VOD player menu
    public View vodMenuView;
    public RecyclerView vodMenuList;
    public RecyclerView seasonList;
    public RecyclerView optionList;
    public SelectableAdapter vodMenuAdapter;
    public SelectableAdapter seasonAdapter;
    public SelectableAdapter sourceAdapter;
    public OptionAdapter subtitleAdapter;
    public OptionAdapter audioAdapter;
    public OptionAdapter qualityAdapter;
    public OptionAdapter speedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        // a new activity's pages are not filled yet, whatever an earlier one left in these
        initialized = false;
        needsRefresh = false;
        // The handler must exist before setUpPlayer, which hands it to PlaybackController, and
        // before anything sends it messages.
        handler = new PlaybackListener(this, getMainLooper());
        mainHandler = handler;
        uiHandler = new Handler(getMainLooper());
        Log.file = new File(new File(getFilesDir(), "xlog"), "spark.log");
        cacheStore = new CacheStore(new File(getCacheDir(), "spark"));
        epgCache.dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Taken from ViewModelProvider, so the state outlives a configuration change of this
        // activity.
        menuState = new ViewModelProvider(this).get(MenuState.class);
        playerState = menuState;
        // The layout must be set before bindViews, setUpPlayer and setUpMenu look up their views.
        setContentView(R.layout.activity_main);
        bindViews();
        setUpPlayer();
        setUpMenu();
        // AppInfo fills static device and version values. A failure is logged and start-up goes
        // on.
        try {
            new AppInfo(this);
        } catch (Exception e) {
            // the device info that the hidden names cannot reach stays at its defaults
            Log.i(TAG, "AppInfo stopped early: " + e);
        }
        // Both language fields copy AppInfo.language after AppInfo has run, so they see its value.
        LanguagePrefs.language = AppInfo.language;
        PlayerFlags.defaultAudioLanguage = AppInfo.language;
        // authInfo must hold service addresses before AuthManager is created and asked to check
        // the sign-in.
        applyServiceSetting();
        authManager = new AuthManager(this);
        authManager.checkAuthState();
    }

    /** Back in front after another app: the home page loads again (7). */
    @Override
    protected void onRestart() {
        super.onRestart();
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message and runnable, so none reaches this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        // Cancels the network requests tagged with this activity: messages, programme guide and
        // channel lists.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void bindViews() {
        homeLayout = findViewById(R.id.home_layout);
        viewPager = findViewById(R.id.menu_pager);
        // The same pager as viewPager, under a second name.
        stateView = viewPager;
        tabGroup = findViewById(R.id.tab_group);
        tabBar = tabGroup;
        homeButton = findViewById(R.id.rb_home);
        liveButton = findViewById(R.id.rb_menu);
        // Both names refer to the rb_menu button.
        menuButton = liveButton;
        vodButton = findViewById(R.id.rb_vod);
        collectButton = findViewById(R.id.rb_collect);
        userButton = findViewById(R.id.rb_user);
        settingButton = findViewById(R.id.rb_setting);
        logoView = findViewById(R.id.logo);
        homeView = findViewById(R.id.home_view);
        homeFocusView = homeView;
        menuView = findViewById(R.id.menu_view);
        vodView = findViewById(R.id.vod_view);
        historyView = findViewById(R.id.history_view);
        userView = findViewById(R.id.user_view);
        appsView = findViewById(R.id.apps_view);
        settingView = findViewById(R.id.setting_view);
        userText = findViewById(R.id.user_text);
        settingText = findViewById(R.id.setting_text);
        tipView = findViewById(R.id.tip_view);
        tipDialog = new Dialog(this);
        // the tip opens its whole text; the tip stays while that is open (122)
        tipView.setOnClickListener(v -> tipDialog.show());

        overlayView = findViewById(R.id.overlay);
        controlsView = findViewById(R.id.controls);
        loadingView = findViewById(R.id.loading);
        infoText = findViewById(R.id.info_text);
        positionText = findViewById(R.id.position_text);
        durationText = findViewById(R.id.duration_text);
        progressBar = findViewById(R.id.progress_bar);
        compactProgressBar = findViewById(R.id.compact_progress);
        overlayProgressBar = findViewById(R.id.overlay_progress);
        seekBar = findViewById(R.id.seek_bar);
        timeLabel = findViewById(R.id.time_label);
        nextTipView = findViewById(R.id.next_tip);
        nextTipText = findViewById(R.id.next_tip_text);
        hintText = findViewById(R.id.hint_text);
        statusView = findViewById(R.id.status_text);
        currentEpgName = findViewById(R.id.current_epg_name);
        currentEpgTime = findViewById(R.id.current_epg_time);
        nextEpgName = findViewById(R.id.next_epg_name);
        nextEpgTime = findViewById(R.id.next_epg_time);
        epgProgress = findViewById(R.id.epg_progress);
        channelLogo = findViewById(R.id.channel_logo_view);
        favoriteToggle = findViewById(R.id.favorite_toggle);
        playButton = findViewById(R.id.play_button);
        settingsButton = findViewById(R.id.settings_button);
        rateText = findViewById(R.id.rate_text);
        volumePanel = findViewById(R.id.volume_panel);
        volumeBar = findViewById(R.id.volume_bar);
        volumeSeekBar = findViewById(R.id.volume_seek);
        volumeText = findViewById(R.id.volume_text);

        vodMenuView = findViewById(R.id.vod_menu);
        vodMenuList = findViewById(R.id.vod_menu_list);
        seasonList = findViewById(R.id.season_list);
        optionList = findViewById(R.id.option_list);
    }

    private void setUpPlayer() {
        trackSelector = new DefaultTrackSelector(this);
        // playTimeInfo is registered as the data source's transfer listener, so it hears of each
        // transfer the player makes.
        DefaultDataSource.Factory dataSource = new DefaultDataSource.Factory(this).setTransferListener(playTimeInfo);
        exoPlayer = new ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSource))
                .build();
        exoPlayer.addListener(new SparkPlayerListener(this));
        playerView = findViewById(R.id.player_view);
        // The built-in controller is off. The activity's own overlay and seek bar stand in for it.
        playerView.setUseController(false);
        playerView.setPlayer(exoPlayer);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player = new SparkPlayer(exoPlayer);
        // Live and VOD share one SparkPlayer around the ExoPlayer.
        livePlayer = player;

        videoView = findViewById(R.id.video_view);
        videoView.setOnPreparedListener(mp -> {
            // The prepared MediaPlayer is kept so applyVolume can set its volume later.
            mediaPlayer = mp;
            new PreparedListener(this).onPrepared(mp);
        });
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnInfoListener(new PlayerInfoListener(this));
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        pageHelper = new MenuUtils(this, controller);
        // handler was created in onCreate before this call, so the controller gets the live
        // instance.
        seekState = new PlaybackController(this, handler);
        playbackPosition = PrefStore.getInstance();
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user set the volume and send 72 with the new level as arg1.
                // Changes made in code are ignored here.
                if (fromUser) {
                    volume = progress;
                    handler.sendMessage(Message.obtain(handler, 72, progress, 0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        playButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
                // A paused VOD stream stores its position and duration through refreshVodState.
                if (!isLive()) {
                    refreshVodState();
                }
            } else {
                player.play();
            }
        });
        favoriteToggle.setOnClickListener(v -> {
            ChannelBean channel = menuState.currentChannel.getValue();
            if (channel != null && channelFragment != null) {
                // A channel not found in the fragment's list is passed as position 0.
                channelFragment.toggleFavorite(channel, Math.max(channelFragment.channelList.indexOf(channel), 0));
            }
        });
        settingsController = new PlayerSettingsController(this);
        SparkEventHandler castHandler = new SparkEventHandler(this, 6);
        findViewById(R.id.cast_button).setOnClickListener(v -> {
            PrefStore cast = PrefStore.getInstance();
            // Only the first click opens a session and registers the listener. Later clicks just
            // post the cast handler again.
            if (!cast.connected) {
                // the receiver the user picks; from then on each stream the engine prepares is cast too
                cast.provider.getCastContext().getSessionManager().startSession();
                cast.connected = true;
                cast.castEnabled = true;
                cast.castListener = castHandler::postToUi;
            }
            castHandler.postToUi();
        });

        menuState.currentEpg.observe(this, new EpgProgressObserver(this));
        menuState.nextEpg.observe(this, new NextEpgObserver(this));
        menuState.currentChannel.observe(this, new SparkEventHandler(this, 4));
        menuState.menuShown.observe(this, new SparkEventHandler(this, 0));
        menuState.statusText.observe(this, new SparkEventHandler(this, 2));
        menuState.focusTarget.observe(this, new SparkEventHandler(this, 1));
        menuState.navigation.observe(this, new SparkEventHandler(this, 3));

        SparkEventHandler menuHandler = new SparkEventHandler(this, 10);
        vodMenuAdapter = new SelectableAdapter(0);
        vodMenuAdapter.listener = menuHandler;
        seasonAdapter = new SelectableAdapter(1);
        seasonAdapter.listener = new SparkEventHandler(this, 11);
        sourceAdapter = new SelectableAdapter(3);
        // A chosen source plays through MenuState with the current video and its source list.
        sourceAdapter.listener = (position, item) -> menuState.playSource(position, menuState.currentVideo, menuState.sources);
        subtitleAdapter = new OptionAdapter(new SparkEventHandler(this, 13));
        // Applies the audio track override, then records the index and redraws the adapter so the
        // check mark moves.
        audioAdapter = new OptionAdapter((position, view) -> {
            applyOverride(C.TRACK_TYPE_AUDIO, menuState.audioMenus.get(position));
            menuState.audioIndex = position;
            audioAdapter.selectedPosition = position;
            audioAdapter.notifyDataSetChanged();
        });
        qualityAdapter = new OptionAdapter(new SparkEventHandler(this, 14));
        speedAdapter = new OptionAdapter(new SparkEventHandler(this, 16));
        vodMenuList.setLayoutManager(new LinearLayoutManager(this));
        seasonList.setLayoutManager(new LinearLayoutManager(this));
        optionList.setLayoutManager(new LinearLayoutManager(this));
        vodMenuList.setAdapter(vodMenuAdapter);
        // One menu entry per VodMenuType, in declaration order. updateTrackMenus reaches the
        // quality entry by index 3, so that order must not change.
        for (VodMenuType type : VodMenuType.values()) {
            menuState.vodMenus.add(new VodMenu(type.name(), type == VodMenuType.SOURCE || type == VodMenuType.SPEED));
        }
        for (float speed : new float[]{0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f}) {
            menuState.speeds.add(new SpeedBean(speed + "x", speed));
        }
        // Index 2 of the list built above is the 1x speed.
        menuState.speedIndex = 2;
    }

    private void setUpMenu() {
        // Maps each page number (the PlayerConfig constants double as page numbers here) to its
        // MenuTab.
        PlayerConfig.labelMap = new HashMap();
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_PLAYER, MenuTab.TAB_HOME);
        PlayerConfig.labelMap.put(0, MenuTab.TAB_MENU);
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_UNKNOWN, MenuTab.TAB_VOD);
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_NETWORK, MenuTab.TAB_HISTORY);
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_DECODE, MenuTab.TAB_USER);
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_TIMEOUT, MenuTab.TAB_APPS);
        PlayerConfig.labelMap.put(PlayerConfig.ERROR_CANCELLED, MenuTab.TAB_SETTING);
        // the account page comes first: a failed sign-in (10) shows page 0
        viewPager.addPage(PlayerConfig.ERROR_DECODE, userView);
        viewPager.addPage(PlayerConfig.ERROR_PLAYER, homeView);
        viewPager.addPage(0, menuView);
        viewPager.addPage(PlayerConfig.ERROR_UNKNOWN, vodView);
        viewPager.addPage(PlayerConfig.ERROR_NETWORK, historyView);
        viewPager.addPage(PlayerConfig.ERROR_TIMEOUT, appsView);
        viewPager.addPage(PlayerConfig.ERROR_CANCELLED, settingView);
        viewPager.listener = new MenuPageListener(this);

        // Each page's FocusChangeListener gets its index in this array: live 0, VOD 1, history 2,
        // user 3, apps 4, settings 5, home 6.
        View[] tabs = {menuView, vodView, historyView, userView, appsView, settingView, homeView};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnFocusChangeListener(new FocusChangeListener(this, i));
        }
        homeButton.setOnClickListener(v -> focusTab(homeView));
        liveButton.setOnClickListener(v -> focusTab(menuView));
        vodButton.setOnClickListener(v -> focusTab(vodView));
        findViewById(R.id.rb_history).setOnClickListener(v -> focusTab(historyView));
        userButton.setOnClickListener(v -> focusTab(userView));
        findViewById(R.id.rb_apps).setOnClickListener(v -> focusTab(appsView));
        settingButton.setOnClickListener(v -> focusTab(settingView));

        channelFragment = new LiveChannelFragment();
        appFlags = new AppFlags();
        browseFragment = appFlags;
        // commitNow attaches both fragments at once, so their views and lists exist for the page
        // setup below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_container, channelFragment)
                .replace(R.id.vod_container, appFlags)
                .commitNow();

        brandList = homeView.brandList;
        homePage.contentView = homeView.contentView;
        homePage.loader = () -> homeView.load();
        // These are read right after the commit above, so the live page's view and group grid are
        // already available.
        menuPage.contentView = channelFragment.getView();
        menuPage.list = channelFragment.groupGrid;
        vodPage.contentView = appFlags.getView();
        // The VOD page keeps two sub-pages, one per layout list. showChannels picks which one is
        // shown by setting showingFirstList.
        vodPage.firstList = new MenuPage();
        vodPage.firstList.list = appFlags.defaultList;
        vodPage.secondList = new MenuPage();
        vodPage.secondList.list = appFlags.compactList;

        RecyclerView historyList = findViewById(R.id.history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyPage.contentView = historyList;
        historyPage.list = historyList;
        historyPage.secondaryView = findViewById(R.id.history_title);
        historyPage.hintView = findViewById(R.id.history_hint);
        historyPage.loader = this::loadHistory;
        // The same MenuPage as historyPage, under a second name.
        historyFragment = historyPage;

        RecyclerView appList = findViewById(R.id.app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(new AppAdapter(this, PlayType.NONE));
        channelPage.contentView = settingText;
        // The settings page's loader writes the version line into settingText.
        channelPage.loader = this::showUpdateState;
        messagePopup.anchor = findViewById(R.id.root);
        TextView userName = findViewById(R.id.user_name);
        TextView userPassword = findViewById(R.id.user_password);
        // The name and password are read when the button is clicked, not when the listener is set.
        findViewById(R.id.sign_in).setOnClickListener(v -> signIn(userName.getText().toString(), userPassword.getText().toString()));
        findViewById(R.id.register).setOnClickListener(v -> {
            if (AuthManager.authInfo == null || AuthManager.authInfo.service == null) {
                // a refused sign-in's answer has no service addresses: register at the configured one
                applyServiceSetting();
            }
            authManager.postRegistration();
        });
        findViewById(R.id.send_log).setOnClickListener(v -> sendLog());
    }

    /** A hidden (GONE) page cannot take the focus whose listener switches to it: show it first; hide it again
     *  when the listener kept the current page (the live, VOD and history tabs before sign-in). */
    private void focusTab(View page) {
        page.setVisibility(View.VISIBLE);
        ViewUtil.requestFocus(page);
        // Switching to the page already current lets the pager restore or keep its page after the
        // focus change.
        viewPager.switchPage(viewPager.currentPage, false);
    }

    /** The settings page's "send the log": the log file is closed (locked) while AuthManager uploads it. */
    public final void sendLog() {
        File log = Log.file;
        PlayerFlags.isLocked = true;
        Log.i(TAG, "log sent from the settings page");
        Log.file = null;
        AuthManager.uploadLog(authManager, AppInfo.versionName);
        // The log file and the lock flag are restored only after uploadLog returns.
        Log.file = log;
        PlayerFlags.isLocked = false;
    }

    /** The account page's sign-in: an account with its password (sign-in type 1), then sign in (9). */
    public final void signIn(String name, String password) {
        ConfigUtils.putInt(1, PlayerConfig.TAG_PLAYER);
        ConfigUtils.putString(PlayerConfig.TAG_NET, name);
        ConfigUtils.putString(PlayerConfig.TAG_CACHE, password);
        if (AuthManager.authInfo == null || AuthManager.authInfo.service == null) {
            // a refused sign-in's answer has no service addresses: sign in at the configured one again
            applyServiceSetting();
        }
        // signing in again while signed in resets the state first (8)
        handler.sendEmptyMessage(AuthManager.authInfo.code == 0 && AuthManager.authInfo.service.token != null ? 8 : 9);
    }

    /** The service the app signs in to: the start's preference, else the settings file shipped in the assets. */
    public final void applyServiceSetting() {
        // A stored base address wins over the one in the assets file.
        String base = getSharedPreferences(SERVICE_PREFS, Context.MODE_PRIVATE).getString(SERVICE_URL, null);
        Properties setting = new Properties();
        try (InputStream in = getAssets().open("service.properties")) {
            setting.load(in);
        } catch (Exception e) {
            Log.i(TAG, "no service setting: " + e);
        }
        if (base == null) {
            base = setting.getProperty("base", "");
        }
        AuthInfo info = new AuthInfo();
        info.service = new AuthInfo.ServiceBean();
        // Each address is the base joined to a path from the file, e.g. base "B" with auth "/a"
        // gives "B/a".
        info.service.auth_url = base + setting.getProperty("auth", "");
        info.service.brand_url = base + setting.getProperty("register", "");
        // A fresh AuthInfo replaces the old one, so any earlier sign-in answer is dropped.
        AuthManager.authInfo = info;
        PlayerFlags.apiHost = info.service.auth_url;
    }

    // ---- the handler's members -------------------------------------------------------------

    public static Spark getMainFragment(Spark spark) {
        return spark;
    }

    /** A message for the user (0 short, 1 long); from another thread it goes through the handler (250). */
    public static void showMessage(int kind, String text) {
        // On the main thread the toast shows at once. From another thread the text travels in a
        // 250 message with the kind in arg2.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(handler.spark, text, kind == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            return;
        }
        Message message = Message.obtain(handler, 250, 0, kind);
        Bundle data = new Bundle();
        // The key is whatever StringDecoder.decode returns for these arguments. The receiving side
        // must read it with the same call.
        data.putString(StringDecoder.decode("", ""), text);
        message.setData(data);
        handler.sendMessage(message);
    }

    public static void showToast(int resId) {
        Spark spark = handler.spark;
        Toast.makeText(spark, resId, Toast.LENGTH_SHORT).show();
    }

    /** Signs in again (after a registration, or when asked to reload). */
    public static void reload(Spark spark) {
        if (AuthManager.authInfo == null || AuthManager.authInfo.service == null) {
            spark.applyServiceSetting();
        }
        // The service address is filled in first when missing, because the auth check needs it.
        spark.authManager.checkAuthState();
    }

    public static void resetState(Spark spark) {
        // Cleared so the next showChannels call requests the lists again instead of only
        // redrawing.
        spark.channelsRequested = false;
        homeLoaded = false;
        spark.menuState.currentEpg.setValue(null);
        spark.menuState.nextEpg.setValue(null);
        if (spark.player.isPlaying()) {
            spark.player.stop();
        }
    }

    public final void reloadHome() {
        // The ERROR_PLAYER constant is the home page's number (see setUpMenu).
        viewPager.switchPage(PlayerConfig.ERROR_PLAYER, false);
        homePage.reload();
        ViewUtil.requestFocus(homeView);
    }

    public final void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public static void initPlayerSettings(Spark spark) {
        Integer decoder = spark.playerSettings.decoderType.getValue();
        // Decoder 2 selects the VideoView (0). Anything else, including -1 or no value, selects
        // ExoPlayer (1). Example: decoderType 2 shows videoView and hides playerView.
        playerType = decoder != null && decoder == 2 ? 0 : 1;
        spark.playerView.setVisibility(playerType == 1 ? View.VISIBLE : View.GONE);
        videoView.setVisibility(playerType == 0 ? View.VISIBLE : View.GONE);
        // Play mode 1 starts playback as soon as it is ready. Any other value leaves the player
        // waiting.
        spark.player.setPlayWhenReady(spark.playerSettings.playMode.get() == 1);
    }

    /** Starts the stream engine that live channels play through. */
    public final void startDecoder() {
        // The listener is set before start(0), so the engine's first events already reach
        // SparkEventHandler mode 5.
        startService(new Intent(this, TVService.class));
        TVCore core = TVCore.getInstance();
        core.setTVListener(new SparkEventHandler(this, 5));
        core.start(0);
    }

    /** Full screen player (true) or the main menu over it (false). */
    public final void updateLayout(boolean fullScreen) {
        homeLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    public static void applyServiceUrl(Spark spark, String url) {
        spark.userText.setText(url);
    }

    /** After sign-in: asks for the channel list, programmes and messages once; later calls show the groups. */
    public static void showChannels(Spark spark) {
        if (!spark.channelsRequested) {
            spark.channelsRequested = true;
            long expire = AuthManager.authInfo.service.expire;
            // The expiry is compared with the clock shifted by ConfigUtils.timeOffset. A past
            // expiry queues 1000 ahead of the list request (20).
            if (expire > 0 && expire < System.currentTimeMillis() + ConfigUtils.timeOffset) {
                handler.sendEmptyMessage(1000);
            }
            handler.sendEmptyMessage(20);
            // 32 follows once PlayerFlags.CACHE_DURATION_MS has passed.
            handler.sendEmptyMessageDelayed(32, PlayerFlags.CACHE_DURATION_MS);
            spark.requestMessages();
            spark.downloadEpg();
            spark.homeView.load();
            spark.userText.setText(ConfigUtils.getString(PlayerConfig.TAG_NET, ""));
        } else if (ChannelGroups.channels != null && spark.channelFragment.started) {
            // Detaching the adapter makes the grid rebuild from scratch when the groups come back.
            spark.channelFragment.groupGrid.setAdapter(null);
            spark.channelFragment.refreshGroups();
            // the pages show the new lists when next focused
            spark.menuPage.adapter = spark.channelFragment.groupAdapter;
            spark.vodPage.showingFirstList = !AppFlags.compactLayout;
            // needsRefresh tells the page code that these lists changed.
            needsRefresh = true;
        }
    }

    public final void requestMessages() {
        String url = AuthManager.getServiceUrl(AppConfig.API_URL_MSG);
        // Tagged with this activity, so onDestroy cancels it. NO_CACHE always asks the server.
        OkGo.<String>get(url).tag(this).cacheMode(CacheMode.NO_CACHE).execute(new MessageCallback(messagePopup, this));
    }

    public final void downloadEpg() {
        String url = AuthManager.getServiceUrl(AppConfig.API_URL_EPG);
        File dir = new File(getCacheDir(), "epg");
        // The guide is saved as epg.json in the cache's epg folder, and the callback passes it to
        // epgCache.
        OkGo.<File>get(url).tag(this).execute(new FileDownloadCallback(epgCache, dir.getAbsolutePath(), "epg.json"));
    }

    public static void loadChannelList(Spark spark) {
        // Two requests go out together. ResponseCallback kind 0 takes the channel list and kind 2
        // the VOD tags.
        OkGo.<String>get(AuthManager.getServiceUrl(AppConfig.API_URL_LIST)).tag(spark)
                .cacheMode(CacheMode.NO_CACHE).execute(new ResponseCallback(0, spark));
        OkGo.<String>get(AuthManager.getServiceUrl(AppConfig.API_URL_VOD_TAG)).tag(spark)
                .cacheMode(CacheMode.NO_CACHE).execute(new ResponseCallback(2, spark));
    }

    /** Picks the tab again: offset 0 re-shows the checked tab's page. */
    public final void selectTab(int offset) {
        int checked = tabGroup.indexOfChild(findViewById(tabGroup.getCheckedRadioButtonId()));
        // The index is clamped to the children. With 7 children, checked 6 and offset +1 gives 6.
        // No checked button (-1) with offset 0 gives 0.
        int index = Math.max(0, Math.min(tabGroup.getChildCount() - 1, checked + offset));
        View tab = tabGroup.getChildAt(index);
        // Hidden children and non-buttons are not checked, but the tab bar is refreshed either
        // way.
        if (tab instanceof CompoundButton && tab.getVisibility() == View.VISIBLE) {
            ((CompoundButton) tab).setChecked(true);
        }
        tabBar.refresh();
    }

    public static void startLive(Spark spark) {
        liveMode = true;
        spark.sendPlayType(PlayType.LIVE);
        spark.setSelectedTab(spark.liveButton);
        // Page 0 is the live page, as added in setUpMenu.
        spark.viewPager.switchPage(0, false);
    }

    public static void startVod(Spark spark) {
        liveMode = false;
        spark.sendPlayType(PlayType.CHANNEL);
        spark.setSelectedTab(spark.vodButton);
        spark.viewPager.switchPage(PlayerConfig.ERROR_UNKNOWN, false);
        // The VOD fragment's own handler gets 1 after its page is shown.
        AppFlags.handler.sendEmptyMessage(1);
    }

    /** A home event leads to its live group (130, by the group's place in the list) or VOD category (141). */
    public static void openEvent(EventBean event) {
        Spark spark = handler.spark;
        // A group above 0 wins over a category. The group's index in groupIds, not its id, travels
        // as arg1 of 130.
        if (event.group > 0 && spark.channelFragment.groupAdapter != null) {
            int position = spark.channelFragment.groupAdapter.groupIds.indexOf(event.group);
            if (position >= 0) {
                handler.sendMessage(Message.obtain(handler, 130, position, 0));
            }
        } else if (event.category > 0 && GroupCache.groupL1ById != null) {
            // indexOfKey gives the entry's index in the map. A missing category gives a negative
            // index and nothing happens.
            int position = GroupCache.groupL1ById.indexOfKey(event.category);
            if (position >= 0) {
                spark.viewPager.switchPage(PlayerConfig.ERROR_UNKNOWN, false);
                handler.sendMessage(Message.obtain(handler, 141, position, 0));
            }
        }
    }

    /** 86: the page now playing from (live or VOD). */
    private void sendPlayType(PlayType type) {
        Message message = Message.obtain(handler, 86);
        Bundle data = new Bundle();
        // The key comes from StringDecoder.decode, the same call the receiving handler must use.
        data.putString(StringDecoder.decode("", ""), type.name());
        message.setData(data);
        handler.sendMessage(message);
    }

    /** The update answer came: show it on the settings page and offer the new version. */
    public static void onListUpdated(Spark spark) {
        spark.showUpdateState();
        // Without an update, only the settings page's version line changes.
        if (UpdateChecker.updateInfo != null && UpdateChecker.updateInfo.update) {
            ((TextView) spark.tipView).setText(UpdateChecker.updateInfo.versionName + " " + UpdateChecker.updateInfo.description);
            spark.tipView.setVisibility(View.VISIBLE);
            AlertBuilder details = new AlertBuilder(spark);
            details.title = UpdateChecker.updateInfo.versionName;
            details.message = UpdateChecker.updateInfo.description + "\n" + UpdateChecker.updateInfo.url;
            details.positiveText = spark.getString(R.string.close);
            spark.tipDialog = details.build();
            // 122 follows after 8 seconds.
            handler.sendEmptyMessageDelayed(122, 8000);
        }
    }

    private void showUpdateState() {
        String version = AppInfo.versionName + " (" + AppInfo.versionCode + ")";
        if (UpdateChecker.updateInfo != null && UpdateChecker.updateInfo.update) {
            version += " -> " + UpdateChecker.updateInfo.versionName;
        }
        settingText.setText(version);
    }

    public static ProgressBar getVolumeBar(Spark spark) {
        return spark.volumeBar;
    }

    public static SeekBar getVolumeSeekBar(Spark spark) {
        return spark.volumeSeekBar;
    }

    public static TextView getVolumeText(Spark spark) {
        return spark.volumeText;
    }

    public static int getVolumeLevel(Spark spark) {
        return spark.volume;
    }

    public final void applyVolume(float level) {
        exoPlayer.setVolume(level);
        // The MediaPlayer is set only while the VideoView is the active player.
        if (mediaPlayer != null && playerType == 0) {
            mediaPlayer.setVolume(level, level);
        }
        volumePanel.setVisibility(View.VISIBLE);
        // Removing the pending hide first means each change keeps the panel up for a full 2
        // seconds from the latest change.
        uiHandler.removeCallbacks(hideVolume);
        uiHandler.postDelayed(hideVolume, 2000);
    }

    private final Runnable hideVolume = () -> volumePanel.setVisibility(View.GONE);

    public static Constants.VIDEO_TYPE getVideoType(Spark spark) {
        return spark.videoType;
    }

    public static void onPlaybackStopped(Spark spark) {
        // The position is saved before stop() is called.
        spark.saveHistoryPosition();
        spark.player.stop();
        // Stops the VOD progress ticks and clears the programme info of the stream that ended.
        handler.removeCallbacks(spark.progressTask);
        spark.loadingView.setVisibility(View.GONE);
        spark.menuState.currentEpg.setValue(null);
        spark.menuState.nextEpg.setValue(null);
    }

    public final void setControlsVisible(boolean visible) {
        homeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && !homeLayout.hasFocus()) {
            // Showing the menu without focus in it puts the focus on the checked tab.
            ViewUtil.requestFocus(findViewById(tabGroup.getCheckedRadioButtonId()));
        }
    }

    // ---- playing ---------------------------------------------------------------------------

    /** A live channel chosen on the live page: through the stream engine when it runs, else directly. */
    public final void playChannel(ChannelBean channel, int sourceIndex, PlayType type) {
        // A source index past the end falls back to the last source.
        ChannelBean.SourcesBean source = channel.getSources().get(Math.min(sourceIndex, channel.getSources().size() - 1));
        videoType = Constants.VIDEO_TYPE.BSLIVE;
        playType = type;
        liveMode = true;
        currentItem = channel;
        currentUrl = source.getAddress();
        infoText.setText(channel.getName().getInit());
        // History gets the channel id, the source id as text and the source's address. Live
        // entries never save a position (see saveHistoryPosition).
        recordHistory(channel.getChid(), String.valueOf(source.getId()), channel.getName().getInit(),
                source.getSubTitle(), source.getAddress(), Constants.VIDEO_TYPE.BSLIVE);
        menuState.tracksPending = true;
        // With the hardware decoder flag set, the engine resolves the stream, and openPlayUrl is
        // not called here. The loading view stays up until the engine reports back.
        if (PlayerFlags.useHardwareDecoder) {
            waitingForPrepare = true;
            loadingView.setVisibility(View.VISIBLE);
            TVCore.getInstance().startChannel(currentUrl);
        } else {
            openPlayUrl(this, currentUrl);
        }
    }

    /** 80: a bundle from the series page (or the catch-up list) to play, read as the first commit reads its bundles. */
    public static void playBundle(Spark spark, Bundle data) {
        // All of the bundle's keys come from StringDecoder.decode. loadHistory's click listener
        // writes the same keys in the same order.
        String url = data.getString(StringDecoder.decode("", ""));
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "nothing to play in " + data);
            return;
        }
        // A missing or unknown type is taken as BSVOD. Only BSLIVE turns liveMode on.
        spark.videoType = constant(Constants.VIDEO_TYPE.class, data.getString(StringDecoder.decode("", "")), Constants.VIDEO_TYPE.BSVOD);
        liveMode = spark.videoType == Constants.VIDEO_TYPE.BSLIVE;
        // A missing or unknown play type is taken as CHANNEL.
        spark.playType = constant(PlayType.class, data.getString(StringDecoder.decode("", "")), PlayType.CHANNEL);
        spark.currentItem = spark.menuState.currentSource;
        String name = data.getString(StringDecoder.decode("", ""), "");
        String subTitle = data.getString(StringDecoder.decode("", ""), "");
        spark.infoText.setText(TextUtils.isEmpty(subTitle) ? name : name + " " + subTitle);
        PrefStore.getInstance().title = name;
        PrefStore.getInstance().subtitle = subTitle;
        int chid = data.getInt(StringDecoder.decode("", ""));
        String subId = data.getString(StringDecoder.decode("", ""), "");
        HistoryBean history = HistoryCache.findHistory(chid, subId);
        // A position is restored only while resumePending is set and a history entry exists.
        // Otherwise the stream starts at 0.
        spark.resumePosition = spark.resumePending && history != null ? history.lastPosition : 0;
        // The history is looked up before recordHistory runs. recordHistory keeps the entry's
        // saved position, only moving it to the end.
        spark.recordHistory(chid, subId, name, subTitle, url, spark.videoType);
        spark.menuState.tracksPending = true;
        // Full screen is set before the stream opens. The focus target 0 follows after.
        spark.updateLayout(true);
        openPlayUrl(spark, url);
        spark.menuState.focusTarget.setValue(0);
    }

    /** The constant of that name, else the fallback. */
    private static <E extends Enum<E>> E constant(Class<E> type, String name, E fallback) {
        try {
            // Example: "BSVOD" gives BSVOD, while null or an unknown name such as "X" gives the
            // fallback.
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** 85: play a history entry again from where it stopped. */
    public static void resumeBundle(Spark spark, Bundle data) {
        spark.resumePending = true;
        playBundle(spark, data);
        // Reset right after, so a plain playBundle later never resumes.
        spark.resumePending = false;
    }

    public static void parsePlayUrl(Spark spark, String url) {
        spark.playUrl = url == null ? "" : url.trim();
    }

    public static void openPlayUrl(Spark spark, String url) {
        // An empty address leaves the current stream and every field untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        spark.playUrl = url;
        // Cleared so scheduleLoadingCheck and the loading view know no frame of the new stream has
        // been shown yet.
        spark.firstFrameRendered = false;
        spark.loadingView.setVisibility(View.VISIBLE);
        spark.player.setSource(url);
        spark.player.setPlayWhenReady(true);
        spark.player.start();
        // resumePosition is not cleared here. It stays as the last caller left it.
        if (spark.resumePosition > 0) {
            spark.player.seekTo(spark.resumePosition);
        }
        PrefStore.getInstance().url = url;
        // Any earlier tick is removed first. Only non-live streams get a new tick, one second on.
        handler.removeCallbacks(spark.progressTask);
        if (!spark.isLive()) {
            handler.postDelayed(spark.progressTask, 1000);
        }
        spark.showOverlay(5000);
    }

    public final boolean isLive() {
        return videoType == Constants.VIDEO_TYPE.BSLIVE;
    }

    public final boolean isPlaylistMode() {
        return ChannelStore.getInstance().items instanceof List;
    }

    public final boolean isPlaybackActive() {
        // Counts as active when the controller says so or when the player is set to play once
        // ready.
        return seekState.isPlaybackActive() || player.getPlayWhenReady();
    }

    public final void setPlaying(boolean playing) {
        seekState.buffering = false;
        if (playing) {
            lastActiveTime = System.currentTimeMillis();
        }
    }

    /** 99: the next (arg > 0) or previous channel of the current group. */
    public static void switchChannel(Spark spark, int step) {
        LiveChannelFragment live = spark.channelFragment;
        if (live == null || live.channelList.isEmpty()) {
            return;
        }
        // A current channel not in this group's list gives index -1, so the step starts from
        // before the first channel.
        int index = live.channelList.indexOf(ChannelStore.getInstance().currentChannel);
        int size = live.channelList.size();
        // Wraps in both directions. With 5 channels: index 4 stepping +1 gives 0, index 0 stepping
        // -1 gives 4, and index -1 stepping -1 gives 3.
        live.playChannelAt(((index + (step >= 0 ? 1 : -1)) % size + size) % size);
    }

    public static void handleSeekKey(Spark spark) {
        // Seeks to the position the arrow keys built up, then keeps the overlay up for 3 seconds.
        spark.player.seekTo(spark.currentPosition);
        spark.showOverlay(3000);
        // The VideoView path gets no progress callback here, so the bar is updated by hand.
        if (playerType == 0) {
            spark.seekState.updateProgress(spark.currentPosition);
        }
        // the seek bar's time label goes after a while (and the seek ends then)
        spark.seekState.hideTimer.removeMessages(0);
        spark.seekState.hideTimer.sendEmptyMessageDelayed(0, 3000);
    }

    /** 142: the first channel of a newly shown group, with its programmes, when nothing plays yet. */
    public final void handlePlayerMessage(Message message) {
        // Skipped while something plays or when the message has no data, so programme info never
        // replaces that of a running stream.
        if (player.isPlaying() || message.getData() == null) {
            return;
        }
        Bundle data = message.getData();
        menuState.currentEpg.setValue((EpgBeans.EpgBean) data.getSerializable(AppInfo.EXTRA_CURRENT_EPG));
        menuState.nextEpg.setValue((EpgBeans.EpgBean) data.getSerializable(AppInfo.EXTRA_NEXT_EPG));
    }

    private void recordHistory(int chid, String subId, String name, String subTitle, String address, Constants.VIDEO_TYPE type) {
        if (historyCache == null) {
            historyCache = new HistoryCache();
        }
        // An existing entry is taken out of the queue and offered again, so it moves to the end
        // with fresh fields.
        HistoryBean bean = HistoryCache.findHistory(chid, subId);
        if (bean == null) {
            bean = new HistoryBean();
            bean.chid = chid;
            bean.subId = subId;
        } else {
            HistoryCache.historyQueue.remove(bean);
        }
        bean.name = name;
        bean.subTitle = subTitle;
        bean.address = address;
        bean.type = type;
        bean.date = System.currentTimeMillis();
        HistoryCache.historyQueue.offer(bean);
        // Removed and re-added, so the store's list also has this entry last.
        ChannelStore.getInstance().history.remove(bean);
        ChannelStore.getInstance().history.add(bean);
        // The lifetime is 315360000 seconds, which is 3650 days.
        cacheStore.put(HistoryCache.historyKey, HistoryCache.historyQueue, 315360000);
        // Kept so saveHistoryPosition, refreshVodState and finishPlayback can update this entry's
        // position.
        currentHistory = bean;
    }

    private void saveHistoryPosition() {
        // Live entries never get a saved position.
        if (currentHistory != null && !isLive()) {
            currentHistory.lastPosition = player.getCurrentPosition();
            cacheStore.put(HistoryCache.historyKey, HistoryCache.historyQueue, 315360000);
        }
    }

    private void loadHistory() {
        if (historyCache == null) {
            historyCache = new HistoryCache();
        }
        List<HistoryBean> items = new ArrayList<>();
        // Items come in the reversed order of the queue's array. Anything not a HistoryBean is
        // skipped.
        for (Object item : HistoryCache.toReversedList(HistoryCache.historyQueue.toArray())) {
            if (item instanceof HistoryBean) {
                items.add((HistoryBean) item);
            }
        }
        historyAdapter = new HistoryAdapter(items, Constants.VIDEO_TYPE.BSVOD);
        historyAdapter.itemClickListener = (position, view) -> {
            HistoryBean bean = historyAdapter.items.get(position);
            Bundle bundle = new Bundle();
            // The same keys playBundle reads. Message 85 makes resumeBundle play the entry from
            // its saved position.
            bundle.putString(StringDecoder.decode("", ""), bean.address);
            bundle.putInt(StringDecoder.decode("", ""), bean.chid);
            bundle.putString(StringDecoder.decode("", ""), bean.name);
            bundle.putString(StringDecoder.decode("", ""), bean.subId);
            bundle.putString(StringDecoder.decode("", ""), bean.subTitle);
            bundle.putString(StringDecoder.decode("", ""), bean.type.name());
            Message message = Message.obtain(handler, 85);
            message.setData(bundle);
            handler.sendMessage(message);
        };
        historyPage.list.setAdapter(historyAdapter);
        // 114 is sent once the new adapter is in place.
        handler.sendEmptyMessage(114);
    }

    // ---- the VOD player --------------------------------------------------------------------

    public final void resetPlayback() {
        firstFrameRendered = false;
        handler.removeCallbacks(progressTask);
        progressBar.setProgress(0);
        compactProgressBar.setProgress(0);
    }

    /** Keeps the VOD position, duration and the history entry up to date. */
    public final void refreshVodState() {
        currentPosition = player.getCurrentPosition();
        // The player's duration is cast to int.
        duration = (int) player.getDuration();
        if (currentHistory != null) {
            currentHistory.lastPosition = currentPosition;
        }
        PrefStore.getInstance().position = currentPosition;
        PrefStore.getInstance().duration = duration;
    }

    /** The VOD stream ended or failed for good: back to the menu. */
    public final void finishPlayback(boolean ended) {
        if (ended && currentHistory != null) {
            // A stream that ended normally starts from 0 next time. A failed one keeps its saved
            // position.
            currentHistory.lastPosition = 0;
        }
        handler.sendEmptyMessage(75);
    }

    public static String getNextVideoName(Object currentItem) {
        ChannelBean.SourcesBean next = nextSource(currentItem);
        return next == null ? null : next.getSubTitle();
    }

    private static ChannelBean.SourcesBean nextSource(Object currentItem) {
        MenuState state = handler.spark.menuState;
        int index = state.sources.indexOf(currentItem);
        // An item not in the source list, or the last one, has no next item.
        if (index < 0 || index + 1 >= state.sources.size()) {
            return null;
        }
        return state.sources.get(index + 1);
    }

    /** At the end of an episode the next one of its season plays; false when there is none. */
    public static boolean playNext(Spark spark, Object currentItem) {
        ChannelBean.SourcesBean next = nextSource(currentItem);
        if (next == null) {
            return false;
        }
        // The next source plays through MenuState with the current video and the same source list.
        spark.menuState.playSource(spark.menuState.sources.indexOf(next), spark.menuState.currentVideo, spark.menuState.sources);
        return true;
    }

    public final void scheduleLoadingCheck(int delay) {
        uiHandler.postDelayed(() -> {
            // After the delay, the loading view comes back only if no frame has been shown and the
            // player still means to play.
            if (!firstFrameRendered && player.getPlayWhenReady()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    public final void setPlaybackSpeed(float speed) {
        // Changes the ExoPlayer's speed only. The VideoView path is not touched.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    public final void updateInfoBar() {
        ChannelBean channel = menuState.currentChannel.getValue();
        // Only live playback retitles the bar from the current channel. The overlay shows either
        // way.
        if (isLive() && channel != null) {
            infoText.setText(channel.getName().getInit());
        }
        showOverlay(5000);
    }

    public final void resetSubtitleTrack() {
        // Drops any text override and enables text tracks again, so the player picks subtitles on
        // its own.
        trackSelector.setParameters(trackSelector.buildUponParameters().clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false));
    }

    /** Picks a subtitle entry; the last entry of the list is "off". */
    public final void selectSubtitle(int index, List menus) {
        // An index outside the list is ignored.
        if (index < 0 || index >= menus.size()) {
            return;
        }
        // The last entry turns text tracks off. With 3 entries, index 2 means off, while 0 and 1
        // select a track.
        if (index == menus.size() - 1) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
        } else {
            SubtitleMenu menu = (SubtitleMenu) menus.get(index);
            applyOverride(C.TRACK_TYPE_TEXT, menu);
        }
        // Exactly one entry ends up marked selected.
        for (int i = 0; i < menus.size(); i++) {
            ((SubtitleMenu) menus.get(i)).setSelected(i == index);
        }
        menuState.subtitleIndex = index;
        ChannelBean channel = ChannelStore.getInstance().currentChannel;
        if (isLive() && channel != null) {
            // For live channels the chosen language is stored per channel id, the off entry's
            // language included.
            ChannelStore.getInstance().subtitleLanguages.put(String.valueOf(channel.getChid()), ((SubtitleMenu) menus.get(index)).getLanguage());
        }
    }

    private void applyOverride(int trackType, SubtitleMenu menu) {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        // Before the tracks are known there is nothing to override, and the call does nothing.
        if (info == null) {
            return;
        }
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == trackType) {
                TrackGroupArray groups = info.getTrackGroups(i);
                // The first renderer of the type whose group count covers the entry's group index
                // gets the override. If none does, the selection stays as it was.
                if (menu.getGroupIndex() < groups.length) {
                    trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(trackType, false)
                            .setOverrideForType(new TrackSelectionOverride(groups.get(menu.getGroupIndex()), menu.getTrackIndex())));
                    return;
                }
            }
        }
    }

    /** Lists the tracks of one renderer as menu entries (language, group and track index). */
    public static void collectTracks(int renderer, MappingTrackSelector.MappedTrackInfo info, List menus) {
        TrackGroupArray groups = info.getTrackGroups(renderer);
        for (int g = 0; g < groups.length; g++) {
            for (int t = 0; t < groups.get(g).length; t++) {
                Format format = groups.get(g).getFormat(t);
                String language = format.language == null ? "" : format.language;
                // The label wins over the language. Any track with a height is named by it
                // instead, e.g. a 720-pixel-high video becomes "720p".
                String name = format.label != null ? format.label : language;
                if (format.height > 0) {
                    name = format.height + "p";
                }
                menus.add(new SubtitleMenu(name, language, g, t, format.bitrate, false));
            }
        }
    }

    /** Refreshes the VOD menu after the tracks changed: qualities from the video renderer. */
    public final void updateTrackMenus() {
        menuState.qualities.clear();
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
            for (int i = 0; i < info.getRendererCount(); i++) {
                if (info.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    collectTracks(i, info, menuState.qualities);
                }
            }
        }
        // The "original" entry is added last, only when there are real qualities. That last place
        // is what onLastQualitySelected handles.
        if (!menuState.qualities.isEmpty()) {
            menuState.qualities.add(new SubtitleMenu(getString(R.string.original), "", 0, 0, 0, false));
        }
        qualityAdapter.setItems(menuState.qualities);
        // Index 3 is the quality entry by VodMenuType order. It is enabled only when qualities
        // exist.
        menuState.vodMenus.get(3).setEnable(!menuState.qualities.isEmpty());
        vodMenuAdapter.setItems(menuState.vodMenus);
    }

    public final void selectQuality(int index, List qualities) {
        applyOverride(C.TRACK_TYPE_VIDEO, (SubtitleMenu) qualities.get(index));
    }

    /** The last quality entry lets the player choose again. */
    public final void onLastQualitySelected() {
        // Clearing the video overrides lets the track selector pick the quality itself.
        trackSelector.setParameters(trackSelector.buildUponParameters().clearOverridesOfType(C.TRACK_TYPE_VIDEO));
    }

    public final void resumePlayback(boolean fromDialog) {
        if (fromDialog) {
            hideOverlay();
        }
        player.play();
    }

    public final boolean shouldPauseDirectly() {
        // Live streams, and VOD that is not playing, pause without any extra step.
        return isLive() || !player.isPlaying();
    }

    /** Casting takes over: the local player stops showing its overlay. */
    public final void onCastStart() {
        hideOverlay();
        // The local position is stored for the cast session to start from.
        PrefStore.getInstance().position = player.getCurrentPosition();
    }

    public final void onLiveStarted(float alpha) {
        uiHandler.post(new AlphaShowTask(this, alpha));
    }

    public final void onFirstFrameRendered() {
        loadingView.setVisibility(View.GONE);
        if (playerType == 0 && !isLive()) {
            // For VOD on the VideoView, the first frame starts the once-a-second position loop of
            // PlaybackTimer kind 0.
            seekState.progressTimer.sendEmptyMessage(0);
        }
    }

    public final boolean isProgressPaused() {
        // && binds tighter than ||, so this is true while seeking, or when the overlay is hidden
        // and nothing plays.
        return seekState.seeking || overlayView.getVisibility() != View.VISIBLE && !player.isPlaying();
    }

    public final void stopUpdates() {
        // Stops both the VideoView position loop and the ExoPlayer progress ticks.
        seekState.progressTimer.removeMessages(0);
        handler.removeCallbacks(progressTask);
    }

    public final void resetViews() {
        seekBar.setProgress(0);
        timeLabel.setVisibility(View.INVISIBLE);
        positionText.setText("");
        durationText.setText("");
    }

    /** A completion right after the last one is a repeat report of it. */
    public final boolean shouldSkipCompletion() {
        // Completions less than a second apart count as one. Example: last at 4500 and now 5000
        // gives 500 ms, a repeat. lastCompletionTime always moves to the newest time.
        boolean repeat = completionTime - lastCompletionTime < 1000;
        lastCompletionTime = completionTime;
        return repeat;
    }

    private long lastCompletionTime;

    public final void loadImage(String url, int placeholder, ImageView view) {
        // The same placeholder shows while loading and on error.
        Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static String getChannelLogoUrl() {
        ChannelBean channel = ChannelStore.getInstance().currentChannel;
        if (channel == null || channel.getLogo() == null || channel.getLogo().getImage() == null) {
            return null;
        }
        String big = channel.getLogo().getImage().getBig();
        // The big image is preferred, and the small one is used when big is empty.
        return TextUtils.isEmpty(big) ? channel.getLogo().getImage().getSmall() : big;
    }

    public final void showRate(String rate) {
        rateText.setText(rate);
    }

    public final void clearEpg() {
        currentEpgName.setText("");
        currentEpgTime.setText("");
        epgProgress.setProgress(0);
        clearNextEpg();
    }

    public final void clearNextEpg() {
        nextEpgName.setText("");
        nextEpgTime.setText("");
    }

    public final void showOverlay(int millis) {
        overlayView.setVisibility(View.VISIBLE);
        // Any pending hide is replaced. showOverlay(5000) then showOverlay(3000) a second later
        // hides 3 seconds after the second call.
        handler.removeMessages(96);
        handler.sendEmptyMessageDelayed(96, millis);
    }

    /** 95: the "next episode" hint. */
    public final void showPanel(int kind) {
        nextTipView.setVisibility(View.VISIBLE);
        // kind is not read. Each call posts its own hide, 5 seconds on.
        uiHandler.postDelayed(() -> nextTipView.setVisibility(View.GONE), 5000);
    }

    public final void hideOverlay() {
        overlayView.setVisibility(View.GONE);
        nextTipView.setVisibility(View.GONE);
    }

    /** The VOD player menu opens (true: focus into it). */
    public final void focusMenu(boolean focus) {
        vodMenuView.setVisibility(View.VISIBLE);
        vodMenuAdapter.setItems(menuState.vodMenus);
        if (focus) {
            // The focus goes to the menu row saved in menuState.menuIndex.
            ViewUtil.focusItem(vodMenuList, menuState.menuIndex);
        }
    }

    public final void focusPlayer(boolean focus) {
        vodMenuView.setVisibility(View.GONE);
        if (focus) {
            ViewUtil.requestFocus(playerView);
        }
    }

    public final void restoreFocus(Boolean menuFocused) {
        vodMenuView.setVisibility(View.GONE);
        // The tabs get the focus only if the menu layer is actually showing. Otherwise the player
        // view gets it.
        if (menuFocused && homeLayout.getVisibility() == View.VISIBLE) {
            ViewUtil.requestFocus(findViewById(tabGroup.getCheckedRadioButtonId()));
        } else {
            ViewUtil.requestFocus(playerView);
        }
    }

    // ---- the menu --------------------------------------------------------------------------

    public final void setMenuVisible(Boolean visible) {
        homeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setSelectedTab(CompoundButton tab) {
        tab.setChecked(true);
        tabBar.refresh();
    }

    public final void setFocusedTab(View tab) {
        View[] tabs = {homeView, menuView, vodView, historyView, userView, appsView, settingView};
        for (View view : tabs) {
            // Only the given page is activated and the others are cleared. A view not in the list
            // clears them all.
            view.setActivated(view == tab);
        }
    }

    /** First focus on a page: the pages fill themselves once. */
    public static void initialize(Spark spark) {
        initialized = true;
        // The history and settings pages fill themselves from their loaders.
        MenuUtils.config.enabled = true;
        spark.historyPage.reload();
        spark.channelPage.reload();
    }

    public final void showSettings() {
        settingButton.setChecked(true);
        viewPager.switchPage(PlayerConfig.ERROR_CANCELLED, false);
        channelPage.reload();
    }

    public final void onHomeLoaded() {
        homePage.showList();
        homeView.showContent();
    }

    public final void finishApp() {
        // 9990 is queued before finish(), so the handler hears of the exit.
        handler.sendEmptyMessage(9990);
        finish();
    }

    public static void cancelExit(Spark spark) {
        exiting = false;
    }

    /** 201: the stream engine reported in: a channel number typed meanwhile can be played now. */
    public static void onAuthFinished(Spark spark) {
        // Nothing is played unless digits were typed while waiting.
        if (spark.pendingSid > 0) {
            handler.sendEmptyMessage(202);
        }
    }

    /**
     * An event of the stream engine: its result is a small JSON object, read under the key its caller gives. The
     * value there goes to the status line, and a value becomes Spark.currentUrl, which keeps the channel's address
     * when the event carries none. True when there is an address to play.
     */
    public static boolean handleTvEvent(Spark spark, String key, String result) {
        String value = null;
        try {
            JSONObject event = JSON.parseObject(result);
            // A parse failure is logged and value stays null.
            value = event == null ? null : event.getString(key);
        } catch (Exception e) {
            Log.i(TAG, "engine event " + key + ": " + result);
        }
        // The status line gets the value even when it is null.
        spark.menuState.statusText.setValue(value);
        if (!TextUtils.isEmpty(value)) {
            // Only a non-empty value replaces the address. Otherwise the one set by playChannel
            // stays and is still reported as playable.
            currentUrl = value;
        }
        return !TextUtils.isEmpty(currentUrl);
    }

    // ---- keys ------------------------------------------------------------------------------

    private final Runnable playTypedNumber = () -> handler.sendEmptyMessage(202);

    private View focused() {
        // Null when nothing in the window has focus.
        return getWindow().getDecorView().findFocus();
    }

    /** The VOD page's moves between and off its lists (SparkEventHandler mode 3); 0 when the key stays inside. */
    private int vodEdge(int keyCode) {
        boolean groups = appFlags.defaultList.hasFocus() || appFlags.compactList.hasFocus();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left from the menu list gives 1, left from either group list gives 5, left from
            // anywhere else stays inside.
            return appFlags.menuList.hasFocus() ? 1 : groups ? 5 : 0;
        }
        // Right leaves the page only from the menu list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && appFlags.menuList.hasFocus()) {
            return 120;
        }
        // with the search box open, up goes to its "more" button instead (107, below)
        return keyCode == KeyEvent.KEYCODE_DPAD_UP && !AppFlags.filterMode && focused().focusSearch(View.FOCUS_UP) == null ? 2 : 0;
    }

    private boolean isPageView(View view) {
        // True only for the page views registered with the pager.
        return view != null && viewPager.pages.contains(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu layer's visibility decides which branch handles each key below.
        boolean menuShown = homeLayout.getVisibility() == View.VISIBLE;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the innermost layer first: VOD detail, VOD grid, VOD player menu,
                // then the player or the menu over live, and exits last.
                if (menuShown && appFlags.detailShown) {
                    appFlags.hideDetail();
                } else if (menuShown && appFlags.gridView.hasFocus()) {
                    menuState.navigation.setValue(3);
                } else if (vodMenuView.getVisibility() == View.VISIBLE) {
                    menuState.menuShown.setValue(0);
                } else if (!menuShown && (player.isPlaying() || player.getPlayWhenReady())) {
                    handler.sendEmptyMessage(101);
                } else if (menuShown && liveMode && (player.isPlaying() || player.getPlayWhenReady())) {
                    // leaving the menu over a live channel shows the channel, as SparkEventHandler mode 3 does
                    handler.sendEmptyMessage(100);
                } else if (!exiting) {
                    // The first Back with nothing else to close sets exiting and sends 9998 with
                    // the quit text. Further Backs do nothing until cancelExit clears the flag.
                    exiting = true;
                    Message message = Message.obtain(handler, 9998);
                    Bundle data = new Bundle();
                    data.putString(StringDecoder.decode("", ""), getString(R.string.quit_now));
                    message.setData(data);
                    handler.sendMessage(message);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Steps of 5, clamped to 0..100. For example, 98 plus 5 gives 100.
                volume = Math.max(0, Math.min(100, volume + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 5 : -5)));
                handler.sendEmptyMessage(71);
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                // Channel keys send 99 with +1 for up and -1 for down. switchChannel wraps at both
                // ends.
                handler.sendMessage(Message.obtain(handler, 99, keyCode == KeyEvent.KEYCODE_CHANNEL_UP ? 1 : -1, 0));
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Fast forward and rewind send 93 with +30 or -30 as arg1.
                handler.sendMessage(Message.obtain(handler, 93, keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? 30 : -30, 0));
                return true;
            case KeyEvent.KEYCODE_MENU:
                // On VOD with the menu hidden, the player menu opens. Otherwise 108 is sent.
                if (!isLive() && !menuShown) {
                    menuState.menuShown.setValue(1);
                } else {
                    handler.sendEmptyMessage(108);
                }
                return true;
            default:
                break;
        }
        // These keys act on the player only while the menu layer is hidden.
        if (!menuShown) {
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && isLive()) {
                // Digits build up a number: 1 then 2 gives 12, shown in the info text. The play
                // timer restarts with every digit.
                pendingSid = pendingSid * 10 + keyCode - KeyEvent.KEYCODE_0;
                infoText.setText(String.valueOf(pendingSid));
                uiHandler.removeCallbacks(playTypedNumber);
                uiHandler.postDelayed(playTypedNumber, 1500);
                return true;
            }
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && isLive()
                    && vodMenuView.getVisibility() != View.VISIBLE) {
                // On live, down plays the next channel and up the previous one, unless the player
                // menu is open.
                handler.sendMessage(Message.obtain(handler, 99, keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1, 0));
                return true;
            }
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && !isLive()
                    && vodMenuView.getVisibility() != View.VISIBLE) {
                // Each press moves 10 seconds, never below 0. The seek itself waits for 94, which
                // every press pushes 800 ms further. Three quick rights from 60000 ms give one
                // seek to 90000 ms.
                seekState.seeking = true;
                currentPosition = Math.max(0, currentPosition + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 10000 : -10000));
                // formatTime gets seconds, hence the division by 1000.
                positionText.setText(ConfigUtils.formatTime(currentPosition / 1000));
                showOverlay(3000);
                handler.removeMessages(94);
                handler.sendEmptyMessageDelayed(94, 800);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                showOverlay(5000);
                return true;
            }
        } else if (vodView.hasFocus() && !appFlags.detailShown && vodEdge(keyCode) != 0) {
            menuState.navigation.setValue(vodEdge(keyCode));
            return true;
        } else if (isPageView(focused()) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // a page that has the focus hands it to the first thing on it
            ArrayList<View> focusables = new ArrayList<>();
            focused().addFocusables(focusables, View.FOCUS_DOWN);
            focusables.remove(focused());
            if (!focusables.isEmpty()) {
                focusables.get(0).requestFocus();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused() == vodButton) {
            // Down from the VOD tab sends 120.
            handler.sendEmptyMessage(120);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && focused() != null
                && focused().focusSearch(View.FOCUS_UP) == null) {
            // up from the top of a page: back to its tab (live 111, VOD 105, user 113, settings 106)
            int[] codes = {113, 0, 111, 105, 0, 0, 106};
            int page = viewPager.pageNumbers.indexOf(viewPager.currentPage);
            if (page >= 0 && codes[page] != 0) {
                // with the VOD search box open, up goes to its "more" button first (107)
                handler.sendEmptyMessage(codes[page] == 105 && AppFlags.filterMode && appFlags.detailView != null ? 107 : codes[page]);
                return true;
            }
        }
        // Keys not handled above go to the activity's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
