/*
 * Collects an alert's title, message, icon and two buttons in public fields. build then inflates
 * the alert layout and binds all of them at once, so fields set after build do not reach that
 * dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.pptv.android.tv.R;

public final class AlertBuilder {
    public final Context context;
    public String title;
    public String message;
    /**
     * 0 means no icon, and the dialog then hides its icon view.
     */
    public int icon;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public final AlertDialogView build() {
        AlertDialogView dialog = new AlertDialogView(context, LayoutInflater.from(context).inflate(R.layout.dialog_alert, null));
        dialog.bind(title, message, icon, positiveText, positiveListener, negativeText, negativeListener);
        return dialog;
    }
}
