/*
 * Small static helpers for building strings and reading lists.
 */
package app.player;

import java.util.List;

/** String and list helpers. */
public final class ListHelper {
    private ListHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends to the caller's builder, so any text already in it stays in front of the result.
     */
    public static String concat(String first, String second, StringBuilder builder, String third) {
        builder.append(first).append(second).append(third);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** prefix + text + suffix. */
    public static String wrap(String prefix, String suffix, StringBuilder builder, String text) {
        builder.append(prefix).append(text).append(suffix);
        return builder.toString();
    }

    /** The n-th entry from the end (1 = the last). */
    public static <T> T fromEnd(int n, List<T> list) {
        // n must be between 1 and the size, or get throws; for a list of 5, n = 2 reads index 3.
        return list.get(list.size() - n);
    }
}
