/*
 * A plain bean for one brand of the home page, filled through its setters and read through its
 * getters. The tags list is never created here, so it stays null when the answer gives no tags.
 */
package org.bitspark.android.beans;

import java.util.List;

/** A brand of the home page: its picture and the VOD groups (tag ids) it opens. */
public class BrandBean {
    private int id;
    private String name;
    private String image;
    private List<Integer> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
