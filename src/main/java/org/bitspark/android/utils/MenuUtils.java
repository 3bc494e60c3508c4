/*
 * Keeps one live helper bound to the activity. The constructor stores itself in both static
 * fields, so each new instance replaces the one before it. Its instance methods forward to Spark
 * to hide the main menu, the overlay or the VOD player menu. indexOfLanguage picks a track entry
 * by language. enabled is kept here and not read by these methods.
 */
package org.bitspark.android.utils;

import android.view.View;
import android.widget.MediaController;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.SubtitleMenu;

/**
 * The activity's menu helper: hides the main menu, the VideoView's controller and the info overlay
 * before a stream starts, and clears the player's overlays when the menu page changes (once enabled).
 */
public final class MenuUtils {
    public static MenuUtils instance;
    public static MenuUtils config;

    public final Spark spark;
    public final MediaController controller;
    public boolean enabled;

    public MenuUtils(Spark spark, MediaController controller) {
        this.spark = spark;
        this.controller = controller;
        instance = this;
        config = this;
    }

    public final void hideMenu() {
        spark.setMenuVisible(Boolean.FALSE);
    }

    public final void hideOverlay() {
        spark.hideOverlay();
    }

    /** Browsing the menu's pages: the player's overlay and the VOD player menu make way. */
    public final void onPageChanged() {
        spark.hideOverlay();
        // GONE hides the VOD menu and also frees the layout space it took.
        spark.vodMenuView.setVisibility(View.GONE);
    }

    /** The position of the menu entry in the given language, or the last entry (off) when none matches. */
    public static int indexOfLanguage(List menus, String language) {
        for (int i = 0; i < menus.size(); i++) {
            // Every entry must be a SubtitleMenu; any other type throws ClassCastException.
            String entry = ((SubtitleMenu) menus.get(i)).getLanguage();
            // Matching ignores case, so "EN" finds "en". A null entry language or a null argument
            // never matches.
            if (entry != null && language != null && entry.equalsIgnoreCase(language)) {
                return i;
            }
        }
        // For an empty list this gives -1, which is not a list position.
        return menus.size() - 1;
    }
}
