/*
 * Holds a fixed entry name and a mutable enable flag, so the menu can turn an entry on or off in
 * place without rebuilding its list.
 */
package org.bitspark.android.beans;

/** An entry of the VOD player menu (a VodMenuType name), enabled when it has something to offer. */
public class VodMenu {
    private final String name;
    private boolean enable;

    public VodMenu(String name, boolean enable) {
        this.name = name;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
