// Stand-in for the cast framework's cast context (a receiver device is not available here): getSessionManager() is its session manager.
package com.google.android.gms.cast.framework;

public final class CastContext {
    private final SessionManager sessionManager = new SessionManager();

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
