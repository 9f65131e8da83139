package com.mitanix.sdk.impl;

import android.app.Activity;

import com.mitanix.sdk.IUser;
import com.mitanix.tools.log.XlcwLog;

/**
 * SDK 默认空白实现类: used when the settings name no user plugin; each call is only logged.
 */
public class SimpleDefaultUser extends IUser {
    private static final String TAG = "SimpleDefaultUser";

    public SimpleDefaultUser(Activity activity) {
        super(activity);
    }

    @Override
    public void login() {
        XlcwLog.privateW(TAG, "login [default] >> ");
    }

    @Override
    public void switchUser() {
        XlcwLog.privateW(TAG, "switchUser [default] >> ");
    }

    @Override
    public void logout() {
        XlcwLog.privateW(TAG, "logout [default] >> ");
    }

    @Override
    public void createRole(String jsonData) {
        // String concatenation prints a null jsonData as null, so the three JSON methods still log
        // when given no data.
        XlcwLog.privateW(TAG, "createRole [default] >> json:" + jsonData);
    }

    @Override
    public void enterGame(String jsonData) {
        XlcwLog.privateW(TAG, "enterGame [default] >> json:" + jsonData);
    }

    @Override
    public void roleGradeUp(String jsonData) {
        XlcwLog.privateW(TAG, "roleGradeUp [default] >> json:" + jsonData);
    }
}
