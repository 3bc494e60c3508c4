/*
 * Handles the HTTP reply for pending messages. The body is parsed as a JSON array of MessageInfo,
 * the texts are joined and shown through MessagePopup, and a delayed task is posted 20 seconds
 * later. Results are signalled on Spark.handler: message 651 when the request fails, and message
 * 50 after every reply that reaches onSuccess, whether it was shown, skipped or failed to parse.
 */
package app.channel;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.MessageInfo;

import common.DispatchRunnable;
import strings.StringDecoder;

public final class MessageCallback extends StringCallback {
    public final MessagePopup popupHolder;
    public final Spark spark;

    public MessageCallback(MessagePopup popup, Spark spark) {
        super();
        this.popupHolder = popup;
        this.spark = spark;
    }

    @Override
    public final void onError(Response response) {
        Spark.handler.sendEmptyMessage(651);
    }

    @Override
    public final void onSuccess(Response response) {
        MessagePopup popup = this.popupHolder;
        try {
            int idx;
            List msgs = JSON.parseArray((String) response.body(), MessageInfo.class);
            int count = msgs.size();
            String text = null;
            if (count > 0) {
                // Join the text of all received messages, one per line
                for (idx = 0; idx < count; idx++) {
                    MessageInfo info = (MessageInfo) msgs.get(idx);
                    // The first text starts the string and later ones are appended after a
                    // newline; for example, contents "A" and "B" give "A\nB".
                    if (text == null) {
                        text = info.content.init;
                    } else {
                        text = text + "\n" + info.content.init;
                    }
                }
                // Nothing is shown while popupHolder already holds a PopupWindow, so a second
                // reply cannot stack a popup over the first.
                if (!(text == null || popup.popup != null)) {
                    String tag = StringDecoder.decode("", "");
                    Log.i(tag, text);
                    MessagePopup.show(popup, text, this.spark);
                    // This Handler is bound to the looper of the thread running onSuccess.
                    new Handler().postDelayed(new DispatchRunnable(18, this), 20000);
                }
            }
        } catch (Exception e) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            Log.i(tag, message);
        } finally {
            Spark.handler.sendEmptyMessage(50);
        }
    }
}
