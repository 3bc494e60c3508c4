/*
 * One process-wide static flag that any code can read or flip.
 */
package org.bitspark.android.utils;

/** Whether the app writes its log lines. */
public final class LogSwitch {
    public static boolean enabled = true;

    private LogSwitch() {
    }
}
