package org.bitspark.android.beans;

/** A home page event with its picture. Read by fastjson. */
public class EventBean {
    public int id;
    public String name;
    public String image;
}
