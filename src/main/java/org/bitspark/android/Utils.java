/*
 * Static helper class that cannot be instantiated and holds one decoding routine.
 */
package org.bitspark.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Utils {
    private Utils() {
    }

    /** Kind 0: a stored credential (16 characters or more) is the Base64 of its UTF-8 text; gives the text. */
    public static String enc(int kind, String text) {
        // kind is not read; text is Base64-decoded with default flags and the bytes are read as
        // UTF-8.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
