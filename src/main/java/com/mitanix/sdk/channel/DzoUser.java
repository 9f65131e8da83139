/*
 * Channel-specific IUser that forwards each user action to the TalviFenSdk singleton, using the
 * activity held by the base class. The SDK is initialised in the constructor, so creating the
 * object is the only setup needed before the other calls.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IUser;

/**
 * channel user
 */

public class DzoUser extends IUser {

    /**
     * initSDK runs on construction, before any login or role call can reach this object.
     */
    public DzoUser(Activity activity) {
        super(activity);
        //init TalviFenSdk
        TalviFenSdk.getInstance().initSDK(activity);
    }

    @Override
    public void login() {
        TalviFenSdk.getInstance().login(activity);
    }

    @Override
    public void switchUser() {
        TalviFenSdk.getInstance().switchAccount(activity);
    }

    @Override
    public void logout() {
        TalviFenSdk.getInstance().logout(activity);
    }

    @Override
    public void createRole(String jsonData) {
        // The jsonData argument is not passed on. TalviFenSdk.createRole takes no role data here.
        TalviFenSdk.getInstance().createRole();
    }

    @Override
    public void enterGame(String jsonData) {
        // As with createRole, the role JSON is dropped when forwarding.
        TalviFenSdk.getInstance().enterGame();
    }

    @Override
    public void roleGradeUp(String jsonData) {
        TalviFenSdk.getInstance().roleGradeUp(jsonData);
    }

    @Override
    public void tokenVerify(String sdkToke) {
        TalviFenSdk.getInstance().tokenVerify(sdkToke);
    }

    @Override
    public void enterServer(String serverId) {
        TalviFenSdk.getInstance().enterServer(serverId);
    }
}
