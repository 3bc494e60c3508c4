/*
 * A fastjson-filled home page event; each public field name must match its JSON key exactly.
 */
package org.bitspark.android.beans;

/** A home page event with its picture. Read by fastjson. */
public class EventBean {
    public int id;
    public String name;
    public String image;
    /** The live group (tag id) or VOD category the event leads to; 0 for none. */
    public int group;
    public int category;
}
