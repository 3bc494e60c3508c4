/*
 * Collects device, locale, app and display details into public static fields when an AppInfo is
 * constructed, so the rest of the program can read them without an instance. The constructor runs
 * as one straight sequence: locale, package name, a persisted device id, version name and code,
 * user agent, screen metrics, OS version, a thread count, a MAC address and finally the network
 * type. Every value lives in shared static state, so each new AppInfo overwrites what an earlier
 * one stored. Spark.displayMetrics must already be set when the constructor runs, because its
 * fields are read without a null check.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import device.DeviceUtils;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.DeviceIdHolder;
import strings.StringDecoder;

public final class AppInfo {
    static {
        StringDecoder.decode("", "");
    }

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static String appName;
    public static String packageName = StringDecoder.decode("", "");

    static {
        StringDecoder.decode("", "");
    }

    public static String userAgent;
    public static String deviceInfo = "";
    public static String osVersion = "";
    public static int sdkVersion = 0;
    public static int versionCode = 1;
    /**
     * Starting value for the thread count; when the child-process output at the end of the
     * constructor is not a positive number, this value is multiplied by the core count rather than
     * replaced.
     */
    public static int threadCount = 1500000;
    public static String versionName = "";
    public static String macAddress = "";
    /**
     * Stays DEFAULT unless the stored config value read at the end of the constructor is 0.
     */
    public static NetworkType networkType = NetworkType.DEFAULT;
    public static String language = "";
    public static String country = "";
    public static final String PRESET_TEXT = StringDecoder.decode("", "");
    public static final String SECOND_PRESET_TEXT = StringDecoder.decode("", "");
    /** Bundle keys of the programme on now and the next one in the live page's message 142. */
    public static final String EXTRA_CURRENT_EPG = "currentEpg";
    public static final String EXTRA_NEXT_EPG = "nextEpg";

    static {
        StringDecoder.decode("", "");
    }

    public final Spark spark;

    public AppInfo(Spark ctx)
    {
        this.spark = ctx;

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", ""));

        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") );

        Locale locale;
        // From API 24 the first entry of the user's locale preference list is used, and older
        // releases fall back to the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            locale = LocaleList.getDefault().get(0);
        }
        else
        {
            locale = Locale.getDefault();
        }
        language = locale.getLanguage();
        country = locale.getCountry();
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + language + StringDecoder.decode("", "") + country );

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + Build.MODEL + StringDecoder.decode("", "") + Build.BOARD );
        // The static default is replaced by the package name reported by the Spark context, and
        // later lookups in this constructor use the replaced value.
        packageName = spark.getPackageName();

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + packageName );
        Context context = spark;
        // Double-checked locking: the outer test skips the lock once an id exists, and the inner
        // test stops a second thread that waited on the lock from building another id.
        if (DeviceIdHolder.id == null) {
            synchronized (DeviceIdHolder.class) {
                if (DeviceIdHolder.id == null) {
                    SharedPreferences prefs = context.getSharedPreferences( StringDecoder.decode("", ""), Context.MODE_PRIVATE);
                    // A UUID saved on an earlier run is reused, so the id stays the same across
                    // launches of the app.
                    String uuid = prefs.getString(StringDecoder.decode("", ""), null);
                    if (uuid != null) {
                        DeviceIdHolder.id = UUID.fromString(uuid);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode("", ""));
                        try {
                            // Unless the setting equals one fixed value, its bytes give a
                            // name-based UUID, so the same setting always yields the same id.
                            if (!StringDecoder.decode("", "").equals(androidId)) {
                                DeviceIdHolder.id = UUID.nameUUIDFromBytes(androidId.getBytes(StringDecoder.decode("", "")));
                            } else {
                                String id = ((TelephonyManager) context.getSystemService(StringDecoder.decode("", ""))).getDeviceId();
                                // Falls back to the telephony device id, and to a random UUID when
                                // that is null.
                                DeviceIdHolder.id = id != null ? UUID.nameUUIDFromBytes(id.getBytes(StringDecoder.decode("", ""))) : UUID.randomUUID();
                            }
                            // commit writes synchronously, so the next launch finds the id at the
                            // earlier read and skips this derivation.
                            prefs.edit().putString(StringDecoder.decode("", ""), DeviceIdHolder.id.toString()).commit();
                        } catch (UnsupportedEncodingException uee) {
                            throw new RuntimeException(uee);
                        }
                    }
                }
            }
        }

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + DeviceIdHolder.id.toString() );
        try {
            // On NameNotFoundException the previous value stays, which is the empty string on a
            // first run.
            versionName = spark.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionName );

        try {
            // The package info is fetched a second time; on failure versionCode keeps its previous
            // value, which starts at 1.
            versionCode = spark.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + versionCode );

        appName = this.spark.getString(R.string.app_name);

        // The user agent is a format string filled with app name, version name, OS release, model
        // and the device info string.
        userAgent = String.format( StringDecoder.decode("", ""), appName,
                versionName,
                Build.VERSION.RELEASE,
                Build.MODEL,
                DeviceUtils.getDeviceInfo(spark)
        );
        deviceInfo = DeviceUtils.getDeviceInfo(spark);
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + userAgent );

        DisplayMetrics displayMetrics = Spark.displayMetrics;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenWidth);
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenHeight );
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + screenDensity );
        String defaultLanguage = Locale.getDefault().getLanguage();
        if (defaultLanguage.indexOf(StringDecoder.decode("", "")) != -1) {
            StringDecoder.decode("", "");
        }
        osVersion = Build.VERSION.RELEASE;
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + osVersion );
        sdkVersion = Build.VERSION.SDK_INT;
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + sdkVersion );
        String cpuStr = "";
        try {
            // Runs a child process with two fixed arguments and reads its standard output in
            // 24-byte chunks; if the process cannot be started, cpuStr takes a fixed fallback
            // string.
            Process process = new ProcessBuilder(StringDecoder.decode("", ""), StringDecoder.decode("", "")).start();
            InputStream is = process.getInputStream();
            byte[] bytes = new byte[24];
            int count;
            while ((count = is.read(bytes)) != -1) {
                cpuStr = cpuStr + new String(bytes, 0, count);
            }
            is.close();
            // remember to close the stream
        } catch (IOException e) {
            e.printStackTrace();
            cpuStr = StringDecoder.decode("", "");
        }

        int want_thread = 0;
        try {
            // Output that does not parse as an int leaves want_thread at 0, which selects the
            // multiplier branch below.
            want_thread = Integer.parseInt( cpuStr.trim() );
        } catch (NumberFormatException e) {
        }
        if (want_thread > 0) {
            // For example, output "2" on a 4-core device gives 2 * 4 = 8 threads.
            threadCount = Runtime.getRuntime().availableProcessors() * want_thread;
        } else {
            // For example, on a 4-core device the default 1500000 becomes 6000000.
            threadCount = threadCount * Runtime.getRuntime().availableProcessors();
        }

        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + threadCount );

        String mac;
        WifiInfo wifiInfo = ((WifiManager) spark.getSystemService(StringDecoder.decode("", ""))).getConnectionInfo();
        // getConnectionInfo can return null, and then the MAC address is read from a file instead.
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            mac = wifiInfo.getMacAddress();
            Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac );
        } else {
            mac = "";
            try {
                String line = StringDecoder.decode("", "");
                StringBuffer sb = new StringBuffer(1000);
                FileReader in = new FileReader(line);
                BufferedReader br = new BufferedReader(in);
                char[] buffer = new char[1024];
                while (true) {
                    int read = br.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    sb.append(String.valueOf(buffer, 0, read));
                }
                br.close();
                String this_mac = sb.toString();
                // Only content of exactly 17 characters, the length of six colon-separated byte
                // pairs, is accepted; anything else leaves mac empty.
                if (this_mac.length() == 17) {
                    mac = this_mac.toUpperCase();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac );
        }
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + mac );
        // strip the separators from a MAC address of the form xx:xx:xx:xx:xx:xx
        if (!mac.equals("") && mac.length() == 17) {
            // For example, "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff" and then "AABBCCDDEEFF".
            macAddress = mac.substring(0, 2) + mac.substring(3, 5) + mac.substring(6, 8) + mac.substring(9, 11) + mac.substring(12, 14) + mac.substring(15, 17);
            macAddress = macAddress.toUpperCase();
            Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + macAddress );
        }
        String manufacturer = Build.MANUFACTURER;
        Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", "") + manufacturer );
        // -1 is treated as "not yet stored"; on devices whose manufacturer matches either of two
        // fixed names, 1 is stored only when nothing was stored before.
        int fake_versionCode = ConfigUtils.getInt(-1, StringDecoder.decode("", ""));
        if ((manufacturer.toLowerCase().equals(StringDecoder.decode("", "")) || manufacturer.toLowerCase().equals(StringDecoder.decode("", ""))) && fake_versionCode == -1) {
            ConfigUtils.putInt(1, StringDecoder.decode("", ""));
        }

        // The value is read again because the step above may have just stored it.
        fake_versionCode = ConfigUtils.getInt(-1, StringDecoder.decode("", ""));
        // A stored 1 forces DEFAULT, 0 selects ALTERNATE, and any other value, including -1,
        // leaves networkType as it was.
        if (fake_versionCode != 1) {
            if (fake_versionCode == 0) {
                networkType = NetworkType.ALTERNATE;
                Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else {
            networkType = NetworkType.DEFAULT;
            Log.i( StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
