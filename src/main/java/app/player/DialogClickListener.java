/*
 * A dialog button handler that always dismisses the dialog. Kind 0 first sends empty message 9999
 * to Spark.handler, so that message is queued before the dialog closes.
 */
package app.player;

import android.content.DialogInterface;

import org.bitspark.android.Spark;

/** Kind 0: "quit now" in the exit countdown; kind 1: "ignore" on the expiry notice. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            Spark.handler.sendEmptyMessage(9999);
        }
        dialog.dismiss();
    }
}
