// Stand-in for Firebase Dynamic Links: no pending link unless a test sets one; nothing is fetched.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private static Uri testLink;

    /** Test-only: the link getDynamicLink hands on (null: none). */
    public static void setTestLink(Uri link) {
        testLink = link;
    }

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    /** Completes later on the main thread, as the link is looked up in the background. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        TaskCompletionSource<PendingDynamicLinkData> source = new TaskCompletionSource<>();
        PendingDynamicLinkData data = testLink != null ? new PendingDynamicLinkData(testLink) : null;
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(data));
        return source.getTask();
    }
}
