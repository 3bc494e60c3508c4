/*
 * Runs one cache file write on its own thread, once start is called.
 */
package app.cache;

import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes a text (already carrying its expiry prefix) to the store's file for key, off the main thread. */
public final class CacheWriter extends Thread {
    public final CacheStore store;
    public final String key;
    public final String text;

    public CacheWriter(CacheStore store, String key, String text) {
        this.store = store;
        this.key = key;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // Uses the store's write, so it takes the store's lock and the same key-to-file
            // mapping as put. The text is written as given, with no prefix added.
            store.write(store.fileCache.fileFor(key), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Failures are only logged; the thread ends either way and the caller is not told.
            Log.i("CacheWriter", "write " + key + ": " + e);
        }
    }
}
