package app.channel;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.LogSwitch;

import app.player.AppInfo;
import strings.StringDecoder;

public final class MessagePopup {
    public static final String TAG = StringDecoder.decode("", "");
    public FrameLayout anchor;
    public PopupWindow popup;

    public static void show(MessagePopup messagePopup, String messages, Spark spark) {
        View contentView = View.inflate(spark, R.layout.layout_bsmessage1, null);
        int width = (AppInfo.screenWidth * 530) / 1920;
        String tag = StringDecoder.decode("", "");
        String widthMessage = StringDecoder.decode("", "") + width;
        boolean logEnabled = LogSwitch.enabled;
        Log.i(tag, widthMessage);
        messagePopup.popup = new PopupWindow(contentView, width, -2);
        TextView message_body = (TextView) messagePopup.popup.getContentView().findViewById(R.id.message_body);
        ((TextView) messagePopup.popup.getContentView().findViewById(R.id.message_title)).setTextSize(15.0f);
        message_body.setTextSize(14.0f);
        message_body.setText(messages);
        messagePopup.popup.setBackgroundDrawable(new BitmapDrawable());
        messagePopup.popup.setAnimationStyle(R.style.anim_menu_bottombar);
        int[] location = new int[2];
        View container = messagePopup.anchor;
        container.getLocationOnScreen(location);
        messagePopup.popup.showAtLocation(container, 53, 20, 60);
    }
}
