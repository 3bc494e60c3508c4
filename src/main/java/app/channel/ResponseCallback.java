/*
 * Handles string responses for several kinds of request; kind selects the branch in onError,
 * onSuccess and onCacheSuccess and sets what target must be. Kind 0 starts a ChannelListParser on
 * the body and keeps a prefixed copy in Spark.cacheStore, which it reads back when the request
 * fails. Kind 1 drives an AuthManager login and corrects the clock offset from a response header.
 * Kind 2 parses and sorts GroupBeanModel lists into GroupCache. Any other kind reports to a
 * ResultListener. Results reach the rest of the app as empty messages to Spark.handler or as calls
 * on target.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pptv.android.tv.R;
import com.tencent.bugly.proguard.ChannelListParser;
import com.tencent.mars.xlog.Log;

import app.cache.CacheStore;
import app.cache.CacheWriter;
import app.player.PlayerConfig;
import app.player.PlayerFlags;
import app.player.ListHelper;
import app.sort.SortComparator;
import strings.StringDecoder;
import app.util.DataUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.utils.ConfigUtils;
import org.bitspark.android.utils.ResultListener;

public final class ResponseCallback extends StringCallback {
    /**
     * Kinds 0, 1 and 2 have their own cases; every other value takes the default case.
     */
    public final int kind;
    /**
     * Cast to AuthManager when kind is 1 and to ResultListener for the default kind; kinds 0 and 2
     * never read it.
     */
    public final Object target;

    public ResponseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(Response<String> response) {
        switch (this.kind) {
            case 0:
                CacheStore cacheStore = Spark.cacheStore;
                String decode2 = StringDecoder.decode("", "");
                String str = null;
                // On failure the body cached in the file store is used instead; if no file exists,
                // str stays null and message 21 is sent.
                File fileFor = cacheStore.fileCache.fileFor(decode2);
                if (fileFor.exists()) {
                    BufferedReader bufferedReader = null;
                    // Only an entry rejected by isExpired is removed from the cache
                    boolean expired = false;
                    try {
                        bufferedReader = new BufferedReader(new FileReader(fileFor));
                        String cacheData = "";
                        // Lines are joined without their line breaks, so a multi-line body is
                        // checked and parsed as a single line.
                        while (true) {
                            String s = bufferedReader.readLine();
                            if (s == null) {
                                break;
                            }
                            cacheData += s;
                        }
                        // Expired data is never used, and the flag delays its removal until the
                        // reader is closed. An IOException also leaves str null, because str is
                        // set only after the whole file is read.
                        if (!DataUtils.isExpired(cacheData.getBytes())) {
                            if (DataUtils.isPrefixed(cacheData.getBytes())) {
                                // Drops everything through the first space. For "abc def", indexOf
                                // gives 3 and the text from index 4, "def", is kept; with no
                                // space, indexOf gives -1, so the substring starts at 0 and the
                                // whole text is kept.
                                cacheData = cacheData.substring(cacheData.indexOf(' ') + 1, cacheData.length());
                            }
                            str = cacheData;
                        } else {
                            expired = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    if (expired) {
                        cacheStore.remove(decode2);
                    }
                }
                // Only the first 50 characters are logged; a 20-character body is logged whole
                // because of Math.min.
                String preview = str != null ? str.substring(0, Math.min(str.length(), 50)) : StringDecoder.decode("", "");
                String decode3 = StringDecoder.decode("", "");
                Log.i(decode3, ListHelper.concat("", "", new StringBuilder(), preview));
                if (str != null) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    new ChannelListParser(1, str).start();
                } else {
                    // Message 21 is sent only when neither the network nor a usable cached copy
                    // supplied data.
                    Spark.handler.sendEmptyMessage(21);
                }
                return;
            case 1:
                String decode4 = StringDecoder.decode("", "");
                // Logs the status code, message, headers and body of the failed request.
                String errorText = StringDecoder.decode("", "") + response.code()
                        + StringDecoder.decode("", "") + response.message()
                        + StringDecoder.decode("", "") + response.headers()
                        + StringDecoder.decode("", "") + (String) response.body();
                Log.i(decode4, errorText);
                Throwable e4 = response.getException();
                if (e4 != null) {
                    String stackTraceString = android.util.Log.getStackTraceString(e4);
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e4.getMessage() + StringDecoder.decode("", "") + stackTraceString);
                }
                AuthManager.log((AuthManager) this.target, StringDecoder.decode("", ""));
                // While AuthManager reports a pending request, the device info is posted again and
                // nothing else happens. Only otherwise is the error shown, the main login state
                // cleared, message 10 sent and the log uploaded. The same sequence runs in
                // onSuccess for an unsuccessful response and for an unparsable date header.
                if (AuthManager.hasPendingRequest((AuthManager) this.target)) {
                    ((AuthManager) this.target).postDeviceInfo();
                    return;
                }
                Spark.showMessage(1, ((AuthManager) this.target).context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                ConfigUtils.clearLoginState(PlayerConfig.TAG_MAIN);
                Spark.handler.sendEmptyMessage(10);
                AuthManager.uploadLog((AuthManager) this.target, StringDecoder.decode("", ""));
                return;
            case 2:
                // This is the same message 22 that the success branch sends in finally, so every
                // kind-2 request that ends in onError or onSuccess is followed by it.
                Spark.handler.sendEmptyMessage(22);
                return;
            default:
                String decode5 = StringDecoder.decode("", "");
                // Any other kind reports failure to its ResultListener target.
                Log.i(decode5, StringDecoder.decode("", ""));
                ((ResultListener) this.target).onFailure(StringDecoder.decode("", ""));
                return;
        }
    }

    @Override
    public final void onSuccess(Response<String> response) {
        DateFormat dateFormat;
        DateFormat dateFormat2;
        switch (this.kind) {
            case 0:
                String decode = StringDecoder.decode("", "");
                Log.i(decode, StringDecoder.decode("", ""));
                // The parser thread starts before the cache is rewritten. The old entry is removed
                // first, then a CacheWriter thread stores the body behind a prefix built from the
                // maximum age in seconds; for example, 86,400,000 ms gives 86400.
                new ChannelListParser(1, response.body()).start();
                Spark.cacheStore.remove(StringDecoder.decode("", ""));
                CacheStore cacheStore = Spark.cacheStore;
                new CacheWriter(cacheStore, StringDecoder.decode("", ""),
                        DataUtils.createPrefix(PlayerFlags.CACHE_MAX_AGE_MS / 1000) + response.body()).start();
                return;
            case 1:
                // A response that arrives but is not successful goes through the same failure
                // sequence as onError.
                if (!response.isSuccessful()) {
                    String decode5 = StringDecoder.decode("", "");
                    Log.i(decode5, StringDecoder.decode("", "") + response.headers() + StringDecoder.decode("", "") + (String) response.body());
                    AuthManager.log((AuthManager) this.target, StringDecoder.decode("", ""));
                    if (AuthManager.hasPendingRequest((AuthManager) this.target)) {
                        ((AuthManager) this.target).postDeviceInfo();
                        return;
                    }
                    Spark.showMessage(1, ((AuthManager) this.target).context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                    ConfigUtils.clearLoginState(PlayerConfig.TAG_MAIN);
                    Spark.handler.sendEmptyMessage(10);
                    AuthManager.uploadLog((AuthManager) this.target, StringDecoder.decode("", ""));
                    return;
                }
                String decode2 = StringDecoder.decode("", "");
                Log.i(decode2, StringDecoder.decode("", "") + (String) response.body());
                // A header value, when present, is read as the server time; without it the clock
                // check is skipped and the body goes straight to handleAuthResponse.
                String str2 = response.headers().get(StringDecoder.decode("", ""));
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str2);
                if (str2 != null) {
                    // The parsing format uses Locale.US, so the header parses the same whatever
                    // the device language; the second format, in the device locale, only formats
                    // the local time for the log.
                    dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
                    dateFormat2 = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                    try {
                        AuthManager.lastRequestTime = dateFormat.parse(str2).getTime();
                        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + dateFormat2.format(Long.valueOf(System.currentTimeMillis())));
                        // The offset is replaced only when server and device differ by more than
                        // 10 minutes (600,000 ms); a smaller gap leaves ConfigUtils.timeOffset as
                        // it was. For a server 20 minutes ahead, the offset becomes +1,200,000 ms
                        // and formatOffset receives 1200 seconds.
                        if (Math.abs(AuthManager.lastRequestTime - System.currentTimeMillis()) > 10 * 60 * 1000) {
                            ConfigUtils.timeOffset = AuthManager.lastRequestTime - System.currentTimeMillis();
                            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ConfigUtils.formatOffset((int) (ConfigUtils.timeOffset / 1000)));
                        }
                    } catch (ParseException e) {
                        // A header that does not match the format is treated as a login failure.
                        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.headers() + StringDecoder.decode("", "") + ((String) response.body()));
                        AuthManager.log((AuthManager) this.target, StringDecoder.decode("", ""));
                        if (AuthManager.hasPendingRequest((AuthManager) this.target)) {
                            ((AuthManager) this.target).postDeviceInfo();
                            return;
                        }
                        Spark.showMessage(1, ((AuthManager) this.target).context.getString(R.string.login_error_msg) + StringDecoder.decode("", ""));
                        ConfigUtils.clearLoginState(PlayerConfig.TAG_MAIN);
                        Spark.handler.sendEmptyMessage(10);
                        AuthManager.uploadLog((AuthManager) this.target, StringDecoder.decode("", ""));
                        return;
                    }
                }
                // Reached with a successful response whose date header is either absent or parsed.
                // attemptCount is logged and reset to 0 only on this path, not when the response
                // comes from cache.
                AuthManager.handleAuthResponse((AuthManager) this.target, (String) response.body(), response.code());
                String decode3 = StringDecoder.decode("", "");
                Log.i(AuthManager.TAG, StringDecoder.decode("", "") + decode3 + StringDecoder.decode("", "") + ((AuthManager) this.target).attemptCount);
                ((AuthManager) this.target).attemptCount = 0;
                return;
            case 2:
                String decode6 = StringDecoder.decode("", "");
                Log.i(decode6, StringDecoder.decode("", ""));
                try {
                    // Every model's items are sorted before buildGroups runs, so the groups are
                    // built from sorted lists. Any exception from parsing or sorting is caught and
                    // logged, and buildGroups is then skipped.
                    GroupCache.groupModels = JSON.parseArray(response.body(), GroupBeanModel.class);
                    Collections.sort(GroupCache.groupModels, new SortComparator(4));
                    for (GroupBeanModel groupBeanModel : (List<GroupBeanModel>) GroupCache.groupModels) {
                        Collections.sort(groupBeanModel.items, new ChannelOrderComparator());
                    }
                    if (GroupCache.groupModels != null) {
                        GroupCache.buildGroups();
                    }
                    StringDecoder.decode("", "");
                } catch (Exception e2) {
                    Log.i(GroupCache.TAG, StringDecoder.decode("", "") + e2.toString());
                } finally {
                    // Message 22 is sent after a successful build and after any caught exception
                    // alike.
                    Spark.handler.sendEmptyMessage(22);
                }
                return;
            default:
                // A successful response goes to the listener's onSuccess; any other status code is
                // logged and reported through onFailure.
                if (response.isSuccessful()) {
                    ResultListener resultListener = (ResultListener) this.target;
                    resultListener.onSuccess(StringDecoder.decode("", ""));
                    return;
                }
                String decode10 = StringDecoder.decode("", "");
                Log.i(decode10, StringDecoder.decode("", "") + response.code());
                ResultListener resultListener2 = (ResultListener) this.target;
                resultListener2.onFailure(StringDecoder.decode("", ""));
                return;
        }
    }

    /**
     * Called when the request library delivers a cached response. Kind 0 parses it without
     * rewriting the file cache. Kind 1 passes it to handleAuthResponse without the clock check or
     * the attemptCount reset. Kind 2 only logs, so the groups are not rebuilt and no message 22 is
     * sent. Other kinds defer to the superclass.
     */
    @Override
    public final void onCacheSuccess(Response<String> response) {
        switch (this.kind) {
            case 0:
                String decode = StringDecoder.decode("", "");
                Log.i(decode, StringDecoder.decode("", ""));
                new ChannelListParser(1, response.body()).start();
                return;
            case 1:
                String decode2 = StringDecoder.decode("", "");
                Log.i(decode2, StringDecoder.decode("", "") + (String) response.body());
                AuthManager.handleAuthResponse((AuthManager) this.target, (String) response.body(), response.code());
                return;
            case 2:
                String decode3 = StringDecoder.decode("", "");
                Log.i(decode3, StringDecoder.decode("", ""));
                return;
            default:
                super.onCacheSuccess(response);
                return;
        }
    }
}
