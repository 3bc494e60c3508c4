// Stand-in for the cast framework's media description (a receiver device is not available here): what the
// receiver is asked to play. Tracks, styles, ads and entities are not played by the stand-in.
package com.google.android.gms.cast;

import java.util.List;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    public final String contentUrl;
    public final int streamType;
    public final String contentType;
    public final MediaMetadata metadata;
    public final long streamDuration;
    public final long startAbsoluteTime;

    /**
     * The custom data and HLS segment formats are dropped too, unlike the cast library's
     * MediaInfo, which keeps them for its getters.
     */
    public MediaInfo(String contentUrl, int streamType, String contentType, MediaMetadata metadata, long streamDuration,
                     List<?> mediaTracks, Object textTrackStyle, String customDataJson, List<?> adBreaks,
                     List<?> adBreakClips, String entity, Object vmapAdsRequest, long startAbsoluteTime,
                     String atvEntity, String entityUrl, String hlsSegmentFormat, String hlsVideoSegmentFormat) {
        this.contentUrl = contentUrl;
        this.streamType = streamType;
        this.contentType = contentType;
        this.metadata = metadata;
        this.streamDuration = streamDuration;
        this.startAbsoluteTime = startAbsoluteTime;
    }
}
