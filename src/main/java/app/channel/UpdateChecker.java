/*
 * Builds and sends the update-check POST and leaves its reply to ServerCallback, which stores the
 * result in updateInfo.
 */
package app.channel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.UpdateInfo;

import app.player.AppInfo;
import app.player.PlayerFlags;

import strings.StringDecoder;

public final class UpdateChecker {
    public static UpdateInfo updateInfo;
    public static final String logTag = StringDecoder.decode("", "");

    /**
     * An empty service URL skips the request entirely, so no message is sent at all. Otherwise the
     * POST carries a header and form parameters taken from AppInfo and PlayerFlags, plus str, and
     * bypasses OkGo's cache. It completes asynchronously through ServerCallback type 0. An
     * exception while building or starting it is logged and reported as message 61, the same as a
     * failed reply.
     */
    public final void sendUpdateRequest(String str) {
        String reqUrl = AuthManager.getServiceUrl(AppConfig.updateKey);
        if (!reqUrl.isEmpty()) {
            try {
                PostRequest post = OkGo.post(reqUrl);
                post.removeHeader(StringDecoder.decode("", "")).headers(StringDecoder.decode("", ""), AppInfo.deviceInfo).tag(this).cacheMode(CacheMode.NO_CACHE).params(StringDecoder.decode("", ""), AppInfo.packageName).params(StringDecoder.decode("", ""), PlayerFlags.userAgent).params(StringDecoder.decode("", ""), str).params(StringDecoder.decode("", ""), AppInfo.versionCode).params(StringDecoder.decode("", ""), AppInfo.versionName).params(StringDecoder.decode("", ""), AppInfo.sdkVersion).params(StringDecoder.decode("", ""), AppInfo.osVersion).execute(new ServerCallback(0));
            } catch (Exception e) {
                Log.i(logTag, StringDecoder.decode("", ""));
                Spark.handler.sendEmptyMessage(61);
            }
        }
    }
}
