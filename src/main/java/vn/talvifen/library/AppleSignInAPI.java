/*
 * Signs the user in with Apple through Firebase Auth's OAuth provider and keeps the resulting
 * account in a single shared instance. SignIn checks DzoSDK state, then posts to the current
 * activity's UI thread. There it either attaches to a sign-in Firebase already has pending or
 * starts the provider's sign-in activity. On success it fills a new AppleSignInAccount, stores it
 * in account and hands it to the callback. IsSignined, GetMyProfile and SignOut only read or clear
 * that cached field. GetTokenForBindingID chains SignOut and SignIn so the caller always gets the
 * account from a new sign-in.
 */
package vn.talvifen.library;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;

public class AppleSignInAPI {
    /**
     * Shared instance, created on first use by GetInstance.
     */
    public static AppleSignInAPI instance;
    //Firebase
    public static OAuthProvider.Builder firebase_Provider_AppleSignIn = OAuthProvider.newBuilder("apple.com");

    /**
     * Account from the latest successful SignIn; null means not signed in, which is all IsSignined
     * tests.
     */
    public AppleSignInAccount account;

    public static AppleSignInAPI GetInstance() {
        if (instance == null) {
            instance = new AppleSignInAPI();
        }
        return instance;
    }

    /**
     * Each failed precondition returns without calling the callback, and only the missing-activity
     * case returns without logging. The callback is called only after a successful sign-in with a
     * non-null result; on failure a Toast is shown instead. The method returns before any result
     * arrives.
     */
    public void SignIn(MyCallback<AppleSignInAccount> callback) {
        if (DzoSDK.currentActivity == null) {
            return;
        }
        if (!DzoSDK.GetInstance().IsInitialized()) {
            LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn: Not Init DzoSDK yet!");
            return;
        }
        if (!DzoSDK.GetInstance().IsConnected()) {
            LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn: Not Connect DzoSDK yet!");
            return;
        }
        if (firebase_Provider_AppleSignIn == null) {
            LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn: firebase_Provider_AppleSignIn = null");
            return;
        }
        if (callback == null) {
            LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn: callbackOnSuccess = null");
            return;
        }
        LogClass.d(DzoSDK.TAG, "Apple Sign In");
        // Firebase's provider sign-in launches an activity, so the work is posted to the UI thread
        // of the current activity.
        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                    if (firebaseAuth == null) {
                        LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn: FirebaseAuth.getInstance() == null");
                        return;
                    }
                    // A sign-in that is already in progress is resumed instead of starting a new one
                    Task<AuthResult> taskPending = firebaseAuth.getPendingAuthResult();
                    // Firebase keeps a pending result when a provider flow was already started,
                    // for example when the activity was recreated during sign-in. Listening to it
                    // avoids launching a second flow.
                    if (taskPending != null) {
                        taskPending.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                if (authResult != null) {
                                    LogClass.d(DzoSDK.TAG, "[AppleSignInAPI] SignIn | checkPending 1 onSuccess: " + authResult);
                                    try {
                                        // A new account object replaces the cached one on every
                                        // success rather than updating it.
                                        account = new AppleSignInAccount();
                                        FirebaseUser firebaseUser = authResult.getUser();
                                        account.email = firebaseUser.getEmail();
                                        // The ID token is read from the result's credential, which
                                        // is cast to OAuthCredential as returned by the Apple
                                        // provider.
                                        account.token = ((OAuthCredential) authResult.getCredential()).getIdToken();
                                        account.uid = firebaseUser.getUid();
                                        account.displayName = firebaseUser.getDisplayName();
                                        account.phone = firebaseUser.getPhoneNumber();
                                        LogClass.d(DzoSDK.TAG, "UID: " + account.uid);
                                        LogClass.d(DzoSDK.TAG, "Name: " + account.displayName);
                                        LogClass.d(DzoSDK.TAG, "Email: " + account.email);
                                        LogClass.d(DzoSDK.TAG, "Phone: " + account.phone);
                                        callback.callResult(account);
                                    } catch (Exception e) {
                                        // Exceptions here, including any thrown by the caller's
                                        // callback, are only logged, and the sign-in is not
                                        // retried.
                                        LogClass.e(DzoSDK.TAG, ">>> [Error] [AppleSignInAPI] SignIn | callbackOnSuccess ex: " + e);
                                    }
                                } else {
                                    LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn | checkPending 1 authResult = null");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                LogClass.e(DzoSDK.TAG, "AppleSignIn checkPending onFailure: " + e);
                                // The localized failure text is preferred; the fixed English
                                // message is used only when the lookup gives an empty string.
                                String content = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_AppleSignIn_Failed);
                                if (!Utilities.IsEmpty(content)) {
                                    Toast.makeText(DzoSDK.currentActivity, content, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DzoSDK.currentActivity, "Apple Sign In Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // build() creates a fresh provider from the shared builder each time, and
                        // the sign-in UI opens over the current activity.
                        Task<AuthResult> task = firebaseAuth
                                .startActivityForSignInWithProvider(
                                        /* activity= */ DzoSDK.currentActivity,
                                        /* Provider= */ AppleSignInAPI.firebase_Provider_AppleSignIn.build());
                        // Success and failure are handled exactly as in the pending branch, apart
                        // from the log labels.
                        task.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                if (authResult != null) {
                                    LogClass.d(DzoSDK.TAG, "[AppleSignInAPI] SignIn | checkPending 2 onSuccess: " + authResult);
                                    try {
                                        account = new AppleSignInAccount();
                                        FirebaseUser firebaseUser = authResult.getUser();
                                        account.email = firebaseUser.getEmail();
                                        account.token = ((OAuthCredential) authResult.getCredential()).getIdToken();
                                        account.uid = firebaseUser.getUid();
                                        account.displayName = firebaseUser.getDisplayName();
                                        account.phone = firebaseUser.getPhoneNumber();
                                        LogClass.d(DzoSDK.TAG, "UID: " + account.uid);
                                        LogClass.d(DzoSDK.TAG, "Name: " + account.displayName);
                                        LogClass.d(DzoSDK.TAG, "Email: " + account.email);
                                        LogClass.d(DzoSDK.TAG, "Phone: " + account.phone);
                                        callback.callResult(account);
                                    } catch (Exception e) {
                                        LogClass.e(DzoSDK.TAG, ">>> [Error] [AppleSignInAPI] SignIn | callbackOnSuccess ex: " + e);
                                    }
                                } else {
                                    LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] SignIn | checkPending 2 authResult = null");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                LogClass.e(DzoSDK.TAG, "[AppleSignInAPI] SignIn | checkPending 2 onFailure: " + e);
                                String content = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Login_AppleSignIn_Failed);
                                if (!Utilities.IsEmpty(content)) {
                                    Toast.makeText(DzoSDK.currentActivity, content, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DzoSDK.currentActivity, "Apple Sign In Failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // This catch only sees errors raised while setting up the task; results that
                    // arrive later go to the listeners above.
                    LogClass.e(DzoSDK.TAG, ">>> [Error] AppleSignIn: " + e);
                }
            }
        });
    }

    /**
     * Only the cached account is cleared; no Firebase call is made. The callback, if given, runs
     * synchronously with no argument.
     */
    public void SignOut(MyCallback callback) {
        LogClass.d(DzoSDK.TAG, "Apple Sign out");
        account = null;
        if (callback != null) {
            callback.callResult();
        }
    }

    /**
     * Answers from the cached account without any network call, passing null when not signed in.
     */
    public void GetMyProfile(MyCallback<AppleSignInAccount> callback) {
        if (!IsSignined()) {
            if (callback != null) {
                callback.callResult(null);
            }
            return;
        }
        if (callback != null) {
            callback.callResult(account);
        }
    }

    /**
     * Both branches end in a new SignIn, so the caller always receives a freshly obtained token.
     * When already signed in, the cached account is cleared first, so IsSignined reports false
     * until the new sign-in succeeds.
     */
    public void GetTokenForBindingID(MyCallback<AppleSignInAccount> callback) {
        if (IsSignined()) {
            // SignOut calls its callback synchronously, so SignIn starts right away in the same
            // call.
            SignOut(new MyCallback() {
                @Override
                public void callResult() {
                    SignIn(new MyCallback<AppleSignInAccount>() {
                        @Override
                        public void callResult(AppleSignInAccount result) {
                            if (result != null) {
                                try {
                                    if (callback != null) {
                                        callback.callResult(result);
                                    }
                                } catch (Exception e) {
                                    LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] GetTokenForBindingID [1] ex: " + e);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            SignIn(new MyCallback<AppleSignInAccount>() {
                @Override
                public void callResult(AppleSignInAccount result) {
                    if (result != null) {
                        try {
                            if (callback != null) {
                                callback.callResult(result);
                            }
                        } catch (Exception e) {
                            LogClass.e(DzoSDK.TAG, "[Error] [AppleSignInAPI] GetTokenForBindingID [2] ex: " + e);
                        }
                    }
                }
            });
        }
    }

    public boolean IsSignined() {
        return account != null;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AppleSignInAPI. Its fields
     * are copied from the FirebaseUser and may be null when Apple did not share them.
     */
    public class AppleSignInAccount {
        public String uid;
        public String email;
        public String displayName;
        public String phone;
        public String token;
    }
}
