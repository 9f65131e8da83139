// Stand-in for Firebase Dynamic Links: no pending link unless a test sets one; nothing is fetched.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(testLink != null ? new PendingDynamicLinkData(testLink) : null);
    }
}
