/*
 * Routes a clicked list item to the matching dialog callback, using kind to decide how the
 * argument is treated. Kind 0 handles the resize menu, 1 a source, 2 a main setting, 3 a subtitle,
 * and any other kind a display mode menu. Kind 0 also updates the selected flags and refreshes the
 * menu list before calling onMenuSelected.
 */
package app.galnenex;

import com.bumptech.glide.GridUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class SettingsEventDispatcher implements Function1 {
    public final int kind;
    public final LiveSettingsDialog dialog;

    public SettingsEventDispatcher(LiveSettingsDialog liveSettingsDialog, int i) {
        this.kind = i;
        this.dialog = liveSettingsDialog;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Menu menu = (Menu) arg;
                Intrinsics.checkNotNullParameter(menu, StringDecoder.decode("", ""));
                LiveSettingsDialog liveSettingsDialog = this.dialog;
                ArrayList<Menu> arrayList = liveSettingsDialog.resizeOptions;
                // Marks an entry selected when its name equals the clicked name. Clicking full
                // screen gives original false and full screen true, no match clears both, and
                // duplicate names would select several.
                for (Menu menu2 : arrayList) {
                    menu2.setSelected(Intrinsics.areEqual(menu.getName(), menu2.getName()));
                }
                // Passes the updated entries to menuAdapter through GridUtils.replaceItems, so the
                // menu rows can be redrawn with their new selected state.
                GridUtils.replaceItems(liveSettingsDialog.menuAdapter, arrayList);
                SettingAction settingAction = liveSettingsDialog.onMenuSelected;
                if (settingAction != null) {
                    settingAction.invoke(menu);
                }
                return Unit.INSTANCE;
            case 1:
                Source source = (Source) arg;
                Intrinsics.checkNotNullParameter(source, StringDecoder.decode("", ""));
                SelectionCallback selectionCallback = this.dialog.onSourceSelected;
                if (selectionCallback != null) {
                    selectionCallback.invoke(source);
                }
                return Unit.INSTANCE;
            case 2:
                SettingBean it = (SettingBean) arg;
                Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
                SettingAction settingAction2 = this.dialog.onSettingChanged;
                if (settingAction2 != null) {
                    // Only the name is passed on, and SettingAction's default branch compares it
                    // to string resources.
                    settingAction2.invoke(it.getName());
                }
                return Unit.INSTANCE;
            case 3:
                SubtitleMenu subtitle = (SubtitleMenu) arg;
                Intrinsics.checkNotNullParameter(subtitle, StringDecoder.decode("", ""));
                SelectionCallback selectionCallback2 = this.dialog.onSubtitleSelected;
                if (selectionCallback2 != null) {
                    selectionCallback2.invoke(subtitle);
                }
                return Unit.INSTANCE;
            default:
                Menu menu3 = (Menu) arg;
                Intrinsics.checkNotNullParameter(menu3, StringDecoder.decode("", ""));
                SettingAction settingAction3 = this.dialog.onDisplayModeSelected;
                if (settingAction3 != null) {
                    // As with settings, only the menu's name is passed to onDisplayModeSelected,
                    // not the Menu itself.
                    settingAction3.invoke(menu3.getName());
                }
                return Unit.INSTANCE;
        }
    }
}
