/*
 * Fallback analytics used when no channel analytics exists. gameEvent only shows a long toast,
 * getSdkAppId returns an empty id, and getInitState reports ready.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

/**
 * SDK 默认空白实现类
 */

public class SimpleDefaultAnalytics extends IAnalytics {

    public SimpleDefaultAnalytics(Activity activityValue) {
        super(activityValue);
    }

    @Override
    public String getSdkAppId() {
        // An empty app id is returned because no analytics SDK is configured.
        return "";
    }

    @Override
    public void gameEvent(String gameEventData) {
        //sdk数据上传游戏事件,可自行自定义实现,数据由游戏设置
        Toast.makeText(XLSDK.getInstance().getActivity(), "调用[统计接口]成功", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean getInitState() {
        // Always reports initialised, so callers never wait on this implementation.
        return true;
    }
}
