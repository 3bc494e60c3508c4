// Stand-in for the cast framework's cast session with its receiver (a receiver device is not available here): the
// receiver records the last load request it got (lastLoadRequest). G(request) sends a request on the main looper;
// x() answers a load while not connected (counted in notConnected).
package r4;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaLoadRequestData;

public final class f {
    public static int notConnected;

    public boolean connected;
    public MediaLoadRequestData lastLoadRequest;

    public boolean F() {
        return connected;
    }

    public void load(MediaLoadRequestData request) {
        lastLoadRequest = request;
    }

    public static void G(Runnable request) {
        new Handler(Looper.getMainLooper()).post(request);
    }

    public static synchronized void x() {
        notConnected++;
    }
}
