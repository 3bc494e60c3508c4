/*
 * Opens the player's settings dialog for kind 1. It wires the dialog's callbacks to the controller
 * and the player, fills its main list with three entries, shows it and opens the main settings
 * view. Other kinds do nothing.
 */
package androidx.mediarouter.app;

import android.view.View;

import app.galnenex.LiveSettingsDialog;
import app.galnenex.LiveSettingsManager;
import app.galnenex.PlayerSettingsController;
import app.galnenex.SelectionCallback;
import app.galnenex.SettingAction;

import com.bumptech.glide.GridUtils;
import com.pptv.android.tv.R;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.SettingBean;

public final class SettingsButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                PlayerSettingsController controller = (PlayerSettingsController) this.target;
                Spark spark = controller.player;
                LiveSettingsManager holder = controller.getHolder();
                LiveSettingsDialog dialog = holder.getSettingsDialog();
                // The callbacks are set again on each click, so they always point at this
                // controller and its current player.
                dialog.onSettingChanged = new SettingAction(holder, 2, controller.sourceCallback);
                dialog.onMenuSelected = new SettingAction(controller, spark);
                dialog.onDisplayModeSelected = new SettingAction(spark, 0, controller);
                dialog.onSourceSelected = new SelectionCallback(controller, 0);
                dialog.onSubtitleSelected = new SelectionCallback(controller, 1);
                // Cleared first so repeated clicks do not pile up entries; the order of the adds
                // fixes the positions: 0 Source, 1 Subtitles Language, 2 Display mode.
                dialog.settings.clear();
                dialog.settings.add(new SettingBean(spark.getString(R.string.Source)));
                dialog.settings.add(new SettingBean(spark.getString(R.string.Subtitles_Language)));
                dialog.settings.add(new SettingBean(spark.getString(R.string.Display_mode)));
                GridUtils.replaceItems(dialog.settingAdapter, dialog.settings);
                // The dialog is shown before its main settings view is opened.
                dialog.getDialog().show();
                dialog.showMainSettings();
                return;
        }
    }
}
