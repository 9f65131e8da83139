// Stand-in for Firebase Auth's FirebaseAuth (provider sign-in, e.g. Apple): no user unless a test sets one.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static AuthResult testResult;
    private static boolean testPending;

    /** Test-only: the user a provider sign-in signs in, with the provider's OIDC id token (null uid: none, the user cancels). */
    public static synchronized void setTestUser(String uid, String email, String idToken) {
        testResult = uid == null ? null : new AuthResult(new FirebaseUser(uid, email), new OAuthCredential(idToken));
    }

    /** Test-only: a sign-in is left pending from an earlier run, so the next getPendingAuthResult answers it. */
    public static synchronized void setTestSignInPending(boolean pending) {
        testPending = pending;
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> getPendingAuthResult() {
        synchronized (FirebaseAuth.class) {
            if (!testPending) return null;
            testPending = false;
        }
        return signIn();
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signIn();
    }

    private static synchronized Task<AuthResult> signIn() {
        if (testResult == null) return Tasks.forException(new Exception("ERROR_WEB_CONTEXT_CANCELED: The web operation was canceled by the user."));
        return Tasks.forResult(testResult);
    }
}
