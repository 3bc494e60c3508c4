// Stand-in for the cast framework's session manager (a receiver device is not available here): startSession() joins
// the stand-in receiver, getCurrentCastSession() is the current cast session (null when none), endCurrentSession() leaves it.
package com.google.android.gms.cast.framework;

public final class SessionManager {
    private CastSession current;

    public CastSession getCurrentCastSession() {
        return current;
    }

    public CastSession startSession() {
        current = new CastSession();
        current.connected = true;
        return current;
    }

    /**
     * Takes no stopCasting flag, unlike the cast SDK's endCurrentSession(boolean).
     */
    public void endCurrentSession() {
        if (current != null) {
            current.connected = false;
            current = null;
        }
    }
}
