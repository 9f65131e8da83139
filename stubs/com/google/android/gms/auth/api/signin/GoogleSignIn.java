// Stand-in for Google sign-in's GoogleSignIn: no Google account is signed in unless a test sets one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount lastSignedIn;

    /** Test-only: the Google account the sign-in screen signs in (null id: none, the user cancels). */
    public static synchronized void setTestAccount(String id, String idToken, String email) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken, email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** The outcome of the sign-in screen whose result Intent this is: the test's account, or cancelled. */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testAccount == null) return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        lastSignedIn = testAccount;
        return Tasks.forResult(lastSignedIn);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    static synchronized void signOut() {
        lastSignedIn = null;
    }
}
