package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;

/**
 * Creates the channel's plugins from the classes its settings name: "XL_PLUGIN_" + plugin type
 * (Constants.PLUGIN_TYPE_*) and XL_APPLICATION.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String PLUGIN_KEY = "XL_PLUGIN_";
    private static final String APPLICATION_KEY = "XL_APPLICATION";
    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * @return the plugin made with XLSDK's activity, or null when none is named or it cannot be made
     */
    public Object initPlugin(int type) {
        String name = XLSDK.getInstance().getValueByKey(PLUGIN_KEY + type);
        if (name == null) return null;
        try {
            return Class.forName(name).getConstructor(Activity.class).newInstance(XLSDK.getInstance().getActivity());
        } catch (ReflectiveOperationException e) {
            XlcwLog.privateW(TAG, "initPlugin >> type:" + type + " class:" + name + " " + e);
            return null;
        }
    }

    public IApplicationListener initApplicationListener() {
        String name = XLSDK.getInstance().getValueByKey(APPLICATION_KEY);
        if (name == null) return null;
        try {
            return (IApplicationListener) Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            XlcwLog.privateW(TAG, "initApplicationListener >> class:" + name + " " + e);
            return null;
        }
    }
}
