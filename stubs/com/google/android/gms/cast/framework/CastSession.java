// Stand-in for the cast framework's cast session with its receiver (a receiver device is not available here): the
// receiver records the last load request it got (lastLoadRequest). post(request) sends a request on the main looper;
// reportNotConnected() answers a load while not connected (counted in notConnected).
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaLoadRequestData;

public final class CastSession {
    public static int notConnected;

    public boolean connected;
    public MediaLoadRequestData lastLoadRequest;

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only records the request; the cast SDK's RemoteMediaClient.load sends it and returns a
     * PendingResult.
     */
    public void load(MediaLoadRequestData request) {
        lastLoadRequest = request;
    }

    public static void post(Runnable request) {
        new Handler(Looper.getMainLooper()).post(request);
    }

    public static synchronized void reportNotConnected() {
        notConnected++;
    }
}
