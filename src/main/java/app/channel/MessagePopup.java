/*
 * Builds a message popup and shows it at the top right of the anchor's window. show must run on
 * the UI thread with anchor already set. It stores the new PopupWindow in popup, which
 * MessageCallback checks to avoid showing a second popup.
 */
package app.channel;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import app.player.AppInfo;
import strings.StringDecoder;

public final class MessagePopup {
    public static final String TAG = StringDecoder.decode("", "");
    public FrameLayout anchor;
    public PopupWindow popup;

    public static void show(MessagePopup messagePopup, String messages, Spark spark) {
        View contentView = View.inflate(spark, R.layout.layout_bsmessage1, null);
        // Keeps 530/1920 of the screen width using integer division; for example, a 1280-pixel
        // screen gives 678400 / 1920 = 353 pixels.
        int width = (AppInfo.screenWidth * 530) / 1920;
        String tag = StringDecoder.decode("", "");
        String widthMessage = StringDecoder.decode("", "") + width;
        Log.i(tag, widthMessage);
        messagePopup.popup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView messageBody = messagePopup.popup.getContentView().findViewById(R.id.message_body);
        ((TextView) messagePopup.popup.getContentView().findViewById(R.id.message_title)).setTextSize(15.0f);
        messageBody.setTextSize(14.0f);
        messageBody.setText(messages);
        messagePopup.popup.setBackgroundDrawable(new BitmapDrawable());
        messagePopup.popup.setAnimationStyle(R.style.anim_menu_bottombar);
        int[] location = new int[2];
        View container = messagePopup.anchor;
        container.getLocationOnScreen(location);
        // The offsets are 20 pixels from the right edge and 60 from the top, measured against the
        // anchor's window rather than the anchor itself.
        messagePopup.popup.showAtLocation(container, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
