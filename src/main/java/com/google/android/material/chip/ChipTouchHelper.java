/*
 * Exposes a chip to accessibility services as two virtual views: id 0 is the chip body and id 1 is
 * its close icon. Touch lookup, the list of visible ids, node filling and click actions all use
 * the same id rule. The close icon's bounds come from the chip's drawable each time they are
 * needed.
 */
package com.google.android.material.chip;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.pptv.android.tv.R;

import java.util.List;

public final class ChipTouchHelper extends ExploreByTouchHelper {
    public final Chip chip;

    public ChipTouchHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        // A point inside the close icon's touch bounds maps to id 1. Any other point, or a chip
        // without a close icon, maps to id 0.
        return (this.chip.getCloseIcon() != null && closeIconTouchBounds().contains(x, y)) ? 1 : 0;
    }

    /**
     * With no close icon the rectangle stays empty, so contains() is false for every point.
     */
    private RectF closeIconTouchBounds() {
        RectF bounds = new RectF();
        if (this.chip.getCloseIcon() != null) {
            ((ChipDrawable) this.chip.getChipDrawable()).getCloseIconTouchBounds(bounds);
        }
        return bounds;
    }

    @Override
    public final void getVisibleVirtualViews(List list) {
        // The body is always listed. The icon is listed only when the chip has one and its
        // drawable shows it.
        list.add(0);
        if (this.chip.getCloseIcon() != null) {
            ChipDrawable drawable = (ChipDrawable) this.chip.getChipDrawable();
            if (drawable != null && drawable.isCloseIconVisible()) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        // Only clicks are handled. Other actions, or an id other than 0 or 1, return false.
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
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
        info.setCheckable(this.chip.isCheckable());
        info.setClickable(this.chip.isClickable());
        nodeInfoWrapper.setClassName(this.chip.getAccessibilityClassName());
        CharSequence text = this.chip.getText();
        // From Android M on, the text goes in the node's text. Older versions get it as the
        // content description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nodeInfoWrapper.setText(text);
        } else {
            nodeInfoWrapper.setContentDescription(text);
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.unwrap();
        if (virtualViewId == 1) {
            CharSequence closeIconContentDescription = this.chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                nodeInfoWrapper.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = this.chip.getText();
                // Empty or null chip text becomes "" in the formatted string. trim() then drops
                // the space the format would leave around it.
                CharSequence str = "";
                if (!TextUtils.isEmpty(text)) {
                    str = text;
                }
                nodeInfoWrapper.setContentDescription(this.chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, str).trim());
            }
            RectF bounds = closeIconTouchBounds();
            // The float touch bounds are truncated to whole pixels for the node.
            info.setBoundsInParent(new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
            nodeInfoWrapper.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            info.setEnabled(this.chip.isEnabled());
            return;
        }
        // Id 0 gets an empty description and empty bounds, because the host node set in
        // onPopulateNodeForHost already describes the chip body.
        nodeInfoWrapper.setContentDescription("");
        info.setBoundsInParent(new Rect());
    }

    @Override
    public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean checked) {
        // Only the close icon's focus change redraws the chip, so the icon's focused look follows
        // the keyboard.
        if (virtualViewId == 1) {
            chip.refreshDrawableState();
        }
    }
}
