/*
 * Application subclass that keeps a static reference to itself and sets up the OkGo HTTP client
 * once when the process starts.
 */
package org.bitspark.android;

import android.app.Application;

import com.lzy.okgo.OkGo;

public class SpkApplication extends Application {
    public static SpkApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkGo.getInstance().init(this);
    }
}
