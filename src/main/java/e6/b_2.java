package e6;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.pptv.android.tv.R;

import java.util.ArrayList;

public final class b_2 extends v0.b_2 {
    public final Chip q;

    public b_2(Chip chip, Chip view) {
        super(view);
        this.q = chip;
    }

    @Override
    public final int n(float x, float y) {
        return (this.q.d() && Chip.a(this.q).contains(x, y)) ? 1 : 0;
    }

    @Override
    public final void o(ArrayList list) {
        list.add(0);
        if (this.q.d()) {
            d drawable = this.q.e;
            if (drawable != null && drawable.K && this.q.h != null) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean s(int virtualViewId, int action, Bundle arguments) {
        boolean handled = false;
        if (action == 16) {
            Chip chip = this.q;
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                chip.playSoundEffect(0);
                View.OnClickListener onClickListener = this.q.h;
                if (onClickListener != null) {
                    onClickListener.onClick(this.q);
                    handled = true;
                }
                Chip host = this.q;
                if (host.t) {
                    host.s.x(1, 1);
                }
            }
        }
        return handled;
    }

    @Override
    public final void t(o0.h_2 nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.a;
        info.setCheckable(this.q.e());
        info.setClickable(this.q.isClickable());
        nodeInfoWrapper.i(this.q.getAccessibilityClassName());
        CharSequence text = this.q.getText();
        if (Build.VERSION.SDK_INT >= 23) {
            nodeInfoWrapper.o(text);
        } else {
            nodeInfoWrapper.l(text);
        }
    }

    @Override
    public final void u(int virtualViewId, o0.h_2 nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.a;
        if (virtualViewId == 1) {
            CharSequence closeIconContentDescription = this.q.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                nodeInfoWrapper.l(closeIconContentDescription);
            } else {
                CharSequence text = this.q.getText();
                Context context = this.q.getContext();
                int resId = R.string.mtrl_chip_close_icon_content_description;
                boolean isEmpty = TextUtils.isEmpty(text);
                CharSequence str = "";
                if (!isEmpty) {
                    str = text;
                }
                nodeInfoWrapper.l(context.getString(resId, new Object[]{str}).trim());
            }
            info.setBoundsInParent(Chip.b(this.q));
            nodeInfoWrapper.b(o0.c_2.g);
            info.setEnabled(this.q.isEnabled());
            return;
        }
        nodeInfoWrapper.l("");
        info.setBoundsInParent(Chip.x);
    }

    @Override
    public final void v(int virtualViewId, boolean checked) {
        if (virtualViewId == 1) {
            Chip chip = this.q;
            chip.n = checked;
            chip.refreshDrawableState();
        }
    }
}
