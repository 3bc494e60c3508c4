/*
 * Holds the two player choices shared after sign-in, one as observable LiveData and one as an
 * atomic integer.
 */
package org.bitspark.android;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The player choices read after sign-in: the decoder type (2 = the system MediaPlayer, otherwise ExoPlayer)
 * and the play mode (1 = start playing on its own, 0 = wait).
 */
public final class PlayerSettings {
    /**
     * -1 means no decoder has been chosen yet. Spark.initPlayerSettings treats it like any value
     * other than 2.
     */
    public final MutableLiveData<Integer> decoderType = new MutableLiveData<>(-1);
    public final AtomicInteger playMode = new AtomicInteger(1);
}
