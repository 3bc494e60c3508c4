/*
 * Seven main menu pages followed by DEFAULT; the ordinals follow this order.
 */
package app.player;

/** The pages of the main menu. */
public enum MenuTab {
    TAB_HOME, TAB_MENU, TAB_VOD, TAB_HISTORY, TAB_USER, TAB_APPS, TAB_SETTING, DEFAULT
}
