// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding's runtime is not served as a plain jar).
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;
    public long dirtyFlags;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * Final here and only sets every dirty flag, whereas the library's ViewDataBinding leaves
     * invalidateAll abstract for each generated binding.
     */
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = -1L;
        }
    }

    public final void executePendingBindings() {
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
