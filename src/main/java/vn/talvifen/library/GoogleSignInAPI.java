/*
 * Wraps the Google Sign-In client as a lazily created singleton and keeps the current account in
 * myProfile, which every check and callback reads. The constructor builds the client from
 * DzoSDK.currentActivity, so that activity must exist before the first GetInstance call. SignIn
 * only starts the Google sign-in screen; the account arrives later through onActivityResult, which
 * the host activity has to forward when IsMyRequestCode matches. That method stores the account
 * and hands it to the callback saved by SignIn. IsSignined, SignOut and GetTokenForBindingID build
 * on this, reloading the last signed-in account whenever myProfile is null.
 */
package vn.talvifen.library;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInAPI {
    /**
     * Created by GetInstance on first use with no locking, so the first call should come from one
     * thread, normally the UI thread.
     */
    public static GoogleSignInAPI instance;
    public GoogleSignInAccount myProfile;
    /**
     * Holds one pending sign-in at a time: a second SignIn before the result arrives replaces the
     * first callback, and that first caller is never answered.
     */
    public MyCallback<GoogleSignInAccount> signInCallback;
    public static final int SIGN_IN_REQUEST_CODE = 100;
    public GoogleSignInClient signInClient;


    public static GoogleSignInAPI GetInstance() {
        if (instance == null) {
            instance = new GoogleSignInAPI();
        }

        return instance;
    }

    public GoogleSignInAPI() {
        LogClass.logDebug(DzoSDK.TAG, "Google Sign In Init");
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(DzoSDK.currentActivity.getString(R.string.google_web_client_id))
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(DzoSDK.currentActivity, gso);
    }

    /***
     * Check if available for Signed In
     * @param callback receives the last signed-in account, or null
     */
    public void CheckIfAvailable(MyCallback<GoogleSignInAccount> callback) {
        // Unlike GetMyProfile, this always replaces myProfile with the last signed-in account on
        // the device, even if one is already cached.
        loadLastSignedInAccount();
        if (callback != null)
            callback.callResult(myProfile);
    }

    public void GetMyProfile(MyCallback<GoogleSignInAccount> callback) {
        // IsSignined fills myProfile from the device when it is empty, so the callback below gets
        // either that account or the cached one.
        if (!IsSignined()) {
            if (callback != null) {
                callback.callResult(null);
            }
            return;
        }

        if (callback != null) {
            callback.callResult(myProfile);
        }
    }

    /***
     * Signs out any current account first, then signs in again
     * @param callback receives the newly signed-in account
     */
    public void GetTokenForBindingID(final MyCallback<GoogleSignInAccount>callback) {
        // Signing out first drops the cached account, so the sign-in screen is shown again and a
        // new account and token are returned.
        if (IsSignined()) // Clear old access token
        {
            SignOut(new MyCallback() {
                @Override
                public void callResult() {
                    // Request in again
                    SignIn(new MyCallback<GoogleSignInAccount>() {
                        @Override
                        public void callResult(GoogleSignInAccount accessToken) {
                            // A failed or cancelled sign-in yields null, and then the caller's
                            // callback is never invoked, so callers cannot wait on it for failure.
                            if (accessToken != null) {
                                try {
                                    if (callback != null) {
                                        callback.callResult(accessToken);
                                    }
                                } catch (Exception ex) {
                                    LogClass.logError(DzoSDK.TAG, "[Error] [GoogleSignInAPI] GetTokenForBindingID [1] ex: " + ex);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // Request in
            SignIn(new MyCallback<GoogleSignInAccount>() {
                @Override
                public void callResult(GoogleSignInAccount accessToken) {
                    if (accessToken != null) {
                        try {
                            if (callback != null) {
                                callback.callResult(accessToken);
                            }
                        } catch (Exception ex) {
                            LogClass.logError(DzoSDK.TAG, "[Error] [GoogleSignInAPI] GetTokenForBindingID [2] ex: " + ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true straight from the cache when myProfile is set; otherwise it asks GoogleSignIn
     * for the last account, which also updates myProfile as a side effect.
     */
    public boolean IsSignined() {
        if (myProfile == null) {
            loadLastSignedInAccount();

            if (myProfile == null) {
                return false;
            }
            else {
                return true;
            }
        } else return true;
    }

    public void SignIn(MyCallback<GoogleSignInAccount> callback) {
        signInCallback = callback;
        LogClass.logDebug(DzoSDK.TAG, "Google Sign In");

        Intent signInIntent = signInClient.getSignInIntent();
        // The result comes back to the activity's onActivityResult with request code 100, and it
        // must be routed to this class's onActivityResult.
        DzoSDK.currentActivity.startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE);
    }

    public void SignOut(final MyCallback signOutCallback) {
        LogClass.logDebug(DzoSDK.TAG, "Google Sign out");
        // With no account, the callback runs synchronously on the calling thread; otherwise it
        // runs later in the completion listener.
        if (IsSignined() == false) {
            myProfile = null;

            if (signOutCallback != null) {
                signOutCallback.callResult();
            }
        } else {
            signInClient.signOut().addOnCompleteListener(DzoSDK.currentActivity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    LogClass.logDebug(DzoSDK.TAG,"Sign out completed!");
                    // myProfile is cleared whether or not the sign-out task succeeded, because the
                    // task's result is not checked.
                    myProfile = null;

                    if (signOutCallback != null) {
                        signOutCallback.callResult();
                    }
                }
            });
        }
    }

    /**
     * requestCode and resultCode are not used here, so the caller must filter with IsMyRequestCode
     * before calling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Task returned from this call is always completed, no need to attach
        // a listener.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // then sets myProfile to null.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            myProfile = account;

            if (myProfile != null) {
                //Google
                String personName = account.getDisplayName();
                String personGivenName = account.getGivenName();
                String personFamilyName = account.getFamilyName();
                String personEmail = account.getEmail();
                String personId = account.getId();
                Uri personPhoto = account.getPhotoUrl();

                LogClass.logDebug(DzoSDK.TAG, "Google Sign In Result Success >>> personName: " + personName +
                        " | personGivenName: " + personGivenName +
                        " | personFamilyName: " + personFamilyName +
                        " | personEmail: " + personEmail +
                        " | personId: " + personId +
                        " | personPhoto: " + personPhoto);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogClass.logError(DzoSDK.TAG, "Google Sign In Result Error: " + e.toString());
            myProfile = null;
        }

        // The callback is cleared after one use, so a later result that arrives with no SignIn
        // pending only updates myProfile.
        if (signInCallback != null) {
            signInCallback.callResult(myProfile);
            // Reset signInCallback
            signInCallback = null;
        }
    }

    public final void loadLastSignedInAccount() {
        myProfile = GoogleSignIn.getLastSignedInAccount(DzoSDK.currentActivity);

        LogClass.logDebug(DzoSDK.TAG, "Google Sign In GetLastSignedInAccount");
    }

    public static boolean IsMyRequestCode(int requestCode){
        if(requestCode == SIGN_IN_REQUEST_CODE){
            return true;
        }
        else {
            return false;
        }
    }
}
