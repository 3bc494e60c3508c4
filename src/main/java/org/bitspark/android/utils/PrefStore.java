/*
 * Provides one lazily created, process-wide instance whose public fields the player and the cast
 * code read and write directly. getInstance is synchronized, so two first callers cannot create
 * two instances; the fields themselves have no locking. lastUrl starts as an empty string while
 * pendingUrl starts null, so the two need different checks for "none".
 */
package org.bitspark.android.utils;

import com.google.android.gms.cast.framework.CastProvider;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

/**
 * The cast and playback state shared by the player and the cast load: the last and pending stream URLs, the
 * cast connection (provider, session manager, session) and what is cast (url, title, subtitle, duration, position).
 */
public final class PrefStore {
    private static PrefStore instance;

    public String lastUrl = "";
    public String pendingUrl;
    public boolean castEnabled;
    public CastListener castListener;
    public boolean connected;
    /**
     * Each PrefStore creates its own CastProvider, so the single instance owns exactly one
     * provider.
     */
    public CastProvider provider = new CastProvider();
    public SessionManager sessionManager;
    public CastSession session;
    public String url;
    public String title;
    public String subtitle;
    public long duration;
    public long position;

    public interface CastListener {
        void onPrepared();
    }

    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            instance = new PrefStore();
        }
        return instance;
    }
}
