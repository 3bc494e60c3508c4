/*
 * Connects a Spark player to the settings UI. It holds a LiveSettingsManager that is created
 * lazily and a SettingValueCallback of kind 0 bound to this controller. Its constructor also
 * registers a click listener on the player's settings button.
 */
package app.galnenex;

import androidx.mediarouter.app.SettingsButtonListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class PlayerSettingsController {
    public final Spark player;
    public final Lazy holderLazy;
    public final SettingValueCallback sourceCallback;

    public PlayerSettingsController(Spark player) {
        Intrinsics.checkNotNullParameter(player, StringDecoder.decode("", ""));
        this.player = player;
        // The manager is only built when getHolder is first called, for example when SettingAction
        // dismisses the dialog.
        this.holderLazy = LazyKt.lazy(new LazyFactory(0, this));
        this.sourceCallback = new SettingValueCallback(0, this);
        // Requires player.settingsButton to be non-null when the controller is constructed.
        player.settingsButton.setOnClickListener(new SettingsButtonListener(1, this));
    }

    public final LiveSettingsManager getHolder() {
        return (LiveSettingsManager) this.holderLazy.getValue();
    }
}
