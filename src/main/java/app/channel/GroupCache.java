/*
 * Rebuilds static group lookup tables from groupModels, which must be assigned before buildGroups
 * has any effect. buildGroups snapshots the channel ids in the history queue, then recreates
 * groupsById, groupL1ById and groupIdByName. It first adds a level-one entry 0 holding two fixed
 * groups, then one group and one level-one entry per model unless AppFlags.hideGroups is set.
 * findTagById searches the same models directly.
 */
package app.channel;

import android.util.SparseArray;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.channel2.AppFlags;

import strings.StringDecoder;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.beans.GroupBeanModel;
import org.bitspark.android.beans.GroupL1;
import org.bitspark.android.utils.LimitQueue;

public final class GroupCache {
    public static final String TAG = StringDecoder.decode("", "");
    public static volatile List<GroupBeanModel> groupModels;
    public static volatile HashSet<String> channelIds;
    public static volatile SparseArray<GroupL1> groupL1ById;
    public static volatile SparseArray<Group> groupsById;
    public static HashMap groupIdByName;

    static {
        StringDecoder.decode("", "");
        new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
    }

    /**
     * Scans each model's items in order and returns the first tag with the id. It returns null
     * when groupModels is unset or nothing matches.
     */
    public static ChannelBean.TagsBean findTagById(int id)
    {
        if(null==groupModels)return null;
        for (GroupBeanModel gm:groupModels)
            for(ChannelBean.TagsBean tagsBean:gm.items)
                if(tagsBean.getId() == id) return tagsBean;
        return null;
    }

    public static void buildGroups() {
        // With no models, the method returns before touching any field, so every table keeps its
        // previous contents.
        if(null==groupModels)
            return;
        long t=new Date().getTime();
        Log.i(TAG,StringDecoder.decode("", "")+t);
        // collect the ids of the channels in the history
        channelIds = new HashSet<>();
        HistoryCache history = Spark.historyCache;
        if (history != null) {
            HashSet<String> tmp;
            // The queue is copied while holding the history object's lock, and the finished set is
            // assigned afterwards, so channelIds never refers to a half-built set.
            synchronized(history) {
                tmp =new HashSet<>();
                for (ChannelBean bean : (LimitQueue<ChannelBean>) HistoryCache.channelQueue)
                    tmp.add(String.valueOf(bean.getChid()));
            }
            channelIds = tmp;
        }
        Log.i(TAG,StringDecoder.decode("", "")+channelIds.toString());
        groupsById = new SparseArray<>();
        groupIdByName =new HashMap();
        SpkApplication ap = SpkApplication.instance;
        groupL1ById=new SparseArray<>();
        GroupL1 l1 =new GroupL1();
        l1.id=0;
        l1.name=ap.getApplicationContext().getString(R.string.Recommend);
        l1.groups=new HashSet<>();
        groupL1ById.put(l1.id,l1);
        groupIdByName.put(l1.name,l1.id);
        Group g =new Group();
        g.name=ap.getApplicationContext().getString(R.string.Popular);
        // The fixed groups use ids -10 (Popular) and -5 (Favorites). Both belong to level-one
        // entry 0 and start with empty channel lists.
        g.id=-10;
        g.channels=new ArrayList<>();
        groupsById.put(g.id,g);
        l1.groups.add(g.id);
        g =new Group();
        g.name=ap.getApplicationContext().getString(R.string.Favorites);
        g.id=-5;
        g.channels=new ArrayList<>();
        groupsById.put(g.id,g);
        l1.groups.add(g.id);
        Log.i(TAG,StringDecoder.decode("", "")+AppFlags.hideGroups);
        HashMap<String,Group> weekdays =new HashMap<>();
        for (GroupBeanModel groupBeanModel : groupModels) {
            // When hideGroups is true, the loop adds nothing, leaving only the fixed entries.
            if (AppFlags.hideGroups) continue;
            final Group g2 = new Group();
            g2.id = groupBeanModel.group_id;
            g2.name = groupBeanModel.group_name;
            g2.restrictedAccess = groupBeanModel.restrictedAccess;
            g2.channels = new ArrayList<>();
            // A model's group_id keys both its group and its one-group level-one entry. For
            // example, id 7 named "News" yields groupsById[7], groupL1ById[7] with groups {7}, and
            // "News"→7. A later model with the same id or name, or a model with id 0, overwrites
            // the earlier entry.
            groupsById.put(g2.id, g2);
            GroupL1 gg =new GroupL1();
            gg.name=groupBeanModel.group_name;
            gg.id=groupBeanModel.group_id;
            gg.groups=new HashSet<>();
            gg.groups.add(groupBeanModel.group_id);
            groupL1ById.put(gg.id,gg);
            groupIdByName.put(gg.name,gg.id);
        }
    }
}
