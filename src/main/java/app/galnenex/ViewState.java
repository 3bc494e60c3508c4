/*
 * The live settings dialog's pages: the main list and three sub-pages.
 */
package app.galnenex;

public enum ViewState {
    MAIN,
    SOURCE,
    SUBTITLE,
    DISPLAY
}
