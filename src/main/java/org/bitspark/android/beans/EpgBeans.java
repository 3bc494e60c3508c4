/*
 * Holds one channel's programme guide: the channel id, whether catch-up exists, and the programmes
 * as EpgBean entries. Both classes are Serializable with fixed version ids, so a guide can be
 * cached and read back. Times are plain epoch milliseconds. That lets them be compared with
 * System.currentTimeMillis(), and ConfigUtils.formatTime treats values that large as clock times
 * and prints "HH:mm".
 */
package org.bitspark.android.beans;

import java.io.Serializable;
import java.util.List;

/** The programmes of one channel (id) from the EPG file. */
public class EpgBeans implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private boolean hasPlayBack;
    private List<EpgBean> epg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    public List<EpgBean> getEpg() {
        return epg;
    }

    public void setEpg(List<EpgBean> epg) {
        this.epg = epg;
    }

    /** One programme: start and end in epoch ms, the catch-up address. */
    public static class EpgBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A programme's id is a string, unlike the channel's int id.
         */
        private String id;
        private String name;
        private long time;
        private long endTime;
        /**
         * Each programme carries its own catch-up address. hasPlayBack sits on the channel, not on
         * the programme.
         */
        private String playbackUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getPlaybackUrl() {
            return playbackUrl;
        }

        public void setPlaybackUrl(String playbackUrl) {
            this.playbackUrl = playbackUrl;
        }
    }
}
