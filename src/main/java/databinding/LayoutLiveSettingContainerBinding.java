package databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.pptv.android.tv.R;

public class LayoutLiveSettingContainerBinding extends w0.e_2 {
    public final FrameLayout container;

    public LayoutLiveSettingContainerBinding(View root) {
        super(root);
        this.container = (FrameLayout) root.findViewById(R.id.container);
    }
}
