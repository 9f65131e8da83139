// Stand-in for the Facebook SDK's FacebookSdk: its init call and the range of request codes its screens use.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    // Nothing to set up: the stand-in keeps no app settings.
    public static void sdkInitialize(Context context) {
    }

    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_REQUEST_CODE_OFFSET;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET && requestCode < CALLBACK_REQUEST_CODE_OFFSET + 100;
    }
}
