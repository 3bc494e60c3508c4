/*
 * Non-instantiable holder of one shared Handler on the main looper, whose posts run on the main
 * thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class FuncUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FuncUtils() {
    }
}
