/*
 * Parses a JSON channel list on its own thread. It then tells the activity's static handler the
 * outcome: 21 on a parse failure, 18 once the groups are built. The kind field is kept but not
 * read.
 */
package com.tencent.bugly.proguard;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import app.channel.ChannelGroups;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

/** Kind 1: parses a channel list into ChannelGroups.channels, builds the live groups and has the activity show them (18). */
public final class ChannelListParser extends Thread {
    public final int kind;
    public final String text;

    public ChannelListParser(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            ChannelGroups.channels = JSON.parseArray(this.text, ChannelBean.class);
        } catch (RuntimeException e) {
            Log.i(ChannelGroups.TAG, e.toString());
            // A failed parse stops here, before loadGroups, so no groups are built from a partial
            // list.
            Spark.handler.sendEmptyMessage(21);
            return;
        }
        // Groups are built before 18 is sent, so the activity's handler sees them ready.
        ChannelGroups.loadGroups();
        Spark.handler.sendEmptyMessage(18);
    }
}
