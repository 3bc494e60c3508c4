// Stand-in for the P2P stream engine (a native engine, not rebuilt). There is no P2P network here, so the local
// playback URL it serves for a channel is the channel URL itself. Every call answers the listener on the main
// looper as the engine does: start -> onInited; startChannel -> onPrepared, onStart, onInfo; stopChannel -> onStop;
// quit -> onQuit.
package com.tvbus.engine;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class TVCore {
    public static final String VERSION = "1.0";

    private static TVCore instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TVListener listener;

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
        post(0, "{\"tvcore\":" + JSONObject.quote(VERSION) + ",\"port\":" + port + "}");
    }

    public void startChannel(String url) {
        post(1, "{\"url\":" + JSONObject.quote(url) + "}");
        post(2, "{\"url\":" + JSONObject.quote(url) + "}");
        post(3, "{\"buffer\":100,\"download_rate\":0,\"status\":\"buffer 100%\"}");
    }

    public void stopChannel() {
        post(4, "{\"errno\":0}");
    }

    public void quit() {
        post(5, "{\"errno\":0}");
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
                        l.onInfo(result);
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
