/*
 * Holds one static language string, empty until something assigns it.
 */
package app.player;

/** The language the app runs in, as AppInfo found it. */
public final class LanguagePrefs {
    public static String language = "";

    private LanguagePrefs() {
    }
}
