/*
 * An immutable pair: the label shown in the menu and the speed factor it stands for, such as 1.5f.
 */
package org.bitspark.android.beans;

/** A playback speed of the VOD player menu. */
public class SpeedBean {
    private final String name;
    private final float speed;

    public SpeedBean(String name, float speed) {
        this.name = name;
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }
}
