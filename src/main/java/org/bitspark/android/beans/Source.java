/*
 * Immutable: name and selection are fixed at construction, so a different selection means building
 * the list again with new Source objects.
 */
package org.bitspark.android.beans;

/** A source of the live channel offered in the settings dialog; the playing one is selected. */
public class Source {
    private final String name;
    private final boolean selected;

    public Source(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
