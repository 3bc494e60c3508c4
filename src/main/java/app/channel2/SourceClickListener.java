/*
 * Reacts to a click according to a type fixed at construction: type 0 hands the click to the
 * fragment's menu state, and every other type shows a no-source toast.
 */
package app.channel2;

import android.view.View;

import com.pptv.android.tv.R;

import app.widget.ToastHelper;

public final class SourceClickListener implements View.OnClickListener {
    public final int type;
    public final ChannelFragment fragment;

    public SourceClickListener(ChannelFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                fragment.menuState.handleClick();
                break;
            default:
                // No source available
                ToastHelper.makeText(fragment.getContext(), 0, fragment.getResources().getString(R.string.no_source)).show();
                break;
        }
    }
}
