/*
 * Each run sends an empty message 84 to Spark's shared handler; run never reads the kind passed to
 * the constructor.
 */
package tasks;

import org.bitspark.android.Spark;

/** Kind 3: the stream engine got ready while playback is on: restart the current source (84). */
public final class HandlerTask implements Runnable {
    public final int kind;

    public HandlerTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Spark.handler.sendEmptyMessage(84);
    }
}
