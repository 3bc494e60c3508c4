/*
 * Plays the source picked from a season page's list. If the menu state forbids playing, a toast
 * advises deleting outdated programs instead.
 */
package app.channel2;

import android.view.View;

import androidx.annotation.NonNull;

import com.pptv.android.tv.R;

import app.adapter.OnItemClickListener;
import app.adapter.SpeedSampler;
import app.menu.MenuState;
import app.widget.ToastHelper;

import org.bitspark.android.beans.ChannelBean;

public final class SourceSelectListener implements OnItemClickListener {
    public final ChannelBean channel;
    public final ChannelFragment fragment;
    public final SpeedSampler pageData;

    public SourceSelectListener(ChannelFragment fragment, SpeedSampler pageData, ChannelBean channel) {
        this.fragment = fragment;
        this.pageData = pageData;
        this.channel = channel;
    }

    @Override
    public void onItemClick(int position, @NonNull View view) {
        MenuState menuState = fragment.menuState;
        if (!menuState.canPlay) {
            // Advise deleting outdated programs first
            ToastHelper.makeText(fragment.getContext(), 0, fragment.getResources().getString(R.string.advise_delete_outdated_programs)).show();
        } else {
            // Play the selected source of this page
            menuState.currentSource = (ChannelBean.SourcesBean) pageData.items.get(position);
            // The position indexes this page's own items, so the same list goes to playSource.
            // Those items must be SourcesBean, or the cast above throws.
            menuState.playSource(position, channel, pageData.items);
        }
    }
}
