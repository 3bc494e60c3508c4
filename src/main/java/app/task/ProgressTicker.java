/*
 * One Runnable serves three timed steps, chosen by kind, and target and arg are cast to the types
 * that kind needs. Kind 15 and the default kind repost themselves, so each keeps running until its
 * own stop condition.
 */
package app.task;

import android.view.View;

import org.bitspark.android.Spark;

import app.channel2.ChannelFragment;
import app.channel2.TabPageChangeListener;
import app.player.SparkEventHandler;
import org.bitspark.android.utils.ConfigUtils;
import util.FuncUtils;

/**
 * Timed steps posted on a handler: 14 shows a status text, 15 advances the programme progress
 * every second, 21 retries showing a series page once its fragment exists.
 */
public final class ProgressTicker implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ProgressTicker(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                Spark spark = ((SparkEventHandler) target).spark;
                String text = (String) arg;
                spark.statusView.setText(text);
                // Empty or null text hides the status view instead of showing it blank.
                spark.statusView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            }
            case 15: {
                Spark spark = (Spark) target;
                // Progress is the time elapsed since the start value in arg. The tick reposts
                // every second until progress reaches the bar's max, then stops.
                spark.epgProgress.setProgress((int) ConfigUtils.elapsedSince((Long) arg));
                if (spark.epgProgress.getProgress() < spark.epgProgress.getMax()) {
                    FuncUtils.mainHandler.postDelayed(this, 1000);
                }
                break;
            }
            default: {
                ChannelFragment fragment = ((TabPageChangeListener) target).fragment;
                String tag = (String) arg;
                // Stops retrying once the fragment is no longer attached to an activity.
                if (fragment.getActivity() == null) {
                    return;
                }
                if (fragment.getActivity().getSupportFragmentManager().findFragmentByTag(tag) != null) {
                    fragment.showPage(tag);
                } else {
                    // If the fragment is not there yet, it tries again in 500 ms, with no limit on
                    // the number of attempts.
                    fragment.handler.postDelayed(this, 500);
                }
                break;
            }
        }
    }
}
