/*
 * On each buffering update from the player, logs the video type and duration. For the BSPALYBACK,
 * BSVOD and STATIC video types, it also copies the player's position and duration into the shared
 * Spark screen, refreshes the time labels and both progress bars, and shows a hint naming the next
 * video within the last 20 seconds. PreparedListener creates and registers it after starting
 * playback, and it reaches the screen through that listener's spark field.
 */
package app.player;

import android.media.MediaPlayer;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import strings.StringDecoder;

/**
 * Buffering callback listener
 */
public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * The listener that registered this one; its spark field holds every view and playback value
     * these updates write to.
     */
    public final PreparedListener owner;

    public BufferingListener(PreparedListener preparedListener) {
        this.owner = preparedListener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        String tag = StringDecoder.decode("", "");
        String message = StringDecoder.decode("", "") + owner.spark.videoType + StringDecoder.decode("", "")
                + Spark.mediaPlayer.getDuration();
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, message);

        Constants.VIDEO_TYPE type = owner.spark.videoType;
        // Other video types get only the log line above, and no state or view is changed for them.
        if (type == Constants.VIDEO_TYPE.BSPALYBACK || type == Constants.VIDEO_TYPE.BSVOD
                || type == Constants.VIDEO_TYPE.STATIC) {
            owner.spark.position = Spark.mediaPlayer.getCurrentPosition();
            owner.spark.duration = Spark.mediaPlayer.getDuration();
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + owner.spark.position
                    + StringDecoder.decode("", "") + owner.spark.duration
                    + StringDecoder.decode("", "") + percent);

            // A duration of 0 or less skips all view updates, which also keeps the percentage
            // division below from dividing by zero.
            if (owner.spark.duration > 0) {
                // Integer percent computed in long, multiplying before dividing: position 90000 ms
                // of duration 360000 ms gives 9000000 / 360000 = 25.
                long progress = (owner.spark.position * 100) / owner.spark.duration;
                // Position and duration are in milliseconds; dividing by 1000 hands whole seconds
                // to the formatter.
                owner.spark.positionText.setText(ConfigUtils.formatTime(owner.spark.position / 1000));
                owner.spark.durationText.setText(ConfigUtils.formatTime(owner.spark.duration / 1000));

                // The played-position bars move only while the seek state does not report playback
                // active; the buffered amount below is set either way.
                if (!owner.spark.seekState.isPlaybackActive()) {
                    owner.spark.progressBar.setProgress((int) progress);
                    owner.spark.overlayProgressBar.setProgress((int) progress);
                }

                // The buffered percent from the callback goes straight to the secondary progress,
                // 0 to 100 as reported.
                owner.spark.progressBar.setSecondaryProgress(percent);
                owner.spark.overlayProgressBar.setSecondaryProgress(percent);
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + percent);

                // A null name means no next item, so the hint below is never shown.
                String nextVideoName = Spark.getNextVideoName(owner.spark.currentItem);

                // Near the end: announce the next video
                if (owner.spark.duration - owner.spark.position < 20000 && nextVideoName != null) {
                    // With 20000 ms left as the threshold, position 345000 of 360000 leaves 15000
                    // and shows the hint. Every buffering update inside that window repeats it and
                    // reopens the overlay for 2000 ms.
                    owner.spark.hintText.setText(String.format(StringDecoder.decode("", ""),
                            owner.spark.getString(R.string.video_playback_auto_start_next), nextVideoName));
                    owner.spark.showOverlay(2000);
                }
            }
        }
    }
}
