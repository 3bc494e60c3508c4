/*
 * A media3 TransferListener that keeps a running byte count. Only onBytesTransferred does any
 * work, and only for network transfers, so local reads are not counted.
 */
package app.player;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/** Counts the bytes the player downloads, so that SparkTask can work out the rate. */
public final class PlayTimeInfo implements TransferListener {
    /**
     * Written from the transfer callbacks and read elsewhere; volatile makes each new value
     * visible to other threads.
     */
    public volatile long total;
    /**
     * Only total changes in this class. lastTotal starts at 0 and lastCheckTime at the moment of
     * construction.
     */
    public long lastTotal;
    public long lastCheckTime = System.currentTimeMillis();

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            total += bytesTransferred;
        }
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
