/*
 * Shows the current and next programme guide entries and drives the progress bar of the current
 * programme. Each change reads both entries from the shared menu state on the player screen and
 * fills the name and time labels. It sizes the progress bar from the live entry's start and end
 * times. It then replaces the ticker posted on the main handler with one started from that entry's
 * start time.
 */
package app.player;

import androidx.lifecycle.Observer;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;
import app.task.ProgressTicker;
import util.FuncUtils;

public final class EpgProgressObserver implements Observer {

    public final Spark spark;

    public EpgProgressObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onChanged(Object o) {
        EpgBeans.EpgBean epgBeanData = (EpgBeans.EpgBean) o;
        final EpgBeans.EpgBean epgBeanLive = (EpgBeans.EpgBean) spark.menuState.currentEpg.getValue();
        final EpgBeans.EpgBean epgBeanNext = (EpgBeans.EpgBean) spark.menuState.nextEpg.getValue();
        if (epgBeanLive != null) {
            String epgName = epgBeanLive.getName();
            String epgTime = ListHelper.concat(ConfigUtils.formatTime(epgBeanLive.getTime()), StringDecoder.decode("", "") + ConfigUtils.formatTime(epgBeanLive.getEndTime()));
            spark.currentEpgName.setText(epgName);
            spark.currentEpgTime.setText(epgTime);
            // The bar maximum is the programme length, so start 1000 and end 4600 give a maximum
            // of 3600. The progress is the time elapsed since the start, in the same units, so the
            // bar fills as the programme runs.
            long time = epgBeanLive.getEndTime() - epgBeanLive.getTime();
            spark.epgProgress.setMax((int) time);
            spark.epgProgress.setProgress((int) ConfigUtils.elapsedSince(epgBeanLive.getTime()));
            Long startTime = epgBeanLive.getTime();
            // The earlier ticker is removed before the new one is posted, so a ticker built for
            // the previous programme stops being run from the handler queue.
            if (spark.progressTicker != null) {
                FuncUtils.mainHandler.removeCallbacks(spark.progressTicker);
            }
            spark.progressTicker = new ProgressTicker(spark, 15, startTime);
            FuncUtils.mainHandler.post(spark.progressTicker);
            // Next-programme labels are filled only while a current programme exists; with no
            // current entry, clearEpg resets the display instead.
            if (epgBeanNext != null) {
                spark.nextEpgName.setText(epgBeanNext.getName());
                spark.nextEpgTime.setText(ListHelper.concat(ConfigUtils.formatTime(epgBeanNext.getTime()), StringDecoder.decode("", "") + ConfigUtils.formatTime(epgBeanNext.getEndTime())));
            } else {
                spark.clearNextEpg();
            }
        } else {
            spark.clearEpg();
        }
    }
}
