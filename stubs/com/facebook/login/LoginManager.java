// Stand-in for the Facebook SDK's LoginManager: a login is a result round trip through the activity; no account unless a test sets one.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = FacebookSdk.getCallbackRequestCodeOffset();
    private static LoginManager instance;
    private static AccessToken testAccount;
    private static FacebookException testError;

    /** Test-only: the account that a Facebook login returning RESULT_OK grants (null userId: none). */
    public static synchronized void setTestAccount(String userId, String token) {
        testAccount = userId == null ? null : new AccessToken(token, userId);
    }

    /** Test-only: the error that the next logins end with (null: none). */
    public static synchronized void setTestLoginError(String message) {
        testError = message == null ? null : new FacebookException(message);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            AccessToken account;
            FacebookException error;
            synchronized (LoginManager.class) {
                account = testAccount;
                error = testError;
            }
            if (error != null) {
                callback.onError(error);
            } else if (resultCode == Activity.RESULT_OK && account != null) {
                AccessToken granted = new AccessToken(account.getToken(), account.getUserId());
                AccessToken.setCurrentAccessToken(granted);
                callback.onSuccess(new LoginResult(granted));
            } else {
                callback.onCancel();
            }
        });
    }

    /** Starts the Facebook login screen; its result must come back to the registered CallbackManager. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
