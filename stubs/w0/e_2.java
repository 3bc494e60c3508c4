// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding, not served as a plain jar):
// e is the root view, H() = invalidateAll, S() = executePendingBindings.
package w0;

import android.view.View;

public abstract class e_2 {
    public final View e;
    public long dirtyFlags;

    protected e_2(View root) {
        this.e = root;
    }

    public final void H() {
        synchronized (this) {
            this.dirtyFlags = -1L;
        }
    }

    public final void S() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if (flags != 0L) {
            executeBindings(flags);
        }
    }

    // sets the layout's variables into its views; a layout without variables has nothing to set
    protected void executeBindings(long flags) {
    }
}
