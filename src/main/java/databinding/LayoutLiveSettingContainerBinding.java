package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.pptv.android.tv.R;

public class LayoutLiveSettingContainerBinding extends ViewDataBinding {
    public final FrameLayout container;

    /**
     * Holds the one FrameLayout that live settings content is placed into.
     */
    public LayoutLiveSettingContainerBinding(View root) {
        super(root);
        this.container = root.findViewById(R.id.container);
    }
}
