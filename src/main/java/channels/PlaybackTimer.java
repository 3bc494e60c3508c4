/*
 * Runs on the main looper and reacts to any message, whatever its what value. Kind 0 polls the
 * VideoView position into the controller once a second. Kind 1 ends a seek and hides the time
 * label. Both read and write the shared controller.seeking flag.
 */
package channels;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.player.PlaybackController;

/** The seek bar's timers for the VideoView player: kind 0 follows the position, kind 1 hides the time label. */
public final class PlaybackTimer extends Handler {
    public final PlaybackController controller;
    public final int kind;

    public PlaybackTimer(PlaybackController controller, int kind) {
        super(Looper.getMainLooper());
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 0) {
            // While the user seeks, the position is not pushed, so the bar keeps the value being
            // chosen.
            if (!controller.seeking) {
                controller.updateProgress(controller.spark.videoView.getCurrentPosition());
            }
            // Re-posts itself, so polling continues until messages with what 0 are removed from
            // this handler.
            sendEmptyMessageDelayed(0, 1000);
        } else {
            controller.seeking = false;
            controller.spark.timeLabel.setVisibility(View.INVISIBLE);
        }
    }
}
