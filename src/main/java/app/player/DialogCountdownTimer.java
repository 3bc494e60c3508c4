/*
 * Counts down ten seconds for an alert dialog. Each one-second tick rewrites the builder's message
 * view with the seconds left. At the end, an empty message goes to Spark's shared handler and the
 * dialog is dismissed. The constructor does not call start(), so a caller must start the timer.
 */
package app.player;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.pptv.android.tv.R;

import org.bitspark.android.Spark;

import app.dialog.AlertDialogView;
import app.dialog.CountdownDialogBuilder;

/**
 * 对话框倒计时
 */
public final class DialogCountdownTimer extends CountDownTimer {

	public final String message;
	public final CountdownDialogBuilder host;
	public final AlertDialogView dialog;
	
	public DialogCountdownTimer(String message, CountdownDialogBuilder host, AlertDialogView dialog) {
		super(10000, 1000);
		this.message = message;
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {	
		// The handler message is sent before the dismiss, so whatever handles it runs while the
		// dialog is still being torn down on the same thread.
		Spark.handler.sendEmptyMessage(9999);
		// 移除本对话框
		dialog.dismiss();
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// 临时改一下窗体的显示内容
		String finalString = message + "\n" + millisUntilFinished / 1000;
		TextView view = host.contentView.findViewById(R.id.message);
		// If the builder's content view has no message view, the tick is skipped silently.
		if (view != null) {
			view.setText(finalString);
		}
	}

}
