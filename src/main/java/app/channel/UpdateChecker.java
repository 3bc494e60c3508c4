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

    public final void sendUpdateRequest(String str) {
        String reqUrl = AuthManager.getServiceUrl(AppConfig.updateKey);
        if (!reqUrl.isEmpty()) {
            try {
                PostRequest post = OkGo.post(reqUrl);
                post.removeHeader(StringDecoder.decode("", "")).headers(StringDecoder.decode("", ""), AppInfo.deviceInfo).tag(this).cacheMode(CacheMode.NO_CACHE).params(StringDecoder.decode("", ""), AppInfo.packageName, new boolean[0]).params(StringDecoder.decode("", ""), PlayerFlags.userAgent, new boolean[0]).params(StringDecoder.decode("", ""), str, new boolean[0]).params(StringDecoder.decode("", ""), AppInfo.versionCode, new boolean[0]).params(StringDecoder.decode("", ""), AppInfo.versionName, new boolean[0]).params(StringDecoder.decode("", ""), AppInfo.sdkVersion, new boolean[0]).params(StringDecoder.decode("", ""), AppInfo.osVersion, new boolean[0]).execute(new ServerCallback(0));
            } catch (Exception e) {
                Log.i(logTag, StringDecoder.decode("", ""));
                Spark.handler.sendEmptyMessage(61);
            }
        }
    }
}
