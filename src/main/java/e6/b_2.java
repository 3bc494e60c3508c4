package e6;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.pptv.android.tv.R;

import java.util.List;

public final class b_2 extends ExploreByTouchHelper {
    public final Chip q;

    public b_2(Chip chip, Chip view) {
        super(view);
        this.q = chip;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        return (this.q.getCloseIcon() != null && closeIconTouchBounds().contains(x, y)) ? 1 : 0;
    }

    private RectF closeIconTouchBounds() {
        RectF bounds = new RectF();
        if (this.q.getCloseIcon() != null) {
            ((ChipDrawable) this.q.getChipDrawable()).getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }

    @Override
    public final void getVisibleVirtualViews(List list) {
        list.add(0);
        if (this.q.getCloseIcon() != null) {
            ChipDrawable drawable = (ChipDrawable) this.q.getChipDrawable();
            if (drawable != null && drawable.isCloseIconVisible()) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        if (action == 16) {
            Chip chip = this.q;
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                handled = chip.performCloseIconClick();
            }
        }
        return handled;
    }

    @Override
    public final void onPopulateNodeForHost(AccessibilityNodeInfoCompat nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.unwrap();
        info.setCheckable(this.q.isCheckable());
        info.setClickable(this.q.isClickable());
        nodeInfoWrapper.setClassName(this.q.getAccessibilityClassName());
        CharSequence text = this.q.getText();
        if (Build.VERSION.SDK_INT >= 23) {
            nodeInfoWrapper.setText(text);
        } else {
            nodeInfoWrapper.setContentDescription(text);
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.unwrap();
        if (virtualViewId == 1) {
            CharSequence closeIconContentDescription = this.q.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                nodeInfoWrapper.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = this.q.getText();
                Context context = this.q.getContext();
                int resId = R.string.mtrl_chip_close_icon_content_description;
                boolean isEmpty = TextUtils.isEmpty(text);
                CharSequence str = "";
                if (!isEmpty) {
                    str = text;
                }
                nodeInfoWrapper.setContentDescription(context.getString(resId, new Object[]{str}).trim());
            }
            RectF bounds = closeIconTouchBounds();
            info.setBoundsInParent(new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            nodeInfoWrapper.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            info.setEnabled(this.q.isEnabled());
            return;
        }
        nodeInfoWrapper.setContentDescription("");
        info.setBoundsInParent(new Rect());
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean checked) {
        if (virtualViewId == 1) {
            Chip chip = this.q;
            chip.refreshDrawableState();
        }
    }
}
