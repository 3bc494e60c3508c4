/*
 * Describes one selectable track. The indexes and labels are immutable; only the selected flag
 * changes, so a track list can move its selection in place. groupIndex and trackIndex locate the
 * track among the renderer's track groups. MenuUtils.indexOfLanguage reads language to find a
 * preferred entry and falls back to the list's last one. bitrate is kept as given.
 */
package org.bitspark.android.beans;

/** A text, audio or video track of the player: its group and track index in the renderer, its language and bitrate. */
public class SubtitleMenu {
    private final String name;
    private final String language;
    private final int groupIndex;
    private final int trackIndex;
    private final int bitrate;
    private boolean selected;

    public SubtitleMenu(String name, String language, int groupIndex, int trackIndex, int bitrate, boolean selected) {
        this.name = name;
        this.language = language;
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.bitrate = bitrate;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
