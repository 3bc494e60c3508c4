/*
 * Keeps the buffering, seeking and retry state of local playback together with two PlaybackTimer
 * instances bound to it, and moves the seek bar and its floating time label to a given position.
 * updateProgress turns a position in milliseconds into a percentage for the seek bar and a
 * whole-second time string, then places the label over the thumb.
 */
package app.player;

import android.graphics.drawable.Drawable;
import android.view.View;

import channels.PlaybackTimer;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import strings.StringDecoder;

public final class PlaybackController
{
    public final Spark spark;
    public final PlaybackListener callback;

    public final String tag = StringDecoder.decode( "", "");

    public boolean buffering;
    public boolean seeking;
    public long lastPosition;

    public final PlaybackTimer progressTimer;

    public long startTime;

    public int retryCount;
    public final int maxRetries;
    public int currentRetry;

    public final PlaybackTimer hideTimer;

    public PlaybackController(Spark ctx, PlaybackListener callback)
    {
        spark = ctx;
        this.buffering = false;
        this.seeking = false;
        this.lastPosition = 0L;
        // Both timers receive this controller; the second argument, 0 here and 1 for hideTimer,
        // tells them apart.
        this.progressTimer = new PlaybackTimer(this, 0);
        this.startTime = 0L;
        this.retryCount = 5;
        this.maxRetries = 4;
        this.currentRetry = 0;
        this.hideTimer = new PlaybackTimer(this, 1);
        this.callback = callback;
    }

    public final boolean isPlaybackActive()
    {
        // True while either buffering or seeking is in progress.
        return this.buffering || this.seeking;
    }

    public final void updateProgress(long p)
    {
        // Negative positions are ignored and leave the seek bar and label unchanged.
        if(p < 0)
            return;

        long duration = spark.videoView.getDuration();
        // An unknown or zero duration returns early, which also keeps the percentage below from
        // dividing by zero.
        if( duration <= 0 ) return;

        long totalsec = 0;
        long progress = p;

        totalsec = progress / 1000;

        int seconds;
        seconds = (int)( totalsec );

        // For example, p = 45000 ms with a 180000 ms duration gives 25 percent and a label built
        // from 45 seconds.
        int percent = (int)( progress*100 / duration );
        this.spark.seekBar.setProgress( percent );

        this.spark.timeLabel.setText(ConfigUtils.formatTime(seconds));

        // center the time label over the seek bar thumb
        Drawable thu = this.spark.seekBar.getThumb();
        float toff = this.spark.timeLabel.getWidth() / 2.0F;
        float rleft = this.spark.seekBar.getX();
        float cent = thu.getBounds().centerX();

        float xpop = rleft + cent - toff;

        // A fixed 100-pixel shift is added after centering the label on the thumb.
        xpop += 100.0F;

        this.spark.timeLabel.setX( xpop );
        // Labels narrower than 84 pixels are made invisible, but they are still positioned above.
        if (this.spark.timeLabel.getWidth() < 84) {
            this.spark.timeLabel.setVisibility( View.INVISIBLE );
        } else {
            this.spark.timeLabel.setVisibility( View.VISIBLE );
        }
    }
}
