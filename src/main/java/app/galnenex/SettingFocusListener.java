/*
 * Forwards focus changes on a bound setting row to its presenter's selectionHandler, together with
 * the row's root view, the focus flag and the SettingBean bound to that row.
 */
package app.galnenex;

import android.view.View;

import databinding.SettingItemBinding;

import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.SettingBean;

import strings.StringDecoder;

import widget.BindingViewHolder;

public final class SettingFocusListener implements View.OnFocusChangeListener {
    public final SettingsPresenter presenter;
    public final BindingViewHolder viewHolder;
    public final SettingBean setting;

    public SettingFocusListener(SettingsPresenter settingsPresenter, BindingViewHolder viewHolder, SettingBean settingBean) {
        this.presenter = settingsPresenter;
        this.viewHolder = viewHolder;
        this.setting = settingBean;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The handler is read when the event fires, not when the row is bound. A handler set after
        // binding still takes effect, and a null handler means the event is ignored.
        SettingSelectionHandler selectionHandler = this.presenter.selectionHandler;
        if (selectionHandler != null) {
            View view2 = ((SettingItemBinding) this.viewHolder.binding).getRoot();
            Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
            selectionHandler.onSettingFocused(view2, hasFocus, this.setting);
        }
    }
}
