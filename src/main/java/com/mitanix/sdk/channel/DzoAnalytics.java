/*
 * Analytics plugin for the Dzo channel. start removes the splash video when the host is a
 * ChannelActivity, game events go to TalviFenSdk, and the app id is read from XLSDK under the key
 * DZO_APP_ID.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

public class DzoAnalytics extends IAnalytics {
    static final String DZO_APP_ID = "DZO_APP_ID";

    public DzoAnalytics(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        if (activity == null) {
            return;
        }
        // Any other host activity skips removal.
        if (activity instanceof ChannelActivity) {
            ((ChannelActivity)activity).removeSplashVideoView();
        }
    }

    @Override
    public void gameEvent(String jsonData) {
        TalviFenSdk.getInstance().gameEvent(jsonData);
    }

    @Override
    public String getSdkAppId() {
        return XLSDK.getInstance().getValueByKey(DZO_APP_ID);
    }
}
