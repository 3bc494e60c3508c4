/*
 * Process-wide player settings kept as static fields on an abstract class with no instance
 * members. Final fields are fixed values: feature switches, retry and connection limits, cache
 * periods, step sizes and the hide delay. Non-final fields such as isFullscreen, isPaused, the URL
 * and text fields, bufferSeconds and quality can be changed by any code that sees the class, and
 * every reader shares that one copy.
 */
package app.player;

import strings.StringDecoder;

/**
 * Player state variables and flags
 */
public abstract class PlayerFlags {

    public static boolean isFullscreen = false;
    public static final boolean isSeekable = true;
    public static boolean isPrepared = true;
    public static final boolean isRepeatable = true;
    public static final String defaultSubtitleLabel = StringDecoder.decode("", "");
    public static boolean isLocked = false;
    public static final boolean isAutoPlay = true;
    public static boolean isPaused = false;
    public static boolean isBuffering = false;
    public static boolean isCompleted = false;
    public static final boolean isDefaultEnabled = true;

    public static String nextUrl = "";
    public static String selectedUrl = "";

    public static String title = "";
    public static String subtitle = "";
    public static String logTag = "";
    /**
     * Set from a decode call once at class initialization, but non-final, so it can be replaced
     * later.
     */
    public static String userAgent = StringDecoder.decode("", "");

    public static boolean showControls = true;
    public static final boolean showTitle = true;
    public static final boolean showSubtitles = true;
    public static final boolean showProgress = true;
    public static final boolean keepScreenOn = true;
    public static final boolean autoResume = true;
    public static final boolean allowSeek = true;
    public static final boolean loopPlayback = true;

    public static String defaultSubtitleLanguage = "";
    public static String defaultAudioLanguage = "";

    public static String apiHost = "";
    public static String apiToken = "";
    public static final String deviceId = "";

    public static boolean useHardwareDecoder = true;
    public static boolean debugMode = false;

    public static final boolean enableBuffering = true;
    public static final int MAX_RETRY = 2;
    public static final int MAX_CONNECTIONS = 2;
    /**
     * 30 * 60 * 1000 = 1800000 ms, which is thirty minutes.
     */
    public static final int CACHE_DURATION_MS = 30 * 60 * 1000;
    /**
     * 14 * 24 * 60 * 60 * 1000 = 1209600000 ms stays below the int maximum of 2147483647; the same
     * int arithmetic for 25 days or more would overflow.
     */
    public static final int CACHE_MAX_AGE_MS = 14 * 24 * 60 * 60 * 1000;

    public static final int DEFAULT_SCALE = 1;
    public static final int PLAYBACK_SPEED = 1;
    public static final int SEEK_INTERVAL = 5;
    public static final int PROGRESS_STEP = 8;
    public static final int RETRY_COUNT = 3;
    /**
     * Unlike the constants around it, this is non-final and starts at 6, so it can be tuned at run
     * time.
     */
    public static int bufferSeconds = 6;

    public static final int NO_SELECTION = -1;
    /**
     * Starts as MenuTab.DEFAULT and can be reassigned.
     */
    public static MenuTab quality = MenuTab.DEFAULT;

    public static final int HIDE_DELAY_SECONDS = 5;
}
