/*
 * Passes the box's text to the live page's filter after every edit; the before-change and
 * during-change callbacks do nothing.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.channel2.LiveChannelFragment;

/** The project's merged text watcher. Kind 3: the live page's search box filters the channels by its text. */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The whole current text is sent each time, not the changed range, so a deletion filters
        // again and an empty box filters with an empty string.
        LiveChannelFragment.filterChannels((LiveChannelFragment) this.target, text.toString());
    }
}
