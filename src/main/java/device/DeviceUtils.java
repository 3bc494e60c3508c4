/*
 * Reports the device to the service: a MAC-style hardware address from the network interfaces, and
 * a maker/device/screen-size string. Both methods take a Context. Only getDeviceInfo uses it.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/** What the device tells the service about itself. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The hardware address of the first network interface that has one ("AA:BB:..."), or "". */
    public static String getMacAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                byte[] address = networkInterface.getHardwareAddress();
                // Loopback interfaces, interfaces without an address, and addresses that are not 6
                // bytes are skipped. The first match wins.
                if (networkInterface.isLoopback() || address == null || address.length != 6) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // %02X prints each byte as two uppercase hex digits. A negative byte such as
                    // -86 prints unsigned, as "AA".
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (SocketException e) {
            // no interfaces to ask
        }
        // Reached when no interface qualifies or when listing interfaces throws SocketException.
        return "";
    }

    /** Maker, device and screen size, e.g. "Acme/box; 1920x1080". */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // widthPixels and heightPixels are the current display's, so they follow its orientation.
        return Build.MANUFACTURER + "/" + Build.DEVICE + "; " + metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
