/*
 * Turns the flat channel list into lookup maps and display groups, and tracks which channels are
 * favourites. loadGroups reads the favourite ids from shared preferences, indexes each channel by
 * chid and by positive sid, and files it under one group per tag plus the built-in groups -5
 * (favourites), -4 (playback, only with PlayerFlags.loopPlayback) and -3 (all). Each result lives
 * in a volatile static field that is replaced, not cleared, on every call. updateFavorites then
 * rebuilds group -5 from the current favoriteIds and relies on loadGroups having created that
 * group.
 */
package app.channel;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.player.PlayerFlags;
import strings.StringDecoder;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

public final class ChannelGroups {
    public static final String TAG;
    /**
     * Holds every channel keyed by chid, whatever its level, so channels that no group shows can
     * still be found here.
     */
    public static volatile HashMap channelsById;
    /**
     * Tag groups are keyed by tag id, not tag type; the built-in groups use the keys -5, -4 and
     * -3.
     */
    public static volatile HashMap groupsByType;
    /**
     * Only channels with a sid above 0 are entered.
     */
    public static volatile HashMap channelsBySid;
    /**
     * Holds chids as strings, so a channel with chid 42 is a favourite when the set contains "42".
     */
    public static volatile HashSet favoriteIds;
    /**
     * Must be set before loadGroups runs; a null or empty list leaves every group map empty.
     */
    public static volatile List channels;

    public ChannelGroups(){
        super();
    }

    public static void loadGroups() {

        // Copied into a new HashSet, because Android forbids changing the set that getStringSet
        // returns.
        favoriteIds = new HashSet(SpkApplication.instance.getApplicationContext().getSharedPreferences(StringDecoder.decode("", ""), 0).getStringSet(StringDecoder.decode("", ""), new HashSet()));

        Log.i(TAG, StringDecoder.decode("", "") + favoriteIds.toString());

        // The maps are replaced before the empty check, so an empty channel list still clears the
        // old lookups.
        channelsById = new HashMap();
        groupsByType = new HashMap();
        channelsBySid = new HashMap();

        if (channels == null || channels.size() == 0) {
            Log.i(TAG, StringDecoder.decode("", ""));
            return;
        }

        Group favoritesGroup = new Group();
        favoritesGroup.name = SpkApplication.instance.getApplicationContext().getString(R.string.Favorites_live);
        favoritesGroup.type = -5;
        favoritesGroup.channels = new ArrayList();
        groupsByType.put(-5, favoritesGroup);

        if (PlayerFlags.loopPlayback) {
            Group playbackGroup = new Group();
            playbackGroup.name = SpkApplication.instance.getApplicationContext().getString(R.string.Playback);
            playbackGroup.type = -4;
            playbackGroup.channels = new ArrayList();
            groupsByType.put(-4, playbackGroup);
        }

        Group allChannelsGroup = new Group();
        allChannelsGroup.name = SpkApplication.instance.getApplicationContext().getString(R.string.All_A_Z);
        allChannelsGroup.type = -3;
        allChannelsGroup.channels = new ArrayList();
        groupsByType.put(-3, allChannelsGroup);

        for (ChannelBean bean : (List<ChannelBean>) channels) {
            List<ChannelBean.TagsBean> tagsList = bean.getTags();
            channelsById.put(bean.getChid(), bean);

            if (bean.getSid() > 0) {
                channelsBySid.put(bean.getSid(), bean);
            }

            for (ChannelBean.TagsBean tag : tagsList) {
                if (groupsByType.get(tag.getId()) != null) {
                    Group existingGroup = (Group) groupsByType.get(tag.getId());

                    // Level-18 channels only go into restricted groups
                    if ((!existingGroup.restrictedAccess && bean.getLevel() == 18)) continue;

                    if (PlayerFlags.showProgress && tag.getType() == 104) continue;

                    ((Group) groupsByType.get(tag.getId())).channels.add(bean);
                } else {
                    // Filtered-out channels skip the put below, so a tag whose first channel is
                    // rejected gets no group until a later channel passes, and that channel's tag
                    // then gives the name and restricted flag.
                    Group newGroup = new Group();
                    newGroup.name = tag.getName().getInit();
                    newGroup.restrictedAccess = tag.isRestrictedAccess();

                    if ((!newGroup.restrictedAccess && bean.getLevel() == 18)) continue;

                    // With showProgress set, tags of type 104 never hold channels, whether their
                    // group is new or existing.
                    if (PlayerFlags.showProgress && tag.getType() == 104) continue;

                    newGroup.type = tag.getType();
                    newGroup.channels = new ArrayList<>();
                    newGroup.channels.add(bean);
                    groupsByType.put(tag.getId(), newGroup);
                }
            }

            // Only levels below 18 enter the built-in groups; tag groups filter only a level of
            // exactly 18.
            if (bean.getLevel() < 18) {
                // The indexOf check keeps a bean that appears twice in channels from being added
                // twice to favourites.
                if (favoriteIds.contains("" + bean.getChid()) &&
                    ((Group) groupsByType.get(-5)).channels.indexOf(bean) < 0) {
                    ((Group) groupsByType.get(-5)).channels.add(bean);
                }
                ((Group) groupsByType.get(-3)).channels.add(bean);
                if (bean.isHasPlayBack() && PlayerFlags.loopPlayback) {
                    ((Group) groupsByType.get(-4)).channels.add(bean);
                }
            }
        }

        // Unless keepScreenOn is set, an empty favourites group is dropped from the map.
        if (!PlayerFlags.keepScreenOn && groupsByType.get(-5) != null &&
            ((Group) groupsByType.get(-5)).channels != null &&
            ((Group) groupsByType.get(-5)).channels.size() == 0) {
            groupsByType.remove(-5);
        }

        Log.i(TAG, StringDecoder.decode("", "") + groupsByType.size());
    }

    /** Rebuilds the favourites group (-5) from favoriteIds; level-18 channels stay out, an empty group stays. */
    public static void updateFavorites() {
        // Needs both channels and group -5 to exist. The group's list is replaced, so a caller
        // still holding the old list keeps its old contents.
        ArrayList favorites = new ArrayList();
        for (ChannelBean bean : (List<ChannelBean>) channels) {
            if (bean.getLevel() < 18 && favoriteIds.contains("" + bean.getChid())) {
                favorites.add(bean);
            }
        }
        ((Group) groupsByType.get(-5)).channels = favorites;
    }

    static {
        TAG = StringDecoder.decode("", "");
    }
}
