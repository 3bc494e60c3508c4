/*
 * A subclass with only a constructor, so create, listener and context all come from DialogBuilder.
 */
package app.dialog;

import android.content.Context;

/** The unlock dialog as the group lists open it: the same dialog as {@link DialogBuilder}. */
public final class UnlockDialog extends DialogBuilder {

    public UnlockDialog(Context context) {
        super(context);
    }
}
