/*
 * Singleton that owns the analytics plugin: init builds the channel's class named for
 * IAnalytics.PLUGIN_TYPE, falling back to SimpleDefaultAnalytics, and the other methods forward to
 * whichever was chosen.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultAnalytics;
import com.mitanix.tools.log.XlcwLog;

/**
 * 游戏sdk统计 管理类
 */
public class XLAnalyticsPlugin {
    private static final String TAG = "XLAnalyticsPlugin";
    private static XLAnalyticsPlugin instance;
    private IAnalytics analyticsPlugin;

    private XLAnalyticsPlugin() {
    }

    public static XLAnalyticsPlugin getInstance() {
        if (instance == null) {
            instance = new XLAnalyticsPlugin();
        }
        return instance;
    }

    /**
     * XLSDK.onCreate calls this after storing the activity, which both PluginFactory and the
     * fallback constructor receive; a second call replaces the plugin.
     */
    public void init() {
        analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
        XlcwLog.privateD(TAG, "init >> analyticsPlugin = " + analyticsPlugin);
        if (null != analyticsPlugin) return;
        analyticsPlugin = new SimpleDefaultAnalytics(XLSDK.getInstance().getActivity());
    }

    /**
     * Called by XLSDK once the channel SDK reports init success.
     */
    public void start() {
        // Once init has returned the plugin is never null, so this guard only skips calls made
        // before init.
        if (null == analyticsPlugin) return;
        XlcwLog.privateV(TAG, "start >> ");
        analyticsPlugin.start();
    }

    public void gameEvent(String jsonData) {
        if (null == analyticsPlugin) return;
        XlcwLog.privateV(TAG, "gameEvent >> data:" + jsonData);
        analyticsPlugin.gameEvent(jsonData);
    }
}
