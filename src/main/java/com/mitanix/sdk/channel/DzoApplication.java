/*
 * Application lifecycle listener whose four hooks are all empty, so registering it adds no work at
 * attach, create, configuration change or terminate.
 */
package com.mitanix.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mitanix.sdk.IApplicationListener;

public class DzoApplication implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate(Application application) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }
}
