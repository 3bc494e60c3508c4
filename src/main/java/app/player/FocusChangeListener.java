/*
 * Turns focus gains on a Spark screen's tab views into page switches, using the index given at
 * construction: 0 menu, 1 vod, 2 history, 3 user, 4 apps, 5 setting, any other value home. Every
 * branch logs the change, but only a focus gain does anything more. Tabs 0 to 2 call
 * Spark.initialize while the static initialized flag is false. When a config int is nonzero, they
 * pass focus to the user view instead of switching pages. Tabs 0 and 1 also consume the static
 * needsRefresh flag.
 */
package app.player;

import android.view.View;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;

import strings.StringDecoder;
import views.ViewUtil;

public final class FocusChangeListener implements View.OnFocusChangeListener {

	public final int index;
	public final Spark spark;
	
	public FocusChangeListener(Spark spark, int index) {
		this.index = index;
		this.spark = spark;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// index never changes, so each listener instance always behaves as the same tab.
		switch (index) {
			case 0:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + Spark.focusFlag);
				if (hasFocus) {
					if (!Spark.initialized) {
						Spark.initialize(spark);
					}
					if (Spark.needsRefresh) {
						// The flag is cleared before refreshing, so only the first of tabs 0 and 1
						// to gain focus handles a pending refresh.
						Spark.needsRefresh = false;
						// The selection is reset first, so the position read next is the new one,
						// and only that item is redrawn.
						spark.menuPage.resetSelection();
						int position = spark.menuPage.getSelectedPosition();
						spark.menuPage.adapter.notifyItemChanged(position);
					}
					// keepSelection and focusFlag are set on every focus gain before the config
					// check, so they hold even when focus goes to the user view.
					spark.menuPage.keepSelection = true;
					Spark.focusFlag = 100;
					spark.setFocusedTab(spark.menuView);
					// 配置值非零时只处理用户页的焦点，否则切换到对应页面
					if (ConfigUtils.getInt(-65535, PlayerConfig.TAG_MAIN).intValue() != 0) {
						if (spark.userView != null && spark.userView.isShown()) {
							ViewUtil.requestFocus(spark.userView);
						}
					} else {
						spark.viewPager.switchPage(0, false);
						spark.menuPage.showList();
						// A null content view counts as VISIBLE, so nothing changes; only an
						// existing but hidden content view is shown again.
						int visibility = spark.menuPage.contentView == null ? View.VISIBLE : spark.menuPage.contentView.getVisibility();
						if (visibility != View.VISIBLE) {
							if (spark.menuPage.contentView != null) {
								spark.menuPage.contentView.setVisibility(View.VISIBLE);
							}
						}
					}
				} 
				break;
			case 1:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					spark.setFocusedTab(spark.vodView);
					
					if (!Spark.initialized) {
						Spark.initialize(spark);
					}
					
					if (Spark.needsRefresh) {
						Spark.needsRefresh = false;
						// Only the list currently on screen is refreshed; the other list is left
						// untouched.
						if (spark.vodPage.showingFirstList) {
							spark.vodPage.firstList.refresh();
						} else {
							spark.vodPage.secondList.refresh();
						}
					}
					if (ConfigUtils.getInt(-65535, PlayerConfig.TAG_MAIN).intValue() != 0) {
						if (spark.userView != null && spark.userView.isShown()) {
							ViewUtil.requestFocus(spark.userView);
						}
					} else {
						spark.viewPager.switchPage(PlayerConfig.ERROR_UNKNOWN, false);
						int visibility = spark.vodPage.contentView == null ? View.VISIBLE : spark.vodPage.contentView.getVisibility();
						if (visibility != View.VISIBLE) {
							if (spark.vodPage.contentView != null) {
								spark.vodPage.contentView.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				break;
			case 2:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					if (!Spark.initialized) {
						Spark.initialize(spark);
					}
					
					spark.setFocusedTab(spark.historyView);
					if (ConfigUtils.getInt(-65535, PlayerConfig.TAG_MAIN).intValue() != 0) {
						if (spark.userView != null && spark.userView.isShown()) {
							ViewUtil.requestFocus(spark.userView);
						}
					} else {
						spark.viewPager.switchPage(PlayerConfig.ERROR_NETWORK, false);
						// In this mode history reloads on every focus gain, not only after a
						// refresh request.
						spark.historyPage.reload();
						int visibility = spark.historyPage.contentView == null ? View.VISIBLE : spark.historyPage.contentView.getVisibility();
						if (visibility != View.VISIBLE) {
							if (spark.historyPage.contentView != null) {
								spark.historyPage.contentView.setVisibility(View.VISIBLE);
							}
							if (spark.historyPage.secondaryView != null) {
								spark.historyPage.secondaryView.setVisibility(View.VISIBLE);
							}
							// This block runs only when the content view exists and is not
							// VISIBLE, and hintView has no null check, so it must exist whenever
							// that happens.
							spark.historyPage.hintView.setVisibility(View.GONE);
						}
					}
				}
				break;
			case 3:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					// Tabs 3 to 5 only mark their tab and switch page; they skip initialization,
					// refresh and the config check.
					spark.setFocusedTab(spark.userView);
					spark.viewPager.switchPage(PlayerConfig.ERROR_DECODE, false);
				}
				break;
			case 4:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					spark.setFocusedTab(spark.appsView);
					spark.viewPager.switchPage(PlayerConfig.ERROR_TIMEOUT, false);
				}
				break;
			case 5:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					spark.setFocusedTab(spark.settingView);
					spark.viewPager.switchPage(PlayerConfig.ERROR_CANCELLED, false);
				}
				break;
			default:
				Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + hasFocus);
				if (hasFocus) {
					// Any index outside 0 to 5 lands here and acts as the home tab.
					spark.setFocusedTab(spark.homeView);
					spark.viewPager.switchPage(PlayerConfig.ERROR_PLAYER, false);
					if (spark.homePage.contentView != null) {
						spark.homePage.contentView.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

}
