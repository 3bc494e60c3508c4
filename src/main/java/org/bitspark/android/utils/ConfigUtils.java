/*
 * Puts typed static get and put helpers over three private SharedPreferences files, chosen by
 * value type, and opens each file through the application context on every call. It also holds
 * formatting and small UI helpers. Writes use apply: the call returns at once and the value is
 * written to disk later, but a read right after already sees it in memory. logEnabled, debug and
 * timeOffset are process-wide statics. timeOffset shifts the local clock to the server clock in
 * elapsedSince.
 */
package org.bitspark.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;

import strings.StringDecoder;

/**
 * The app's settings (SharedPreferences) and small formatting helpers.
 * Every key of the first commit is hidden, so ints and strings live in stores of their own:
 * an int and a string under the same key never meet. String sets go to the store
 * ChannelGroups.loadGroups reads them from.
 */
public final class ConfigUtils {
    public static boolean logEnabled = true;
    public static boolean debug = false;
    /** Server clock minus local clock, in ms. */
    public static long timeOffset = 0;

    private static final String INT_STORE = "config_int";
    private static final String STRING_STORE = "config_string";
    private static final String SET_STORE = StringDecoder.decode("", "");

    private ConfigUtils() {
    }

    private static SharedPreferences store(String name) {
        // SpkApplication.instance must already be set, so none of these helpers can run before the
        // application object exists.
        return SpkApplication.instance.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Boxes the primitive read into an Integer. The default is returned only when the key is
     * absent.
     */
    public static Integer getInt(int defaultValue, String key) {
        return store(INT_STORE).getInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        store(INT_STORE).edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return store(STRING_STORE).getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        store(STRING_STORE).edit().putString(key, value).apply();
    }

    /** Removes the int kept under key (the only removed keys are int ones). */
    public static void remove(String key) {
        store(INT_STORE).edit().remove(key).apply();
    }

    /** Drops the sign-in result kept under key: reading it answers the default (not signed in) again. */
    public static void clearLoginState(String key) {
        remove(key);
    }

    public static void saveStringSet(String key, Set<String> values) {
        // a copy: SharedPreferences must not share the caller's set
        store(SET_STORE).edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    public static void log(String tag, String msg) {
        // Writes through xlog's Log.i; logEnabled is not consulted here.
        Log.i(tag, msg);
    }

    /**
     * An epoch time in ms (a programme's start or end) reads as the local clock time "HH:mm";
     * anything smaller is a duration in seconds and reads "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(long value) {
        // Values from 100,000,000,000 up count as epoch ms. Smaller ones are seconds: 3725 gives
        // hours 1, minutes 2, seconds 5, so "1:02:05", and 65 gives "01:05".
        if (value >= 100000000000L) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(value);
            // Calendar.getInstance uses the device's default time zone, so one instant can read
            // differently on two devices. Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        // A negative duration is clamped to 0 and shows "00:00".
        long seconds = Math.max(0, value);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    public static String formatRate(int bytesPerSecond) {
        // Integer division truncates, so 1536 B/s shows "1 KB/s". From 1048576 up one decimal is
        // kept, so 1572864 shows "1.5 MB/s".
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return bytesPerSecond / 1024 + " KB/s";
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }

    /** A clock offset in seconds as "+h:mm:ss" or "-h:mm:ss". */
    public static String formatOffset(int seconds) {
        String sign = seconds < 0 ? "-" : "+";
        // Works on the absolute value so the sign is printed only once: -3725 gives "-1:02:05".
        int value = Math.abs(seconds);
        return String.format(Locale.US, "%s%d:%02d:%02d", sign, value / 3600, value % 3600 / 60, value % 60);
    }

    /** Local midnight of the day holding ms. */
    public static long startOfDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Ms from startMs until now, on the server clock. */
    public static long elapsedSince(long startMs) {
        // timeOffset moves local now onto the server clock. With local time 1,000,000, offset
        // 5,000 and start 900,000, the result is 105,000 ms.
        return System.currentTimeMillis() + timeOffset - startMs;
    }

    /** A volume level 0..100 as the player's gain 0..1. */
    public static float toVolume(int level) {
        // Clamps before dividing, so -5 gives 0.0, 150 gives 1.0 and 37 gives 0.37.
        return Math.max(0, Math.min(100, level)) / 100f;
    }

    /** Shows the main menu with its menu button focused. */
    public static void openMenu(Spark spark) {
        // The menu is shown first so the button is visible when it asks for focus; Android refuses
        // focus to a view that is not visible.
        spark.setMenuVisible(Boolean.TRUE);
        spark.menuButton.requestFocus();
    }

    /** Back does nothing while the activity is finishing. */
    public static boolean isBackBlocked(Context context) {
        // A context that is not an Activity never blocks back.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
