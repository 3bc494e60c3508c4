/*
 * Non-instantiable holder of one static method that never reads its key argument.
 */
package strings;

/**
 * The app's hidden strings: every literal reads {@code StringDecoder.decode(data, key)}.
 * The data is handed back as it is; nothing is decoded.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String data, String key) {
        return data;
    }
}
