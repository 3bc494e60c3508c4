// Stand-in for the cast framework's thread check (a receiver device is not available here).
package b5;

import android.os.Looper;

public final class l_2 {
    private l_2() {
    }

    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
