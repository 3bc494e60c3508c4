/*
 * Handles a MediaPlayer error for the Spark activity. It logs both error codes with the current
 * playUrl, stops and clears the shared static video view, and stamps lastPlayerEventTime.
 */
package app.player;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final Spark spark;

    public PlayerErrorListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String tag = StringDecoder.decode("", "");
        String head = StringDecoder.decode("", "");
        String middle = StringDecoder.decode("", "");
        String tail = StringDecoder.decode("", "");
        Spark spark = this.spark;
        String message = head + what + middle + extra + tail + spark.playUrl;
        boolean logEnabled = ConfigUtils.logEnabled;
        Log.i(tag, message);
        Spark.videoView.stopPlayback();
        Spark.videoView.setVideoURI(null);
        spark.lastPlayerEventTime = System.currentTimeMillis();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
