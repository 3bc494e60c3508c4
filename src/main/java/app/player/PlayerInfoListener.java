/*
 * Watches MediaPlayer info events and acts only on the first rendered video frame. On that frame
 * it logs, stamps lastPlayerEventTime, sets firstFrameRendered and then calls
 * onFirstFrameRendered.
 */
package app.player;

import android.media.MediaPlayer;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    public final Spark spark;

    public PlayerInfoListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            String tag = StringDecoder.decode("", "");
            String text = StringDecoder.decode("", "");
            boolean logEnabled = ConfigUtils.logEnabled;
            Log.i(tag, text);
            this.spark.lastPlayerEventTime = System.currentTimeMillis();
            Spark spark = this.spark;
            // The flag is set before the callback, so anything onFirstFrameRendered reads from it
            // is already true.
            spark.firstFrameRendered = true;
            spark.onFirstFrameRendered();
        }
        // Returning false reports every info code, including the handled one, as not consumed.
        return false;
    }
}
