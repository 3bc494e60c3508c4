/*
 * Acts as one Function1 whose behaviour is chosen by kind. Kind 0 turns a position name into
 * playerState.position, posts follow-up work to the player's handler and dismisses the dialog.
 * Kind 1 turns a menu name into the player view's resize mode and dismisses the dialog. Any other
 * kind sends the Source, Subtitles_Language or Display_mode setting name to a
 * SettingValueCallback. The types of host and target depend on kind: a Spark and a
 * PlayerSettingsController for kinds 0 and 1, and a LiveSettingsManager and a SettingValueCallback
 * otherwise. A mismatched pair fails with ClassCastException.
 */
package app.galnenex;

import android.content.Context;

import androidx.appcompat.app.SwitchSourceRunnable;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.pptv.android.tv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.Menu;

import strings.StringDecoder;

public final class SettingAction implements Function1 {
    public final int kind;
    public final Object host;
    public final Object target;

    public SettingAction(Object host, int kind, Object target) {
        this.kind = kind;
        this.host = host;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                String it = (String) arg;
                Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
                Spark spark = (Spark) this.host;
                // 0 for the top position, 1 for any other
                int position = !it.equals(spark.getString(R.string.Top)) ? 1 : 0;
                PlayerSettingsController controller = (PlayerSettingsController) this.target;
                // The position is stored before the runnable is posted, so the runnable runs after
                // the new value is in place.
                controller.player.playerState.position = position;
                spark.handler.post(new SwitchSourceRunnable(controller, 16, it));
                // The dialog closes at once, before the posted runnable gets its turn on the
                // handler.
                controller.getHolder().dismissDialog();
                return Unit.INSTANCE;
            case 1:
                Menu menu = (Menu) arg;
                Intrinsics.checkNotNullParameter(menu, StringDecoder.decode("", ""));
                PlayerSettingsController controller2 = (PlayerSettingsController) this.target;
                // The current mode is read so that setResizeMode is only called when the mode
                // would actually change.
                int currentMode = controller2.player.playerView.getResizeMode();
                boolean isOriginal = Intrinsics.areEqual(menu.getName(), ((Spark) this.host).getResources().getString(R.string.original));
                Spark spark2 = controller2.player;
                // The original entry maps to RESIZE_MODE_FIXED_HEIGHT and any other name maps to
                // RESIZE_MODE_FIXED_WIDTH. For example, full screen with the mode already fixed
                // width leaves the view untouched.
                if (isOriginal) {
                    if (AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT != currentMode) {
                        spark2.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    }
                } else if (AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH != currentMode) {
                    spark2.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                }
                controller2.getHolder().dismissDialog();
                return Unit.INSTANCE;
            default:
                String name = (String) arg;
                Intrinsics.checkNotNullParameter(name, StringDecoder.decode("", ""));
                Context context = ((LiveSettingsManager) this.host).activity;
                // All three recognised names go to the same callback, which tells them apart by
                // name. Any other name is ignored.
                boolean isSource = name.equals(context.getString(R.string.Source));
                SettingValueCallback callback = (SettingValueCallback) this.target;
                if (isSource) {
                    callback.invoke(name);
                } else if (name.equals(context.getString(R.string.Subtitles_Language))) {
                    callback.invoke(name);
                } else if (name.equals(context.getString(R.string.Display_mode))) {
                    callback.invoke(name);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Equivalent to the three-argument constructor with kind 1, the player as host and the
     * controller as target.
     */
    public SettingAction(PlayerSettingsController controller, Spark player) {
        this.kind = 1;
        this.target = controller;
        this.host = player;
    }
}
