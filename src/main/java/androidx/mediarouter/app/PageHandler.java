/*
 * Messages run on the looper given to the constructor. The kind selects the branch and how target
 * is cast, so a handler built with kind 3 needs a LiveChannelFragment, and any other kind an
 * AppFlags.
 */
package androidx.mediarouter.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;

import app.channel2.AppFlags;
import app.channel2.LiveChannelFragment;
import strings.StringDecoder;

/**
 * The handler of a browsing page. Kind 2 (VOD page, target AppFlags): 1 loads the page, 2 shows the
 * groups of a category (their ids in the data), 3 the titles of a group (arg1 its id, obj its url).
 * Kind 3 (live page, target LiveChannelFragment): 2 shows the group in arg1.
 */
public final class PageHandler extends Handler {
    public final Object target;
    public final int kind;

    public PageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3:
                // The live page ignores any other message code.
                if (msg.what == 2) {
                    ((LiveChannelFragment) target).showGroup(msg.arg1);
                }
                break;
            default:
                AppFlags flags = (AppFlags) target;
                switch (msg.what) {
                    case 1:
                        flags.loadPage();
                        break;
                    case 2:
                        // The set of group ids is read from the message data under a decoded key,
                        // so the sender must store it under the same key.
                        flags.showGroups((HashSet<Integer>) msg.getData().getSerializable(StringDecoder.decode("", "")));
                        break;
                    case 3:
                        flags.loadTitles(msg.arg1, (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
