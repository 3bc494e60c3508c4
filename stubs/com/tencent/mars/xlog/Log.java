// Stand-in for the xlog logger (not served by any registry): hands every line on to android.util.Log and,
// once the app has named its log file, appends the line there too (the file that the log upload sends).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class Log {
    public static volatile File file;

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
        File target = file;
        if (target == null) {
            return;
        }
        synchronized (Log.class) {
            target.getParentFile().mkdirs();
            try (FileWriter out = new FileWriter(target, true)) {
                // Plain text lines, unlike xlog's own files, which are compressed and need its
                // decoder to read.
                out.write(tag + ": " + msg + "\n");
            } catch (IOException e) {
                android.util.Log.w("xlog", e);
            }
        }
    }
}
