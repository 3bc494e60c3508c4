/*
 * Public fields matched to the JSON keys by name. versionCode is the int form of the version and
 * versionName its display text.
 */
package org.bitspark.android.beans;

/** The update check's answer. Read by fastjson. */
public class UpdateInfo {
    public boolean update;
    public int versionCode;
    public String versionName;
    public String url;
    public String description;
}
