/*
 * Runs whenever a dialog is dismissed, whatever closed it. target must match kind, a
 * DialogCountdownTimer for 0 and a LiveChannelFragment otherwise, or the cast throws.
 */
package app.player;

import android.content.DialogInterface;

import org.bitspark.android.Spark;

import app.channel2.LiveChannelFragment;

/** Kind 0: the exit countdown stops with its dialog; kind 1: the live page may show the unlock dialog again. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            ((DialogCountdownTimer) target).cancel();
            Spark.exiting = false;
        } else {
            ((LiveChannelFragment) target).dialogShown = false;
        }
    }
}
