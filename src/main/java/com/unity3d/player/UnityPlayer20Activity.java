/*
 * Host activity for the Unity player: onCreate builds the player, optionally shows it, then starts
 * XLSDK, which loads the settings, creates the plugins and calls the channel's onCreate. Later
 * result, focus, key and destroy callbacks are passed to XLSDK, while pause and resume go to the
 * player only.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mitanix.sdk.XLSDK;

/**
 * The framework's Unity bridge activity: holds the Unity player view and passes the activity's
 * lifecycle to XLSDK.
 */
public class UnityPlayer20Activity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private boolean delayedSetUnityPlayer;

    /**
     * With true, onCreate leaves the content view empty until updateContentView is called.
     */
    public void setDelayedSetUnityPlayer(boolean delayed) {
        // Read only in onCreate, so it must be set before that runs, for example by a subclass
        // before it calls super.onCreate.
        this.delayedSetUnityPlayer = delayed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        if (!delayedSetUnityPlayer) updateContentView();
        XLSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void updateContentView() {
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XLSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The channel sees every key event first, but only super's return value decides whether
        // the event is consumed.
        XLSDK.getInstance().dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The channel's onDestroy runs while the Unity player is still alive, before quit is
        // called.
        XLSDK.getInstance().onDestroy();
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
