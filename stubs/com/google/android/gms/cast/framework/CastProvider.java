// Stand-in for the cast framework's access to its shared cast context (a receiver device is not available here).
package com.google.android.gms.cast.framework;

public final class CastProvider {
    private CastContext context;

    public synchronized CastContext getCastContext() {
        if (context == null) {
            context = new CastContext();
        }
        return context;
    }
}
