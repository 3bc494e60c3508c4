/*
 * Handles a dialog button press for the Spark activity, with the behaviour fixed by the mode given
 * at construction; which button was pressed is ignored. Mode 0 tries to start an activity from a
 * decoded intent action, then dismisses the dialog and finishes Spark. Any other mode calls
 * Spark.cancelExit, resumes playback and dismisses the dialog.
 */
package app.player;

import android.content.DialogInterface;
import android.content.Intent;

import strings.StringDecoder;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Spark spark;

    public DialogButtonListener(Spark spark, int mode) {
        this.mode = mode;
        this.spark = spark;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Spark spark = this.spark;
        switch (this.mode) {
            case 0:
                try {
                    // A failure to start the activity is only logged, so the dialog still closes
                    // and Spark still finishes.
                    spark.startActivity(new Intent(StringDecoder.decode("", "")));
                } catch (Exception e) {
                    String tag = StringDecoder.decode("", "");
                    String text = e.toString();
                    boolean logEnabled = ConfigUtils.logEnabled;
                    Log.i(tag, text);
                }
                dialogInterface.dismiss();
                spark.finish();
                return;
            default:
                Spark.cancelExit(spark);
                spark.resumePlayback(true);
                dialogInterface.dismiss();
                return;
        }
    }
}
