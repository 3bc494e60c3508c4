/*
 * An immutable season number whose display name is the same number as text, so season 2 shows "2".
 */
package org.bitspark.android.beans;

/** A season of the VOD player menu (numbered from 1). */
public class SeasonMenu {
    private final int season;

    public SeasonMenu(int season) {
        this.season = season;
    }

    public int getSeason() {
        return season;
    }

    public String getName() {
        return String.valueOf(season);
    }
}
