// Stand-in for the cast framework's media metadata (a receiver device is not available here): the metadata
// values travel in its bundle; a key keeps the value type it was first used with.
package com.google.android.gms.cast;

import android.os.Bundle;

import java.util.HashMap;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    private static final HashMap<String, Integer> KEY_TYPES = new HashMap<>();

    public final int mediaType;
    private final Bundle bundle = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Fixes any key's type at its first put, shared by all instances; the cast SDK checks types
     * only for its predefined keys.
     */
    private static synchronized void checkKeyType(int type, String key) {
        Integer known = KEY_TYPES.get(key);
        if (known == null) {
            KEY_TYPES.put(key, type);
        } else if (known != type) {
            throw new IllegalArgumentException("Value for " + key + " must be of type " + known);
        }
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public void putString(String key, String value) {
        checkKeyType(1, key);
        bundle.putString(key, value);
    }
}
