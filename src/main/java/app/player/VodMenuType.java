/*
 * Five constants whose ordinals follow the VOD menu's entry order.
 */
package app.player;

/** The entries of the VOD player menu, in the menu's order. */
public enum VodMenuType {
    SOURCE, AUDIO, SUBTITLE, QUALITY, SPEED
}
