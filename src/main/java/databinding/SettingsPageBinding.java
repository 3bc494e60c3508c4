/*
 * Holds a settings page title and its leanback item list, found by id.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.pptv.android.tv.R;

public class SettingsPageBinding extends ViewDataBinding {
    public final TextView titleView;
    public final VerticalGridView itemList;

    public SettingsPageBinding(View root) {
        super(root);
        this.titleView = root.findViewById(R.id.title_view);
        this.itemList = root.findViewById(R.id.item_list);
    }
}
