/*
 * Builds and reads the expiry prefix placed in front of cached bytes. createPrefix stamps the
 * current time and a lifetime in seconds. isPrefixed checks that layout byte by byte. isExpired
 * and contentStart both call it first, so data without a valid prefix never counts as expired and
 * its content starts at 0.
 */
package app.util;

/**
 * The expiry prefix of a cache entry: "<save time in ms, 13 digits>-<seconds to keep> ", ending in one space.
 */
public final class DataUtils {
    private static final byte SEPARATOR = ' ';

    private DataUtils() {
    }

    public static String createPrefix(int seconds) {
        StringBuilder saved = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        // Leading zeros keep the time at exactly 13 digits, so the '-' always lands at index 13,
        // where isPrefixed looks for it.
        while (saved.length() < 13) {
            saved.insert(0, '0');
        }
        // A negative lifetime puts a second '-' at index 14, and isPrefixed rejects that.
        return saved + "-" + seconds + ' ';
    }

    /** True when data starts with an expiry prefix. */
    public static boolean isPrefixed(byte[] data) {
        // 16 bytes is the shortest valid prefix: 13 digits, the '-', one digit of seconds, and the
        // closing space.
        if (data == null || data.length < 16 || data[13] != '-') {
            return false;
        }
        int end = indexOf(data, SEPARATOR);
        // A missing space gives -1. A space at 14 would leave no seconds digits. Both are
        // rejected.
        if (end <= 14) {
            return false;
        }
        for (int i = 0; i < end; i++) {
            if (i != 13 && (data[i] < '0' || data[i] > '9')) {
                return false;
            }
        }
        return true;
    }

    /** True when data carries an expiry prefix whose time has passed: the entry must be dropped. */
    public static boolean isExpired(byte[] data) {
        if (!isPrefixed(data)) {
            return false;
        }
        String prefix = new String(data, 0, indexOf(data, SEPARATOR));
        long saved = Long.parseLong(prefix.substring(0, 13));
        long seconds = Long.parseLong(prefix.substring(14));
        // Example: saved time S with 60 seconds expires once the clock passes S + 60000 ms.
        return System.currentTimeMillis() > saved + seconds * 1000;
    }

    /** Where the entry after the prefix starts. */
    public static int contentStart(byte[] data) {
        // The content starts one byte past the separator. Unprefixed data is taken whole.
        return isPrefixed(data) ? indexOf(data, SEPARATOR) + 1 : 0;
    }

    private static int indexOf(byte[] data, byte b) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }
}
