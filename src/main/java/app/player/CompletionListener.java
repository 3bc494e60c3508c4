/*
 * Handles end of playback only when Spark.playerType is 0. It stamps a completion time and then,
 * unless Spark says to skip, branches on video type. For types other than BSPALYBACK, BSVOD and
 * STATIC, a completion reported before the end is treated as an interruption: the position is
 * saved and the player paused. For those three types, it stops updates, resets the views, stops
 * the video view and tries to start the next item, finishing the screen only when none starts.
 */
package app.player;

import android.media.MediaPlayer;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import strings.StringDecoder;

/**
 * Player completion callback
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final Spark owner;

    public CompletionListener(Spark spark) {
        this.owner = spark;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Read before any branch or teardown, so the value saved below is where the view actually
        // stopped.
        long currentPos = owner.videoView.getCurrentPosition();

        if (Spark.playerType == 0) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "");
            boolean logEnabled = ConfigUtils.logEnabled;
            Log.i(tag, message);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + currentPos
                    + StringDecoder.decode("", "") + owner.duration);
            owner.completionTime = System.currentTimeMillis();

            if (owner.shouldSkipCompletion()) {
                owner.completionTime = System.currentTimeMillis();
            } else {
                if (owner.videoType != Constants.VIDEO_TYPE.BSPALYBACK &&
                    owner.videoType != Constants.VIDEO_TYPE.BSVOD &&
                    owner.videoType != Constants.VIDEO_TYPE.STATIC) {

                    // Completion reported mid-stream: keep the position and pause
                    if (currentPos != 0 && owner.duration != currentPos) {
                        // A position of 0, or one equal to the duration, counts as a real end and
                        // changes nothing. With duration 600000, position 300000 is saved and
                        // paused, while 600000 does nothing.
                        owner.completionTime = System.currentTimeMillis();
                        owner.position = currentPos;
                        Spark.mediaPlayer.pause();
                    }
                } else {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + owner.videoType);
                    // Teardown comes before playNext, so a following item starts from a stopped
                    // player and reset views.
                    owner.stopUpdates();
                    owner.resetViews();
                    owner.videoView.stopPlayback();

                    // Another item was started
                    if (Spark.playNext(owner, owner.currentItem)) {
                        return;
                    }

                    // Reached only when playNext returns false, that is, when no other item was
                    // started.
                    owner.finishPlayback(true);
                }
            }
        }
    }
}
