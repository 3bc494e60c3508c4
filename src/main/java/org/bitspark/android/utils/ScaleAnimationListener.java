/*
 * Cleans up after a view's scale animation by storing false under the scale_animator_id tag when
 * it ends and resetting both scales to 1 when it is cancelled.
 */
package org.bitspark.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.pptv.android.tv.R;

/** Clears a view's "scale animation running" mark once its scale-up ends, or sets its size back if cancelled. */
public final class ScaleAnimationListener extends AnimatorListenerAdapter {
    public final View view;

    public ScaleAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTag(R.id.scale_animator_id, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // both resets its scale and clears the tag.
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }
}
