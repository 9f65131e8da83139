package com.mitanix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The host activity's lifecycle as XLSDK passes it on; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
    public void onCreate(Activity activity, Bundle savedInstanceState) { }

    public void onWindowFocusChanged(boolean hasFocus) { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void dispatchKeyEvent(KeyEvent event) { }

    public void onDestroy() { }
}
