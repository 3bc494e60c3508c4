/*
 * Starts playback of a channel's first source when its view is clicked. If the menu state forbids
 * playing, a toast advises deleting outdated programs. Otherwise the source is marked current and
 * a play request is flagged. A message with code 80 then goes to the app's main handler, carrying
 * the address, the channel and source details, the play mode and the video type.
 */
package app.channel2;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pptv.android.tv.R;

import app.menu.MenuState;
import strings.StringDecoder;
import app.widget.ToastHelper;

import org.bitspark.android.Constants.VIDEO_TYPE;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

public final class PlaySourceClickListener implements View.OnClickListener {
    public final ChannelBean channel;
    public final ChannelFragment fragment;

    public PlaySourceClickListener(ChannelFragment fragment, ChannelBean channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        MenuState menuState = fragment.menuState;
        if (!menuState.canPlay) {
            // Advise deleting outdated programs first
            ToastHelper.makeText(fragment.getContext(), 0, fragment.getResources().getString(R.string.advise_delete_outdated_programs)).show();
        } else {
            // Assumes the channel has at least one source; get(0) throws on an empty list.
            menuState.currentSource = channel.getSources().get(0);
            menuState.playRequested = true;

            // Play the first source of the channel
            Message newMessage = new Message();
            newMessage.what = 80;

            ChannelBean.SourcesBean source = channel.getSources().get(0);
            String address = source.getAddress();
            // An empty address sends nothing, although currentSource and playRequested have
            // already been set above.
            if (!TextUtils.isEmpty(address)) {
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode("", ""), address);
                bundle.putInt(StringDecoder.decode("", ""), channel.getChid());
                bundle.putInt(StringDecoder.decode("", ""), channel.getLevel());
                bundle.putString(StringDecoder.decode("", ""), channel.getName().getInit());
                bundle.putString(StringDecoder.decode("", ""), String.valueOf(source.getId()));
                bundle.putString(StringDecoder.decode("", ""), source.getSubTitle());
                // The play mode travels as its enum constant name.
                bundle.putString(StringDecoder.decode("", ""), menuState.playMode.name());
                // The video type is BSVOD when the address starts with either of the two prefixes,
                // and STATIC otherwise.
                bundle.putString(StringDecoder.decode("", ""), address.startsWith(StringDecoder.decode("", ""))
                        || address.startsWith(StringDecoder.decode("", "")) ? VIDEO_TYPE.BSVOD.name() : VIDEO_TYPE.STATIC.name());

                newMessage.setData(bundle);
                Spark.mainHandler.sendMessage(newMessage);
            }
        }
    }
}
