/*
 * Holds shared constants, here the enum of what kind of stream is playing.
 */
package org.bitspark.android;

public final class Constants {
    private Constants() {
    }

    /** What plays: a live channel, a catch-up programme, a VOD title, or a plain stream address. */
    public enum VIDEO_TYPE {
        BSLIVE, BSPALYBACK, BSVOD, STATIC
    }
}
