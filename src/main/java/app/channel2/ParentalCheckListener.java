/*
 * On the dialog's OK, sets the app-wide Spark.parentalUnlocked flag, then plays the channel fixed
 * at construction through LiveChannelFragment.playSource. Which button was pressed is not checked.
 */
package app.channel2;

import android.content.DialogInterface;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/** OK in the unlock dialog of a level-18 channel: unlock and play it. */
public final class ParentalCheckListener implements DialogInterface.OnClickListener {
    public final LiveChannelFragment fragment;
    public final ChannelBean channel;

    public ParentalCheckListener(LiveChannelFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Spark.parentalUnlocked = true;
        this.fragment.playSource(this.channel);
    }
}
