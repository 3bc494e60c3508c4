/*
 * Refreshes only the next-programme labels when the observed guide data changes. The entry is read
 * from the shared menu state on the player screen, not from the observed value. When that state
 * holds no next entry, the labels are cleared.
 */
package app.player;

import androidx.lifecycle.Observer;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;

public final class NextEpgObserver implements Observer {

    public final Spark spark;

    public NextEpgObserver(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onChanged(Object o) {
        EpgBeans.EpgBean epgBeanData = (EpgBeans.EpgBean) o;
        // The start and end times are each formatted and joined the same way as in the
        // current-programme observer, so both rows share one layout.
        final EpgBeans.EpgBean epgBeanNext = (EpgBeans.EpgBean) spark.menuState.nextEpg.getValue();
        if (epgBeanNext != null) {
            String epgName = epgBeanNext.getName();
            String epgTime = ListHelper.concat(ConfigUtils.formatTime(epgBeanNext.getTime()), StringDecoder.decode("", "") + ConfigUtils.formatTime(epgBeanNext.getEndTime()));
            spark.nextEpgName.setText(epgName);
            spark.nextEpgTime.setText(epgTime);
        } else {
            spark.clearNextEpg();
        }
    }
}
