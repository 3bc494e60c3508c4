/*
 * group_id and group_name keep the JSON keys' spelling because fastjson fills public fields by
 * name.
 */
package org.bitspark.android.beans;

import java.util.List;

/** A VOD group of the groups answer, with its tags. Read by fastjson. */
public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;
}
