/*
 * Receives a downloaded file for an EpgCache owner and starts an EpgCacheTask thread on it,
 * passing the owner and the file. A failed download only logs and sends empty message 30 to
 * Spark.handler.
 */
package app.channel;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import java.io.File;

import strings.StringDecoder;
import org.bitspark.android.Spark;

public final class FileDownloadCallback extends FileCallback {
    public final EpgCache owner;

    public FileDownloadCallback(EpgCache owner, String path, String fileName) {
        super(path, fileName);
        this.owner = owner;
    }

    @Override
    public final void onError(Response<File> response) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        Spark.handler.sendEmptyMessage(30);
    }

    @Override
    public final void onSuccess(Response<File> response) {
        // Hands the downloaded file to a separate thread.
        new EpgCacheTask(this.owner, response.body()).start();
    }
}
