/*
 * The field is volatile, so an id written by one thread is seen by every later reader on any
 * thread.
 */
package org.bitspark.android.utils;

import java.util.UUID;

/** The device id AppInfo derives once and keeps. */
public final class DeviceIdHolder {
    public static volatile UUID id;

    private DeviceIdHolder() {
    }
}
