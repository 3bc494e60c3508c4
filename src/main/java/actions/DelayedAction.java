/*
 * Runs later to put the focus on a row of the player's option list: the source adapter's selected
 * position, with any negative position (nothing selected) clamped to the first row, 0.
 */
package actions;

import org.bitspark.android.Spark;

import app.player.SparkEventHandler;
import views.ViewUtil;

/** Kind 15: after a season was chosen in the player menu, focus the selected source of the new list. */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final SparkEventHandler handler;

    public DelayedAction(int kind, SparkEventHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void run() {
        Spark spark = handler.spark;
        ViewUtil.focusItem(spark.optionList, Math.max(spark.sourceAdapter.selectedPosition, 0));
    }
}
