/*
 * Holds the live settings title and the list of settings. layoutId keeps the layout resource those
 * views are found in.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.pptv.android.tv.R;

public class ViewLiveSettingMainBinding extends ViewDataBinding {
    public static final int layoutId = R.layout.view_live_setting_main;
    public final TextView titleView;
    public final VerticalGridView settingsList;

    public ViewLiveSettingMainBinding(View root) {
        super(root);
        this.titleView = root.findViewById(R.id.title_view);
        this.settingsList = root.findViewById(R.id.settings_list);
    }
}
