/*
 * Closes the message popup held by the callback's popupHolder. The kind field is not read.
 */
package common;

import app.channel.MessageCallback;
import app.channel.MessagePopup;

/** Kind 18: the server messages popup is taken down after its time on screen. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final MessageCallback callback;

    public DispatchRunnable(int kind, MessageCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        MessagePopup popup = callback.popupHolder;
        if (popup.popup != null) {
            popup.popup.dismiss();
            // Clearing the reference makes a later run, or any other check of popup.popup, see
            // that nothing is shown.
            popup.popup = null;
        }
    }
}
