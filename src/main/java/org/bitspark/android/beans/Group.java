/*
 * A plain holder; the caller fills channels with the members of the group.
 */
package org.bitspark.android.beans;

import java.util.List;

/** A group of channels (live) or titles (VOD). */
public class Group {
    public int id;
    public int type;
    public String name;
    public String url;
    public boolean restrictedAccess;
    public List<ChannelBean> channels;
}
