/*
 * Keeps the tabs in step with the view pager. When a page is selected, the listener looks up its
 * MenuTab in PlayerConfig.labelMap, gives focus to that tab's view and checks the matching radio
 * button. It then refreshes the tab bar and records whether the menu tab is current. Scroll
 * callbacks are ignored.
 */
package app.player;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.utils.MenuUtils;

import strings.StringDecoder;
import pager.PageChangeListener;
import views.ViewUtil;

public final class MenuPageListener implements PageChangeListener {

	public final Spark spark;

	public MenuPageListener(Spark spark) {
		this.spark = spark;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {

	}

	/**
	 *    本方法将根据用户当前选中的PAGER页，改变相关状态值。
	 */
	@Override
	public void onPageSelected(int position) {
		Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + PlayerConfig.labelMap.get(position));
		// The position must have an entry in labelMap, since switching on a null enum value throws
		// NullPointerException.
		MenuTab tab = PlayerConfig.labelMap.get(position);
		
		if (MenuUtils.config.enabled) {
			// The page helper is told about the change before focus moves, and only when menu
			// config is enabled.
			spark.pageHelper.onPageChanged();
		}
		
		switch (tab) {
			case TAB_HOME:
				ViewUtil.requestFocus(spark.homeView);
				spark.tabGroup.check(R.id.rb_home);
				break;
			case TAB_MENU:
				spark.menuView.requestFocus();
				spark.tabGroup.check(R.id.rb_menu);
				break;
			case TAB_VOD:
				spark.vodView.requestFocus();
				spark.tabGroup.check(R.id.rb_vod);
				break;
			case TAB_HISTORY:
				spark.historyView.requestFocus();
				spark.tabGroup.check(R.id.rb_history);
				break;
			case TAB_USER:
				// The user view takes focus only when it exists and is shown, but its radio button
				// is checked either way.
				if (spark.userView != null && spark.userView.isShown()) {
					ViewUtil.requestFocus(spark.userView);
				}
				spark.tabGroup.check(R.id.rb_user);
				break;
			case TAB_APPS:
				spark.appsView.requestFocus();
				spark.tabGroup.check(R.id.rb_apps);
				break;
			case TAB_SETTING:
				spark.settingView.requestFocus();
				spark.tabGroup.check(R.id.rb_setting);
				break;
			default:
				// Any other tab returns early, leaving the tab bar and menuSelected unchanged.
				return;
		}
		
		spark.tabBar.refresh();
		
		if (tab == MenuTab.TAB_MENU) {
			spark.menuSelected = true;
		} else {
			spark.menuSelected = false;
		}
		 
	}

}
