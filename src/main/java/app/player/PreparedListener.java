/*
 * Runs once the player reports it is prepared, and only when Spark.playerType is 0. It logs the
 * video type and duration, starts playback, registers a BufferingListener that holds this
 * listener, shows the overlay for 5000 ms and hides the loading view.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import strings.StringDecoder;

/**
 * Media player prepared callback
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * The screen whose views and playback values both this listener and its BufferingListener
     * update.
     */
    public final Spark spark;

    public PreparedListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (Spark.playerType == 0) {
            String tag = StringDecoder.decode("", "");
            String message = StringDecoder.decode("", "") + spark.videoType + StringDecoder.decode("", "")
                    + Spark.mediaPlayer.getDuration();
            boolean logEnabled = ConfigUtils.logEnabled;
            Log.i(tag, message);
            mp.start();
            // Registered after start, so progress handling begins with playback; the new listener
            // reaches the screen through this one's spark field.
            mp.setOnBufferingUpdateListener(new BufferingListener(this));
            spark.showOverlay(5000);
            spark.loadingView.setVisibility(View.GONE);
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }
}
