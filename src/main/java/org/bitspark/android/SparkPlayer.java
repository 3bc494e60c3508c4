/*
 * Puts two playback backends behind one set of controls. Every call checks Spark.playerType at
 * that moment and forwards either to the shared static Spark.videoView or to the ExoPlayer passed
 * to the constructor. Because the check is repeated on each call, changing playerType during
 * playback sends later calls to the other backend. setSource has to run before start or play so
 * the chosen backend has media loaded.
 */
package org.bitspark.android;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * The player the activity drives: ExoPlayer when Spark.playerType is 1, the VideoView (MediaPlayer) when it is 0.
 */
public final class SparkPlayer {
    public final ExoPlayer exoPlayer;

    public SparkPlayer(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    /**
     * Not cached; any value other than 0 selects ExoPlayer.
     */
    private static boolean usesVideoView() {
        return Spark.playerType == 0;
    }

    public final void setSource(String url) {
        if (usesVideoView()) {
            Spark.videoView.setVideoURI(Uri.parse(url));
        } else {
            // ExoPlayer needs prepare() after setMediaItem before it loads media; VideoView's
            // setVideoURI starts opening the media itself.
            exoPlayer.setMediaItem(MediaItem.fromUri(url));
            exoPlayer.prepare();
        }
    }

    public final void start() {
        if (usesVideoView()) {
            Spark.videoView.start();
        } else {
            exoPlayer.play();
        }
    }

    /**
     * Only delegates to start, so both names behave the same.
     */
    public final void play() {
        start();
    }

    public final void pause() {
        if (usesVideoView()) {
            Spark.videoView.pause();
        } else {
            exoPlayer.pause();
        }
    }

    public final void stop() {
        if (usesVideoView()) {
            Spark.videoView.stopPlayback();
        } else {
            exoPlayer.stop();
        }
    }

    public final boolean isPlaying() {
        return usesVideoView() ? Spark.videoView.isPlaying() : exoPlayer.isPlaying();
    }

    public final void seekTo(long position) {
        if (usesVideoView()) {
            // VideoView takes an int of milliseconds, so the long is narrowed by the cast.
            Spark.videoView.seekTo((int) position);
        } else {
            exoPlayer.seekTo(position);
        }
    }

    public final long getCurrentPosition() {
        return usesVideoView() ? Spark.videoView.getCurrentPosition() : exoPlayer.getCurrentPosition();
    }

    public final long getDuration() {
        if (usesVideoView()) {
            return Spark.videoView.getDuration();
        }
        // ExoPlayer reports a negative value (C.TIME_UNSET) while the duration is unknown; this is
        // clamped to 0, so callers never get a negative duration.
        long duration = exoPlayer.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public final int getBufferedPercentage() {
        return usesVideoView() ? Spark.videoView.getBufferPercentage() : exoPlayer.getBufferedPercentage();
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        if (usesVideoView()) {
            // VideoView has no play-when-ready flag: true starts at once, and false does nothing
            // rather than pausing.
            if (playWhenReady) {
                Spark.videoView.start();
            }
        } else {
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    public final boolean getPlayWhenReady() {
        // For VideoView, the flag is stood in for by whether it is playing right now.
        return usesVideoView() ? Spark.videoView.isPlaying() : exoPlayer.getPlayWhenReady();
    }
}
