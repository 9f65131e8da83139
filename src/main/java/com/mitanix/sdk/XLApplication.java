/*
 * Loads the channel settings at the earliest application hook, creates the channel's
 * IApplicationListener from them, and forwards each later application callback to it. The listener
 * is null when the settings name none or it cannot be made, so every forward checks for null
 * first.
 */
package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The application class: loads the channel's settings and passes its hooks to the channel's listener.
 */
public class XLApplication extends Application {
    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before initApplicationListener, which reads the XL_APPLICATION class name from
        // these settings.
        XLSDK.getInstance().loadConfig(base);
        listener = PluginFactory.getInstance().initApplicationListener();
        if (listener != null) listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) listener.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) listener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) listener.onTerminate();
    }
}
