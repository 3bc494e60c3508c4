/*
 * Runs as a posted task. It ignores kind and arg. The static AppFlags.compactLayout picks which of
 * the instance's two lists gets the focus.
 */
package callbacks;

import app.channel2.AppFlags;
import views.ViewUtil;

/** Kind 2: once the VOD page finished loading, the list it was asked to focus gets the focus. */
public final class SelectionCallback implements Runnable {
    public final AppFlags flags;
    public final int kind;
    public final int arg;

    public SelectionCallback(AppFlags flags, int kind, int arg) {
        this.flags = flags;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        // compactList is focused in the compact layout, defaultList otherwise.
        ViewUtil.focus(AppFlags.compactLayout ? flags.compactList : flags.defaultList);
    }
}
