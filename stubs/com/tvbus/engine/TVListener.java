// Stand-in for the P2P stream engine's listener (native engine, not rebuilt): the engine's callbacks, each with a
// small JSON result string.
package com.tvbus.engine;

public interface TVListener {
    void onInited(String result);

    void onPrepared(String result);

    void onStart(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
