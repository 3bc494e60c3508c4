/*
 * A dialog over an inflated alert layout whose views are filled by bind. A null title or null
 * button text hides that view, and icon 0 hides the icon. Each shown button calls its listener
 * with this dialog and its which code, or dismisses the dialog when it has no listener. Both
 * builders call bind once, right after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pptv.android.tv.R;

/** The app's alert: icon, title, message and up to two buttons, built by AlertBuilder or CountdownDialogBuilder. */
public final class AlertDialogView extends Dialog {
    public final View contentView;

    public AlertDialogView(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        setContentView(contentView);
    }

    public final void bind(String title, String message, int icon, String positiveText,
                           DialogInterface.OnClickListener positiveListener, String negativeText,
                           DialogInterface.OnClickListener negativeListener) {
        TextView titleView = contentView.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.message)).setText(message);
        ImageView iconView = contentView.findViewById(R.id.icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        bindButton(R.id.positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(R.id.negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bindButton(int id, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = contentView.findViewById(id);
        // A hidden button gets no click handler, so a null text also drops its listener.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // The lambda captures listener and which, so each button keeps the values it was bound
        // with. A listener that wants the dialog closed has to dismiss it itself.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
    }
}
