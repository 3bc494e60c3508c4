/*
 * Handles BACK for LiveSettingsDialog. On the key's release it goes back to the main settings from
 * any other view state, or runs dismissAction when the main view is already showing. Both the
 * press and the release of BACK are consumed, so the dialog's own BACK handling never runs; every
 * other key returns false.
 */
package widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.galnenex.LiveSettingsDialog;
import app.galnenex.ViewState;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final LiveSettingsDialog settingsDialog;
    public final Dialog dialog;

    public DialogKeyListener(LiveSettingsDialog settingsDialog, Dialog dialog) {
        this.settingsDialog = settingsDialog;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (this.settingsDialog.viewState != ViewState.MAIN) {
                this.settingsDialog.showMainSettings();
            } else {
                this.settingsDialog.dismissAction.invoke();
            }
        }
        return true;
    }
}
