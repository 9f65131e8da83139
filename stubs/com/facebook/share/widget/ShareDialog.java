// Stand-in for the Facebook SDK's ShareDialog: a share is a result round trip through the activity; RESULT_OK posts it.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public enum Mode { AUTOMATIC }

    private static final int REQUEST_CODE = FacebookSdk.getCallbackRequestCodeOffset() + 1;
    private static final List<ShareContent> shared = new ArrayList<>();

    /** Test-only: the contents shared so far (the dialog's result came back RESULT_OK), oldest first. */
    public static synchronized List<ShareContent> getTestShared() {
        return new ArrayList<>(shared);
    }

    private final Activity activity;
    private ShareContent pending;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && pending != null) {
                synchronized (ShareDialog.class) {
                    shared.add(pending);
                }
                pending = null;
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    /** Starts the share screen; its result must come back to the registered CallbackManager. */
    public void show(ShareContent content, Mode mode) {
        pending = content;
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"), REQUEST_CODE);
    }
}
