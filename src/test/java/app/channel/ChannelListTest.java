/*
 * Signs the demo account in against the service Harness starts. It then waits until the list
 * parser, pending handler messages, network calls and guide caching have settled and the group
 * grid has an adapter. The tests check how groupsByType is filled from the parsed list, and that
 * loadChannelList falls back to the cached list file or drops that file once it has expired. The
 * ChannelGroups fields are static, so setup clears them before each launch.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.proguard.ChannelListParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.bitspark.android.Harness;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ConfigUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cache.CacheWriter;
import app.util.DataUtils;
import service.ServiceStandIn;

/** The channel list from the service (or its cached copy) built into the live groups. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    private ServiceStandIn service;
    private Spark spark;

    @Before
    public void signIn() throws Exception {
        ChannelGroups.channels = null;
        ChannelGroups.groupsByType = null;
        service = Harness.startService();
        ConfigUtils.saveStringSet("", new HashSet<>(Collections.singletonList("104")));
        spark = Harness.launch();
        spark.signIn("demo", "demo");
        // the VOD groups' answer (22) and the guide's failure (30) may show the page before the list's parser (18)
        // has built the groups: wait for all three
        assertTrue(Harness.waitFor(() -> ChannelGroups.groupsByType != null && !Spark.handler.hasMessages(18)
                && !Spark.handler.hasMessages(30) && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ChannelListParser || t instanceof EpgCacheTask), 10000));
        assertTrue(groupsShown());
    }

    @After
    public void stop() {
        Harness.cancelRequests();
        service.stop();
    }

    @Test
    public void groupsFromTheList() {
        assertEquals(new HashSet<>(Arrays.asList(-5, -4, -3, 1, 2, 3, 9)), ChannelGroups.groupsByType.keySet());
        assertEquals(Arrays.asList(104), chids(-5));
        assertEquals(Arrays.asList(101, 102, 103, 104, 2001, 2002), chids(-3));
        assertEquals(Arrays.asList(101, 102), chids(-4));
        assertEquals(Arrays.asList(101, 104), chids(1));
        assertEquals(Arrays.asList(105), chids(9));

        // a level-18 channel stays out of an open group, whether it would open the group or join it
        String tag = "\"tags\":[{\"id\":1,\"type\":1,\"name\":{\"init\":\"News\"},\"restrictedAccess\":false}]";
        // a favourite without tags still joins the favourites
        ChannelBean kids = (ChannelBean) ChannelGroups.channelsById.get(104);
        kids.setTags(new ArrayList<>());
        // ChannelListParser is a Thread, so start parses off the test's thread. In the new list, 7
        // and 9 are level 18 with the tag, 8 has the tag, and 104 comes back without tags. Group 1
        // becomes [8], -3 becomes [8, 104] and -5 stays [104].
        reload(() -> new ChannelListParser(1, "[{\"chid\":7,\"level\":18," + tag + "},{\"chid\":8," + tag + "},{\"chid\":9,\"level\":18,"
                + tag + "}," + JSON.toJSONString(kids) + "]").start());
        assertEquals(Arrays.asList(8), chids(1));
        assertEquals(Arrays.asList(8, 104), chids(-3));
        assertEquals(Arrays.asList(104), chids(-5));
    }

    @Test
    public void cachedListWhenTheRequestFails() throws Exception {
        File file = Spark.cacheStore.fileCache.fileFor("");
        // Polled for 5 s because the write can finish after setup's waits have passed.
        assertTrue(Harness.waitFor(file::exists, 5000));
        String list = new String(Files.readAllBytes(file.toPath()));
        // With the service stopped and channels cleared, loadChannelList can only get the 7
        // channels from this file, and 105 is still in group 9.
        service.stop();
        ChannelGroups.channels = null;
        reload(() -> Spark.loadChannelList(spark));
        assertEquals(7, ChannelGroups.channels.size());
        assertEquals(Arrays.asList(105), chids(9));

        // an expired copy is dropped and the activity told (21)
        new CacheWriter(Spark.cacheStore, "", DataUtils.createPrefix(0) + list.substring(list.indexOf(' ') + 1)).run();
        assertTrue(Harness.waitFor(() -> isExpired(file), 2000));
        ChannelGroups.channels = null;
        ShadowToast.reset();
        Spark.loadChannelList(spark);
        // The toast is awaited first; by then the file must be deleted and channels left null.
        assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000));
        assertFalse(file.exists());
        assertNull(ChannelGroups.channels);
    }

    /** Runs what sends 18 and waits until the activity has shown the groups again. */
    private void reload(Runnable action) {
        // Clearing the adapter first stops groupsShown from passing at once on the old adapter.
        spark.channelFragment.groupGrid.setAdapter(null);
        action.run();
        assertTrue(groupsShown());
    }

    private boolean groupsShown() {
        // Returns false after 10 s without an adapter; callers assert on the result.
        return Harness.waitFor(() -> spark.channelFragment.groupGrid.getAdapter() != null, 10000);
    }

    private static boolean isExpired(File file) {
        try {
            // Any read failure, such as the file already being deleted, counts as not expired, so
            // the poll keeps waiting.
            return DataUtils.isExpired(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    private static List<Integer> chids(int group) {
        List<Integer> out = new ArrayList<>();
        // An absent group id throws here. The chid order is the group's own, and the asserts
        // compare it exactly.
        for (Object bean : ((Group) ChannelGroups.groupsByType.get(group)).channels) {
            out.add(((ChannelBean) bean).getChid());
        }
        return out;
    }
}
