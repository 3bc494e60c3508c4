// Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding's runtime is not served as a plain jar):
// inflate returns the binding class written in databinding.* for the layout (the mapper the binding compiler would generate).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pptv.android.tv.R;

import databinding.ContainerPageBinding;
import databinding.DisplayItemBinding;
import databinding.ItemBrandRectangleBindingImpl;
import databinding.LayoutLiveSettingContainerBinding;
import databinding.MenuItemBinding;
import databinding.OptionsPageBinding;
import databinding.SettingItemBinding;
import databinding.SettingsPageBinding;
import databinding.SourceItemBinding;
import databinding.SubtitleItemBinding;
import databinding.ViewLiveSettingMainBinding;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return (T) bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view, layoutId);
    }

    private static ViewDataBinding bind(View root, int layoutId) {
        if (layoutId == R.layout.layout_live_setting_container) {
            return new LayoutLiveSettingContainerBinding(root);
        } else if (layoutId == R.layout.view_live_setting_main) {
            return new ViewLiveSettingMainBinding(root);
        } else if (layoutId == R.layout.container_page) {
            return new ContainerPageBinding(root);
        } else if (layoutId == R.layout.options_page) {
            return new OptionsPageBinding(root);
        } else if (layoutId == R.layout.settings_page) {
            return new SettingsPageBinding(root);
        } else if (layoutId == R.layout.setting_item) {
            return new SettingItemBinding(root);
        } else if (layoutId == R.layout.source_item) {
            return new SourceItemBinding(root);
        } else if (layoutId == R.layout.subtitle_item) {
            return new SubtitleItemBinding(root);
        } else if (layoutId == R.layout.display_item) {
            return new DisplayItemBinding(root);
        } else if (layoutId == R.layout.menu_item) {
            return new MenuItemBinding(root);
        } else if (layoutId == R.layout.item_brand_rectangle) {
            return new ItemBrandRectangleBindingImpl(root);
        }
        // A layout not listed here throws, whereas the library's DataBindingUtil asks its
        // generated mapper, which gives null for a layout it has no binding for.
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
