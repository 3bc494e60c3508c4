/*
 * Receives OkGo string responses and turns them into app state and Spark.handler messages, with
 * requestType choosing the branch. Type 0 handles the request sent by UpdateChecker: the parsed
 * UpdateInfo is stored in UpdateChecker.updateInfo before message 60, and any failure sends 61.
 * Type 1 parses a RegisterInfo reply. On success it saves settings through ConfigUtils before
 * message 11; otherwise it shows a message and sends 12.
 */
package app.channel;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.RegisterInfo;
import org.bitspark.android.beans.UpdateInfo;
import org.bitspark.android.utils.ConfigUtils;

import app.player.PlayerConfig;

import strings.StringDecoder;

public final class ServerCallback extends StringCallback {
    public final int requestType;

    public ServerCallback(int requestType) {
        this.requestType = requestType;
    }

    @Override // com.lzy.okgo.callback.AbsCallback
    public final void onSuccess(Response<String> response) {
        switch (this.requestType) {
            case 0:
                if (response.isSuccessful()) {
                    try {
                        // The static field is set before the message is sent, so the handler can
                        // read it when message 60 arrives.
                        UpdateChecker.updateInfo = JSON.parseObject(response.body(), UpdateInfo.class);
                        Spark.handler.sendEmptyMessage(60);
                        Log.i(StringDecoder.decode("", ""), response.body());
                        return;
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        Spark.handler.sendEmptyMessage(61);
                        return;
                    }
                } else {
                    Spark.handler.sendEmptyMessage(61);
                    return;
                }
            case 1:
                if (response.isSuccessful()) {
                    RegisterInfo config = null;
                    try {
                        config = JSON.parseObject(response.body(), RegisterInfo.class);
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    }
                    // Codes 0 and -20 are both accepted. A parse failure leaves config null and
                    // falls through to the failure path below.
                    if (config != null && (config.code == 0 || config.code == -20)) {
                        ConfigUtils.putString(PlayerConfig.TAG_NET, config.user_name);
                        ConfigUtils.putString(PlayerConfig.TAG_CACHE, StringDecoder.decode("", ""));
                        ConfigUtils.putInt(2, PlayerConfig.TAG_PLAYER);
                        Spark.handler.sendEmptyMessage(11);
                        return;
                    }
                    Spark.showMessage(0, StringDecoder.decode("", ""));
                    Spark.handler.sendEmptyMessage(12);
                    return;
                }
                // A non-successful type 1 response sends no message.
                return;
            default:
                return;
        }
    }

    @Override // com.lzy.okgo.callback.AbsCallback
    public void onError(Response<String> response) {
        // Only type 0 reports errors, through message 61. Types 2 to 4 ignore them, while type 1
        // and any other type fall to the superclass handling.
        switch (this.requestType) {
            case 0:
                Spark.handler.sendEmptyMessage(61);
                return;
            case 2:
            case 3:
            case 4:
                return;
            default:
                super.onError(response);
                return;
        }
    }

    private void onStartResponse(Response<String> response) {
    }

    private void onRetryResponse(Response<String> response) {
    }

    private void onSkipResponse(Response<String> response) {
    }

    private void onEmptyResponse(Response<String> response) {
    }

    private void onFailedResponse(Response<String> response) {
    }

    private void onCacheResponse(Response<String> response) {
    }
}
