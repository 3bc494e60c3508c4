/*
 * Builds a platform AlertDialog with the unlock title and message. listener must be set before
 * create, because the positive button takes the listener's value at that moment. A dialog from an
 * earlier create keeps its old listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pptv.android.tv.R;

/** The parental unlock dialog: OK runs {@link #listener}, cancel just closes it. */
public class DialogBuilder {
    public final Context context;
    public DialogInterface.OnClickListener listener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final Dialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.live_unlock_title)
                .setMessage(R.string.live_unlock_message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
