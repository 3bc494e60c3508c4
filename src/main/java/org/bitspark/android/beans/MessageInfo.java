/*
 * The nested ContentBean mirrors the JSON shape that fastjson reads the message into.
 */
package org.bitspark.android.beans;

/** A server message; its text is content.init. Read by fastjson. */
public class MessageInfo {
    public ContentBean content;

    public static class ContentBean {
        public String init;
    }
}
