// Stand-in for the cast framework's load request (a receiver device is not available here): the media, whether
// to start at once, the start position (ms) and the rate. Queues, tracks and credentials are not used by the stand-in.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadRequestData {
    public final MediaInfo mediaInfo;
    public final Boolean autoplay;
    public final long currentTime;
    public final double playbackRate;

    /**
     * customData and requestId are dropped too, though the cast SDK keeps them.
     */
    public MediaLoadRequestData(MediaInfo mediaInfo, Object queueData, Boolean autoplay, long currentTime,
                                double playbackRate, long[] activeTrackIds, JSONObject customData, String credentials,
                                String credentialsType, String atvCredentials, String atvCredentialsType, long requestId) {
        this.mediaInfo = mediaInfo;
        this.autoplay = autoplay;
        this.currentTime = currentTime;
        this.playbackRate = playbackRate;
    }
}
