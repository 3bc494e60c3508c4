// Stand-in for the cast framework's queued session request (a receiver device is not available here); kind 1 loads media.
package r4;

import com.google.android.gms.cast.MediaLoadRequestData;

public final class i_2 implements Runnable {
    public final f session;
    public final MediaLoadRequestData request;
    public final int kind;

    public i_2(f session, MediaLoadRequestData request, int kind) {
        this.session = session;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        session.load(request);
    }
}
