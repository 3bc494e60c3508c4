/*
 * Holds one LiveSettingsDialog per activity. The dialog is built through a LazyFactory the first
 * time getSettingsDialog runs and is reused afterwards. dismissDialog closes it only when it is
 * showing.
 */
package app.galnenex;

import android.app.Activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

public final class LiveSettingsManager {
    public final Activity activity;
    /**
     * Kotlin's default lazy mode is synchronized, so the dialog is built at most once even if
     * several threads ask for it.
     */
    public final Lazy lazyDialog;

    public LiveSettingsManager(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.lazyDialog = LazyKt.lazy(new LazyFactory(2, this));
    }

    /**
     * Calling this before any other use still builds the dialog, through getSettingsDialog. The
     * null check comes first because getDialog throws on a null dialog.
     */
    public final void dismissDialog() {
        LiveSettingsDialog dialog = getSettingsDialog();
        if (!(dialog.dialog == null || !dialog.getDialog().isShowing())) {
            dialog.getDialog().dismiss();
        }
    }

    public final LiveSettingsDialog getSettingsDialog() {
        return (LiveSettingsDialog) this.lazyDialog.getValue();
    }
}
