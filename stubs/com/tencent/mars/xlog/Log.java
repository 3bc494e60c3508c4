// Stand-in for the xlog logger (not served by any registry): hands every line on to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {
    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
