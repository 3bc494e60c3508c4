/*
 * Builds a one-button alert with no title and no icon, and keeps the inflated layout in
 * contentView so code outside the dialog can reach its message view afterwards. contentView stays
 * null until build runs and is replaced on each build.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.pptv.android.tv.R;

/** The exit dialog: its message is rewritten every second by DialogCountdownTimer through contentView. */
public final class CountdownDialogBuilder {
    public final Context context;
    public String message;
    public String buttonText;
    public DialogInterface.OnClickListener buttonListener;
    public View contentView;

    public CountdownDialogBuilder(Context context) {
        this.context = context;
    }

    public final AlertDialogView build() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        AlertDialogView dialog = new AlertDialogView(context, contentView);
        dialog.bind(null, message, 0, buttonText, buttonListener, null, null);
        return dialog;
    }
}
