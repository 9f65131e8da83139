/*
 * Base class for analytics plugins. It holds the host activity and a public init flag. start,
 * gameEvent and channelGameEvent do nothing by default, getSyncSdkInfo returns an empty string,
 * and subclasses must supply getSdkAppId.
 */
package com.mitanix.sdk;

import android.app.Activity;

public abstract class IAnalytics {
    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_ANALYTICS;
    /**上下文*/
    public Activity activity;

    public IAnalytics(Activity activity) {
        this.activity = activity;
    }

    /**
     * Public as well as behind getInitState/updateInitState, so code can read or write it
     * directly.
     */
    public  boolean isInitState = false;


    public  boolean getInitState(){
        return isInitState;
    }

    public  void updateInitState(boolean state){
        this.isInitState = state;
    }


    public void start() { }


    public void gameEvent(String jsonDatas) {

    }

    public void channelGameEvent(String eventData) {
    }

    public abstract String getSdkAppId();

    /**
     * 同步SDK信息入口
     */
    public String getSyncSdkInfo(String info1,String info2){
        return "";
    }
}
