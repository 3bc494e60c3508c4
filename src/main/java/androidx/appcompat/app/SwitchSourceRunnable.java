/*
 * Runs a source switch for a PlayerSettingsController. Kind 16 builds a SwitchSourceContinuation
 * from the controller and the source string in value and invokes it with null arguments; any other
 * kind does nothing.
 */
package androidx.appcompat.app;

import app.galnenex.PlayerSettingsController;
import app.galnenex.SwitchSourceContinuation;

public final class SwitchSourceRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public SwitchSourceRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 16:
                new SwitchSourceContinuation((PlayerSettingsController) this.target, (String) this.value, null).invoke(null, null);
                return;
        }
    }
}
