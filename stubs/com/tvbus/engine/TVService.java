// Stand-in for the P2P stream engine's service (native engine, not rebuilt): the service the engine runs in;
// stopping it (stopService) quits the engine.
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        TVCore.getInstance().quit();
        super.onDestroy();
    }
}
