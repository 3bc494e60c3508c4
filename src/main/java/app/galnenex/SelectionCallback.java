/*
 * Handles an item picked in the live settings dialog. Kind 0 replays the current channel on the
 * picked source, and any other kind switches the live subtitle track. Both look the item up by its
 * position in the list it came from and close the dialog.
 */
package app.galnenex;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.bitspark.android.Spark;

import app.player.PlayType;
import app.store.ChannelStore;

public final class SelectionCallback implements Function1 {
    public final PlayerSettingsController controller;
    public final int kind;

    public SelectionCallback(PlayerSettingsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        LiveSettingsManager holder = this.controller.getHolder();
        switch (this.kind) {
            case 0:
                // the chosen source of the current channel
                int sourceIndex = holder.getSettingsDialog().sourceAdapter.indexOf(arg);
                holder.dismissDialog();
                ChannelStore store = ChannelStore.getInstance();
                store.play(store.currentChannel, Boolean.TRUE, sourceIndex, PlayType.CHANNELS.name());
                return Unit.INSTANCE;
            default:
                // the chosen live subtitle track (the last entry turns subtitles off)
                Spark spark = this.controller.player;
                List menus = spark.menuState.liveSubtitleMenus;
                int index = menus.indexOf(arg);
                // The old track is reset before the new one is chosen by its position in the same
                // menus list.
                spark.resetSubtitleTrack();
                spark.selectSubtitle(index, menus);
                holder.dismissDialog();
                return Unit.INSTANCE;
        }
    }
}
