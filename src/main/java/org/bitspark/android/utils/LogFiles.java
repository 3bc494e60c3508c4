/*
 * Looks in the xlog folder under the files dir and reports the most recently modified regular file
 * there.
 */
package org.bitspark.android.utils;

import java.io.File;

import org.bitspark.android.SpkApplication;

/** The app's log files (the xlog folder in the files dir). */
public final class LogFiles {
    private LogFiles() {
    }

    /** The newest log file's absolute path, or null when there is none. */
    public static String getLogPath() {
        File[] files = new File(SpkApplication.instance.getFilesDir(), "xlog").listFiles();
        // listFiles gives null when the folder is missing or cannot be read, and that case also
        // ends in null.
        if (files == null) {
            return null;
        }
        File newest = null;
        for (File file : files) {
            // Subfolders are skipped. When two files share a modification time, the one listed
            // first wins, because only a strictly newer file replaces it.
            if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }
}
