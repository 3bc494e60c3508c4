// Stand-in for the cast framework's queued session request (a receiver device is not available here); kind 1 loads media.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.MediaLoadRequestData;

public final class SessionRequest implements Runnable {
    public final CastSession session;
    public final MediaLoadRequestData request;
    public final int kind;

    public SessionRequest(CastSession session, MediaLoadRequestData request, int kind) {
        this.session = session;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        session.load(request);
    }
}
