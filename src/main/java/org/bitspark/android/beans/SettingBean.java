/*
 * An immutable row that holds only the label shown in the dialog.
 */
package org.bitspark.android.beans;

/** A row of the live settings dialog. */
public class SettingBean {
    private final String name;

    public SettingBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
