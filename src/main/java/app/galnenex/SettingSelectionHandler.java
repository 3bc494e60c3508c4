/*
 * Records in the dialog the position of the setting row that focus events report. This position is
 * what showMainSettings later uses to restore focus.
 */
package app.galnenex;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

public final class SettingSelectionHandler implements Function3 {
    public final LiveSettingsDialog dialog;

    public SettingSelectionHandler(LiveSettingsDialog liveSettingsDialog) {
        this.dialog = liveSettingsDialog;
    }

    /**
     * Gives the Function3 entry point, which runs the same logic and returns Unit.
     */
    @Override
    public final Object invoke(Object viewArg, Object focusArg, Object settingArg) {
        onSettingFocused(viewArg, focusArg, settingArg);
        return Unit.INSTANCE;
    }

    public final void onSettingFocused(Object viewArg, Object focusArg, Object settingArg) {
        View view = (View) viewArg;
        Boolean hasFocus = (Boolean) focusArg;
        SettingBean setting = (SettingBean) settingArg;
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode("", ""));
        LiveSettingsDialog dialog = this.dialog;
        // indexOf matches by equals and returns -1 when the bean is absent, which is then clamped
        // to 0. For example, with settings [A, B, C], focusing B stores 1, while a bean not in the
        // list stores 0.
        int currentIndex = dialog.settings.indexOf(setting);
        dialog.selectedIndex = currentIndex < 0 ? 0 : currentIndex;
    }
}
