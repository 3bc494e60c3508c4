/*
 * Runnable whose mode picks one of three jobs on a Spark player screen: 0 hides the overlay, 1
 * resets the pager's horizontal translation, and any other value runs a progress loop. The loop
 * reposts itself on Spark's shared handler every second. Each pass copies position, duration and
 * buffering from the player into texts and progress bars, and shows a next-video tip near the end.
 * It also derives a download rate from the playTimeInfo byte counter.
 */
package app.player;

import android.view.View;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;

public final class SparkTask implements Runnable {

	public final int mode;
	public final Spark spark;
	
	public SparkTask(Spark spark, int mode) {
		super();
		this.mode = mode;
		this.spark = spark;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0:
				spark.overlayView.setVisibility(View.GONE);
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				break;
			case 1:
				spark.viewPager.setTranslationX(0);
				break;
			default:
				// 显示播放时间
				if (!spark.isProgressPaused()) {
					spark.currentPosition = spark.player.getCurrentPosition();
					spark.duration = (int) spark.player.getDuration();
	 				// 计算出当前缓冲百分比
					int percent = spark.player.getBufferedPercentage();
					// 计算出当前视频播放进度百分比
					if (spark.duration > 0 && spark.duration > spark.currentPosition) {
						// For example, 90000 ms into a 3600000 ms video gives 90000 * 100 /
						// 3600000 = 2 percent.
						int position = (int) (spark.currentPosition * 100 / spark.duration);
						spark.durationText.setText(ConfigUtils.formatTime(spark.duration / 1000));
						// While a seek is active, the position text and both bars are not
						// overwritten by the player position, but the buffer bar still updates.
						if (!spark.seekState.isPlaybackActive()) {
							spark.positionText.setText(ConfigUtils.formatTime(spark.currentPosition / 1000));
							spark.progressBar.setProgress(position);
							spark.compactProgressBar.setProgress(position);
						}
						spark.progressBar.setSecondaryProgress(percent);
						
						// 如果视频剩余播放时间不足20秒，就显示下一个视频的提示
						
						// 首先，要获取下一个视频的名称
						String nextVideoName = Spark.getNextVideoName(spark.currentItem);
						int duration = spark.duration;
						// The tip needs a video longer than 20 s and a position past 20 s with
						// under 20 s left. For a 600000 ms video it appears from 580001 ms on.
						if (duration > 20 * 1000 && spark.currentPosition > 20 * 1000) {
							if (duration - spark.currentPosition < 20 * 1000) {
								if (nextVideoName != null) {
									String tips = spark.getString(R.string.video_playback_auto_start_next);
									String finalTips = String.format(StringDecoder.decode("", ""), tips, nextVideoName);
									spark.nextTipText.setText(finalTips);
									// showPanel is called only while the tip view is hidden, so it
									// is not repeated each second, though the text is still reset
									// every pass.
									if (!spark.nextTipView.isShown()) {
										spark.showPanel(95);
									}
								}
							}
						}
					} 
				}
				// 之后，开始计算实时播放码流
				PlayTimeInfo info = spark.playTimeInfo;
				if (info != null) {
					// 两次检查之间累计值的差即为这段时间内下载的数据量
					// 那么，这个差值与经过时间的比值，即为下载码流。
					long thisTime = System.currentTimeMillis();
					long elapsed = thisTime - info.lastCheckTime;
					int rate = -1;
					// If less than a second has passed, rate stays -1, nothing is shown, and the
					// old baseline is kept. At 1250 ms and 250000 bytes, rate is 250000 * 1000 /
					// 1250 = 200000 bytes per second.
					if (elapsed >= 1000) {
						long bytes = info.total - info.lastTotal;
						// 为2次检查之间的差值赋值
						info.lastTotal = info.total;
						// 为上次检查就行赋值
						info.lastCheckTime = thisTime;
						// 计算码率
						rate = (int) (bytes * 1000 / elapsed);
					}
			        
			        if (rate >= 0) {
			        	if (spark.videoType == Constants.VIDEO_TYPE.STATIC) {
			        		spark.showRate(ConfigUtils.formatRate(rate));
			        	}
			        }
				}
				
				// The task is reposted even when progress is paused or playTimeInfo is null, so
				// the loop keeps running every second until it is removed from the handler.
				Spark.handler.postDelayed(this, 1000);
				break;
		}

	}

}
