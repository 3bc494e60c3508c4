/*
 * A no-argument function whose result depends on kind. 0 makes a LiveSettingsManager for a
 * PlayerSettingsController's player, 1 dismisses a LiveSettingsDialog's dialog, and any other kind
 * makes a LiveSettingsDialog for a LiveSettingsManager's activity. host must have the type its
 * kind expects, or the cast throws.
 */
package app.galnenex;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public final int kind;
    public final Object host;

    public LazyFactory(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new LiveSettingsManager(((PlayerSettingsController) this.host).player);
            case 1:
                ((LiveSettingsDialog) this.host).getDialog().dismiss();
                return Unit.INSTANCE;
            default:
                return new LiveSettingsDialog(((LiveSettingsManager) this.host).activity);
        }
    }
}
