// Stand-in for the cast framework's cast context (a receiver device is not available here): c() is its session manager.
package r4;

public final class CastContext {
    private final SessionManager sessionManager = new SessionManager();

    public SessionManager c() {
        return sessionManager;
    }
}
