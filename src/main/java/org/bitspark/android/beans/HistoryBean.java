/*
 * A Serializable record with public fields, so the history list can go into the cache. type reuses
 * the app's VIDEO_TYPE enum, and lastPosition is where playback resumes.
 */
package org.bitspark.android.beans;

import java.io.Serializable;

import org.bitspark.android.Constants;

/** One entry of the watch history: what played (chid, subId), where it stopped (ms) and when (epoch ms). */
public class HistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int chid;
    public String subId;
    public String name;
    public String subTitle;
    public String address;
    public Constants.VIDEO_TYPE type;
    public long lastPosition;
    public long date;
}
