/*
 * Channel hooks that XLApplication forwards from its own lifecycle; implementations need a public
 * no-argument constructor, because PluginFactory creates them by reflection.
 */
package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application hooks, called by XLApplication.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
