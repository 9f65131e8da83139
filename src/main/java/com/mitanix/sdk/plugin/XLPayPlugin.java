/*
 * Singleton that builds the channel's pay plugin from the settings key for IPay.PLUGIN_TYPE and
 * forwards each purchase to it.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.tools.log.XlcwLog;

/**
 * 游戏sdk支付 管理类
 */
public class XLPayPlugin {
    private static final String TAG = "XLPayPlugin";
    private static XLPayPlugin instance;
    private IPay payPlugin;

    private XLPayPlugin() {
    }

    public static XLPayPlugin getInstance() {
        if (instance == null) {
            instance = new XLPayPlugin();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        XlcwLog.privateD(TAG, "init >> payPlugin = " + payPlugin);
    }

    public void pay(PayParams params) {
        // There is no fallback plugin, so when the settings name no pay class or it cannot be
        // made, every pay call returns without effect.
        if (null == payPlugin) return;
        XlcwLog.privateV(TAG, "pay >> params:" + params);
        payPlugin.pay(params);
    }
}
