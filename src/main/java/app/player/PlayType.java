/*
 * Six constants. Code passes their names as text and reads them back with valueOf.
 */
package app.player;

/** Where a play request comes from, and which column of the live page has the focus. */
public enum PlayType {
    NONE, LIVE, CHANNEL, CHANNELS, GROUPS, EPG
}
