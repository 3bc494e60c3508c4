/*
 * Models one entry of the channel list as a tree of Serializable beans: name, tags, logo pictures
 * and playable sources, with the getters and setters fastjson uses to read and write them. Seasons
 * are not stored anywhere. SourcesBean.getSeason derives each source's season from its sub title,
 * and the channel groups its sources by that number (getSeasonSources) or takes the largest one
 * (getSeasonCount). Both derived getters carry serialize = false, so writing the bean back out
 * adds no season keys. Every nested bean is Serializable as well, because the whole tree goes into
 * the cache.
 */
package org.bitspark.android.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A channel (live) or a title (VOD) of the channel list. Read by fastjson, kept in the cache. */
public class ChannelBean implements Serializable {
    /**
     * Kept fixed so a cached copy still reads back after compatible edits; changing the number
     * makes older cache entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int chid;
    private int sid;
    private int level;
    private int epgSameAs;
    private NameBean name;
    private List<TagsBean> tags;
    private LogoBean logo;
    private List<SourcesBean> sources;
    private String search;
    private boolean hasPlayBack;
    private float rating;

    public int getChid() {
        return chid;
    }

    public void setChid(int chid) {
        this.chid = chid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getEpgSameAs() {
        return epgSameAs;
    }

    public void setEpgSameAs(int epgSameAs) {
        this.epgSameAs = epgSameAs;
    }

    public NameBean getName() {
        return name;
    }

    public void setName(NameBean name) {
        this.name = name;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    public void setSources(List<SourcesBean> sources) {
        this.sources = sources;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public void setHasPlayBack(boolean hasPlayBack) {
        this.hasPlayBack = hasPlayBack;
    }

    /** The sources of one season (numbered from 1; see SourcesBean.getSeason). */
    public List<SourcesBean> getSeasonSources(int season) {
        // Keeps the order of sources, so episodes come out as they stand in the list. A null
        // sources list, or a season no source names, gives an empty list and never null.
        List<SourcesBean> result = new ArrayList<>();
        if (sources != null) {
            for (SourcesBean source : sources) {
                // getSeason parses the sub title again on every call. A source with no season mark
                // counts as season 1, so asking for season 1 also returns every unmarked source.
                if (source.getSeason() == season) {
                    result.add(source);
                }
            }
        }
        return result;
    }

    /** The highest season a source names (0 without sources). */
    @JSONField(serialize = false)
    public int getSeasonCount() {
        // Starting at 0 makes a null list answer 0.
        int count = 0;
        if (sources != null) {
            for (SourcesBean source : sources) {
                // The result is the largest season number, not a count of seasons: sub titles
                // naming seasons 1 and 3 give 3, even though no source names season 2.
                count = Math.max(count, source.getSeason());
            }
        }
        return count;
    }

    /** A name with its default text in init. */
    public static class NameBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String init;

        public String getInit() {
            return init;
        }

        public void setInit(String init) {
            this.init = init;
        }
    }

    /** A tag of a channel: it makes a group (by id) of the live browser. */
    public static class TagsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int type;
        private NameBean name;
        private boolean restrictedAccess;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public NameBean getName() {
            return name;
        }

        public void setName(NameBean name) {
            this.name = name;
        }

        public boolean isRestrictedAccess() {
            return restrictedAccess;
        }

        public void setRestrictedAccess(boolean restrictedAccess) {
            this.restrictedAccess = restrictedAccess;
        }
    }

    /**
     * Mirrors the JSON nesting, so the pictures are read as logo.image.big and logo.image.small.
     */
    public static class LogoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private ImageBean image;

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public static class ImageBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String big;
            private String small;

            public String getBig() {
                return big;
            }

            public void setBig(String big) {
                this.big = big;
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }
        }
    }

    /** A playable source: a live stream, or an episode of a title. */
    public static class SourcesBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /** "S2E05", "S02 E05", "Season 2 ..." name season 2. */
        private static final Pattern SEASON = Pattern.compile("(?i)\\bS(?:eason)?\\s*0*(\\d+)");

        private int id;
        private String address;
        private String subTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /** The season the sub title names; 1 when it names none. */
        @JSONField(serialize = false)
        public int getSeason() {
            // A null sub title skips the pattern and falls through to the default season 1.
            if (subTitle != null) {
                Matcher matcher = SEASON.matcher(subTitle);
                if (matcher.find()) {
                    // Trace for "S02 E05": \b matches before S, the optional "eason" is skipped,
                    // \s* takes nothing, 0* takes the 0, and group 1 is "2", so the result is 2.
                    // The leading \b stops a mid-word s such as the one in "Plus 3" from matching.
                    // find uses only the first match.
                    return Integer.parseInt(matcher.group(1));
                }
            }
            return 1;
        }
    }
}
