/*
 * Runs when playback is handed to a cast device: it first pauses local playback, then builds a
 * media load request from the cast state in the PrefStore singleton and posts it to the current
 * cast session. PrefStore is the shared state here, holding the connection flag, the cached
 * session manager and session, and the URL, title, subtitle, duration and position to send. For
 * live video the title, subtitle, duration and position are rewritten from the current channel
 * before the request is built. run must execute on the main thread, because the main-thread check
 * throws otherwise.
 */
package app.player;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionRequest;
import com.google.android.gms.common.internal.Preconditions;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import app.store.ChannelStore;
import org.bitspark.android.Constants;
import org.bitspark.android.utils.PrefStore;
import strings.StringDecoder;

public final class CastLoadRunnable implements Runnable
{
    public final SparkEventHandler host;

    /**
     * Constructor.
     *
     * @param h the host
     */
    public CastLoadRunnable(SparkEventHandler h)
    {
        host = h;
    }

    @Override
    public final void run()
    {
        // When the player should pause directly it is paused outright; otherwise a playing player
        // is stopped through the play button's click path and a stopped one is paused.
        if (host.spark.shouldPauseDirectly()) {
			host.spark.player.pause();
        } else {
            if (host.spark.player.isPlaying()) {
                host.spark.playButton.performClick();
            } else {
                host.spark.player.pause();
            }
        }
        PrefStore cast = PrefStore.getInstance();
        // The assignments inside the condition cache the session manager and session in PrefStore,
        // and short-circuiting means each lookup only happens while the cached value is null. If
        // any link is null, or there is no URL, nothing is sent.
        if (cast.connected && (cast.sessionManager != null || (cast.sessionManager = cast.provider.getCastContext().getSessionManager()) != null) && (cast.session != null || (cast.session = cast.sessionManager.getCurrentCastSession()) != null) && !TextUtils.isEmpty(cast.url)) {
            // For live video, the channel name becomes the title and the info text the subtitle,
            // and duration and position are zeroed so the receiver starts at 0 with a valid
            // duration.
            if (host.spark.videoType == Constants.VIDEO_TYPE.BSLIVE) {
                String channelName = ChannelStore.getInstance().currentChannel.getName().getInit().toString();
                String programTitle = host.spark.infoText.getText().toString();
				host.spark.onCastStart();
                PrefStore info = PrefStore.getInstance();
                info.title = channelName;
                info.subtitle = programTitle;
				PrefStore.getInstance().duration = 0;
                PrefStore.getInstance().position = 0;
            }
            PrefStore state = PrefStore.getInstance();
            if (state.connected) {
                String subtitle = state.subtitle;
                String title = state.title;

                MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                // Null title or subtitle fields are left out of the metadata instead of being
                // stored as null.
                if (subtitle != null) {
                    metadata.putString(StringDecoder.decode("", ""), subtitle);
                }
                if (title != null) {
                    metadata.putString(StringDecoder.decode("", ""), title);
                }

                String contentUrl = state.url;

                // When the URL contains a fixed marker, its host is replaced with this device's
                // LAN address, and the URL's own port is kept after a fixed separator.
                if(contentUrl.contains( StringDecoder.decode( "", "") ))
                {
                    // first non-loopback IPv4 address of this device
                    String ip = null;
                    try {
                        search:
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(':')==-1) {
                                    ip = inetAddress.getHostAddress();
                                    // The labelled break leaves both loops at the first match; if
                                    // nothing matches, ip stays null.
                                    break search;
                                }
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }

                    Uri uri = Uri.parse( state.url );
                    contentUrl = uri.buildUpon()
                            .encodedAuthority(ListHelper.newBuilder(ip).append( StringDecoder.decode( "", "") ).append(uri.getPort()).toString())
                            .build()
                            .toString();
                }

                StringDecoder.decode( "", "");
                long duration = state.duration;
                // Only non-negative durations or exactly -1 are accepted; for example, -5 throws
                // here before any request is built.
                if (duration < 0 && duration != -1) {
                    throw new IllegalArgumentException("Invalid stream duration");
                }
                MediaInfo mediaInfo = new MediaInfo(
                        contentUrl, // contentUrl
                        MediaInfo.STREAM_TYPE_BUFFERED, // stream type
                        StringDecoder.decode( "", "") , // contentType
                        metadata, // mediaMetadata
                        duration, // streamDurationMs
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        -1,
                        null,
                        null,
                        null,
                        null
                );
                CastSession session = state.session;
                // Asks the receiver to start playing at once from state.position at normal speed.
                MediaLoadRequestData mediaLoadRequestData = new MediaLoadRequestData(
                        mediaInfo, // mediaInfo
                        null,
                        Boolean.valueOf(true), // autoplay
                        state.position, // start position
                        1.0, // playbackRate
                        null,
                        null,
                        StringDecoder.decode( "", ""),
                        null,
                        StringDecoder.decode( "", ""),
                        null,
                        0
                );

                Preconditions.checkMainThread("Must be called from the main thread.");
                // The request is posted only while the session is still connected; otherwise the
                // not-connected report is made and nothing is loaded.
                if (session.isConnected()) {
                    CastSession.post(new SessionRequest(session, mediaLoadRequestData, 1));
                    return;
                }
                CastSession.reportNotConnected();
            }
        }
    }
}
