/*
 * Holds a pending subtitle choice: the Spark instance, the track index and a mode, all fixed at
 * construction. It has no behavior of its own.
 */
package app.player;

import org.bitspark.android.Spark;

/** A subtitle choice waiting for the first frame: mode 0 for VOD, 1 for live. */
public final class TrackSelectionTask {
    public final Spark spark;
    public final int index;
    public final int mode;

    public TrackSelectionTask(Spark spark, int index, int mode) {
        this.spark = spark;
        this.index = index;
        this.mode = mode;
    }
}
