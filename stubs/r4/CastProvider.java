// Stand-in for the cast framework's access to its shared cast context (a receiver device is not available here).
package r4;

public final class CastProvider {
    private CastContext context;

    public synchronized CastContext a() {
        if (context == null) {
            context = new CastContext();
        }
        return context;
    }
}
