/*
 * Runnable that sets a Spark overlay view's alpha, makes the view visible and logs the result.
 */
package app.player;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;

import strings.StringDecoder;

public final class AlphaShowTask implements Runnable {

	public final Spark spark;
	public final float alpha;
	
	public AlphaShowTask(Spark spark, float alpha) {
		this.spark = spark;
		this.alpha = alpha;
	}
	
	@Override
	public void run() {
		spark.overlayView.setAlpha(alpha);
	    spark.overlayView.setVisibility(View.VISIBLE);
		// isShown is read after the visibility change, so it also reflects whether the overlay's
		// ancestor views are visible.
		Log.i(StringDecoder.decode("", ""), 
				StringDecoder.decode("", "") + alpha
    			+ StringDecoder.decode("", "") + spark.overlayView.isShown());
	}

}
