/*
 * The name is fixed at construction while selected can change, so a list moves its selection by
 * flipping these flags in place.
 */
package org.bitspark.android.beans;

/** An entry of a settings or source list. */
public class Menu {
    private final String name;
    private boolean selected;

    public Menu(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
