// Stand-in for the cast framework's session manager (a receiver device is not available here): startSession() joins
// the stand-in receiver, f() is the current cast session (null when none), endCurrentSession() leaves it.
package r4;

public final class SessionManager {
    private f current;

    public f f() {
        return current;
    }

    public f startSession() {
        current = new f();
        current.connected = true;
        return current;
    }

    public void endCurrentSession() {
        if (current != null) {
            current.connected = false;
            current = null;
        }
    }
}
