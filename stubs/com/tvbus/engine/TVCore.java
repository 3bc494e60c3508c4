// Stand-in for the P2P stream engine (a native engine, not rebuilt). There is no P2P network here, so the local
// address it serves a channel at is the channel's own address. Every call answers the listener on the main looper
// with what it was asked to do: start -> onInited (version, port); startChannel -> onStop for the channel it was
// serving, then onPrepared (the channel and its local address), onStart and onInfo (the channel, milliseconds since
// it was asked for); quit, when its service ends -> onQuit (port, channels served).
package com.tvbus.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

public final class TVCore {
    public static final String VERSION = "1.0";

    private static TVCore instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TVListener listener;
    private int port;
    private String channel;
    private long askedAt;
    private int served;

    private TVCore() {
    }

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public String getVersion(int build) {
        return VERSION + "." + build;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void start(int port) {
        this.port = port;
        post(0, "{\"version\":" + JSONObject.quote(VERSION) + ",\"port\":" + port + "}");
    }

    public void startChannel(String url) {
        if (channel != null) {
            post(4, "{\"channel\":" + JSONObject.quote(channel) + "}");
        }
        channel = url;
        askedAt = SystemClock.uptimeMillis();
        served++;
        String named = "{\"channel\":" + JSONObject.quote(url);
        post(1, named + ",\"address\":" + JSONObject.quote(url) + "}");
        post(2, named + "}");
        post(3, named); // its time is taken when it is reported
    }

    public void quit() {
        channel = null;
        post(5, "{\"port\":" + port + ",\"served\":" + served + "}");
    }

    private void post(final int event, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TVListener l = listener;
                if (l == null) {
                    return;
                }
                switch (event) {
                    case 0:
                        l.onInited(result);
                        break;
                    case 1:
                        l.onPrepared(result);
                        break;
                    case 2:
                        l.onStart(result);
                        break;
                    case 3:
                        l.onInfo(result + ",\"elapsed\":" + (SystemClock.uptimeMillis() - askedAt) + "}");
                        break;
                    case 4:
                        l.onStop(result);
                        break;
                    default:
                        l.onQuit(result);
                        break;
                }
            }
        });
    }
}
