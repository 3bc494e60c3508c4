package databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.pptv.android.tv.R;

public class LayoutLiveSettingContainerBinding extends androidx.databinding.ViewDataBinding {
    public final FrameLayout container;

    public LayoutLiveSettingContainerBinding(View root) {
        super(root);
        this.container = (FrameLayout) root.findViewById(R.id.container);
    }
}
