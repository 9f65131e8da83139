/*
 * Wraps the Facebook Android SDK for the rest of the library. It handles login and logout, fetches
 * and caches the user's profile, checks whether the user likes a configured fanpage, and shares
 * links or photos. A lazily created singleton holds one CallbackManager that Login and every
 * ShareDialog register with, so the host must forward activity results through OnActivityResult
 * for those callbacks to fire. The public profile field is filled by GetMyProfile, returned
 * directly by CheckIfAvailable and cleared by LogOut. The four share methods first check the
 * activity, the installed package and the login state; when not logged in they run Login and call
 * themselves again on a non-null profile. Results come back through MyCallback or
 * DzoShareCallback, often later from SDK or network callbacks rather than on the calling stack.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import vn.talvifen.library.callback.DzoShareCallback;

/**
 * Used as one shared instance obtained through GetInstance; its fields are public, so other
 * classes can read or replace the profile cache and the callback manager directly.
 */
public class FacebookAPI {

    public static FacebookAPI instance;
    /**
     * The single manager that every login and share callback in this class is registered with;
     * OnActivityResult feeds activity results into it.
     */
    public CallbackManager callbackManager;

    /**
     * Holds the worker started by CheckIfLikeFanpage when login is needed; each such call replaces
     * the reference with a new thread.
     */
    public Thread thread;
    /**
     * Initializes the SDK with DzoSDK.currentActivity, so that activity must be set before the
     * first GetInstance call.
     */
    public FacebookAPI() {
        FacebookSdk.sdkInitialize(DzoSDK.currentActivity);
        callbackManager = CallbackManager.Factory.create();


    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * the SDK setup in the constructor runs once.
     */
    public static FacebookAPI GetInstance() {
        if (instance == null) {
            instance = new FacebookAPI();
        }
        return instance;
    }

    /**
     * Returns whether the request code is one the Facebook SDK uses for its own activities, as
     * reported by FacebookSdk.isFacebookRequestCode.
     */
    public static boolean IsMyRequestCode(int requestCode) {
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Answers null when not logged in and the cached profile when one exists; both of these answer
     * on the caller's thread. Otherwise GetMyProfile fetches the profile and answers from the
     * network response.
     */
    public void CheckIfAvailable(MyCallback<Profile> callback) {
        if (!this.IsLoggined()) {
            if (callback != null) {
                callback.callResult(null);
            }
            return;
        }

        if (profile != null) {
            if (callback != null) {
                callback.callResult(profile);
            }
            return;
        }

        GetMyProfile(callback);

    }

    /**
     * Reports through callback whether the logged-in user likes the fanpage whose id DzoSDK
     * supplies. The guards run in a fixed order: a null callback only logs, and each later failure
     * (no activity, package missing, empty fanpage id, no fb_user_likes permission, feature
     * unavailable) answers false. When not logged in, a worker thread runs login and a web view
     * step before the Graph query; otherwise the query is sent at once.
     */
    public void CheckIfLikeFanpage(MyCallback<Boolean> callback) {
        if (callback == null) {
            LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] CheckIfLikesFanpage: callback == null" );
            return;
        }
        if (DzoSDK.currentActivity == null) {
            LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] CheckIfLikesFanpage: currentActivity == null" );
            callback.callResult(false);
            return;
        }

        // The installed branch is empty; only the missing case needs handling, and it shows a
        // localized toast and answers false.
        if (Utilities.isPackageInstalled("com.facebook.katana", DzoSDK.currentActivity.getPackageManager())) {

        } else {
            final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled);
            Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
            callback.callResult(false);
            return;
        }


        // The fanpage id is read once here and captured for the request path below;
        // handleCheckLikesFanpageResult reads it again to compare against the returned ids.
        final String s = DzoSDK.GetInstance().GetFBCheckLikeFanpageID();
        if (Utilities.IsEmpty(s)) {
            LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] CheckIfLikesFanpage: fbApp_CheckLike_FanpageID == null" );
            final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Error) + " [404]";
            Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
            callback.callResult(false);
            return;
        }

        // Login asks for user_likes only when this same permission is granted, so without it the
        // likes query cannot succeed and is refused up front.
        if (!DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.fb_user_likes.toString())) {
            final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [fb_user_likes]";
            Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
            callback.callResult(false);
            return;
        }

        // When the feature is not available for this version, the method logs and returns.
        // The callback gets false on this path.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.CheckIfLikeFB)) {
            LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] CheckIfLikesFanpage: " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.CheckIfLikeFB) );
            callback.callResult(false);
            return;
        }

        if (!this.IsLoggined()) {
            // Runs off the UI thread because it blocks in sleep-polling loops while login and the
            // web view complete.
            thread = new Thread(new Runnable() {
                // Set once the login flow has returned a profile
                public volatile boolean hasCallback = false;
                // Set once the login flow has ended without a profile
                public volatile boolean loginFailed = false;

                @Override
                public void run() {
                    try {
                        // An open web view is hidden first, with a 100 ms pause, before the login
                        // UI is launched.
                        if (WebViewActivity.isActive) {
                            WebViewActivity.GetInstance().Hide();
                            Thread.sleep(100);
                        }

                        // Reset before Login, because Login's callback is the only thing that sets
                        // it.
                        hasCallback = false;
                        // Login's callback sets exactly one of the two flags; on failure it also
                        // answers false itself, so the worker only has to return.
                        Login(new MyCallback<Profile>() {
                            @Override
                            public void callResult(Profile profile) {
                                if (profile != null) {
                                    hasCallback = true;
                                } else {
                                    loginFailed = true;
                                    if (callback != null) {
                                        callback.callResult(false);
                                    }
                                }
                            }
                        });
                        // Polls every 100 ms until login reports either outcome; the loop has no
                        // other exit.
                        while (hasCallback == false && loginFailed == false) {
                            Thread.sleep(100);
                        }
                        if (loginFailed) {
                            return;
                        }

                        // After a successful login, opens the web view flow named
                        // CheckIfLikeFanpage and waits for it to finish before querying.
                        DzoSDK.GetInstance().DeepLinkToWebview("CheckIfLikeFanpage");

                        // Gives the deep link a moment before the web view state is first read.
                        Thread.sleep(100);

                        // Waits until WebViewActivity reports Finished; any other state keeps the
                        // worker polling.
                        while (WebViewActivity.GetInstance().state != WebViewActivity.State.Finished) {
                            Thread.sleep(100);
                        }

                        // The Graph request is built and started on the UI thread; executeAsync
                        // delivers onCompleted later, and that response goes to
                        // handleCheckLikesFanpageResult.
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Asks for /me/likes/ followed by the fanpage id, for example
                                    // /me/likes/123; the handler counts a like only when the
                                    // returned data holds an entry with that same id.
                                    GraphRequest.newGraphPathRequest(
                                            AccessToken.getCurrentAccessToken(),
                                            "/me/likes/" + s,
                                            new GraphRequest.Callback() {
                                                @Override
                                                public void onCompleted(GraphResponse response) {
                                                    LogClass.d(DzoSDK.TAG, "[FacebookAPI] CheckIfLikesFanpage response: " + response.toString());
                                                    handleCheckLikesFanpageResult(response, callback);
                                                }
                                            }
                                    ).executeAsync();
                                } catch (Exception ex) {
                                    callback.callResult(false);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // Any exception in the worker, including an interrupted sleep, answers
                        // false.
                        if (callback != null) {
                            callback.callResult(false);
                        }
                    }
                }
            });
            thread.start();
            return;

        } else {
            // Already logged in: the login and web view steps are skipped and the same Graph query
            // is sent directly.
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GraphRequest.newGraphPathRequest(
                                AccessToken.getCurrentAccessToken(),
                                "/me/likes/" + s,
                                new GraphRequest.Callback() {
                                    @Override
                                    public void onCompleted(GraphResponse response) {
                                        LogClass.d(DzoSDK.TAG, "[FacebookAPI] CheckIfLikesFanpage response: " + response.toString());
                                        handleCheckLikesFanpageResult(response, callback);
                                    }
                                }
                        ).executeAsync();
                    } catch (Exception ex) {
                        callback.callResult(false);
                    }
                }
            });

        }
    }

    /**
     * Turns the likes response into a boolean. After checking the activity it posts to the UI
     * thread, waits one second, parses the data array into FanpageInfo entries with Gson and
     * answers true only when one entry's id equals the configured fanpage id. An empty array, a
     * missing data key or any exception answers false.
     */
    private void handleCheckLikesFanpageResult(GraphResponse response, MyCallback<Boolean> callback) {

        if (DzoSDK.currentActivity == null) {
            LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] CheckIfLikesFanpage: currentActivity == null" );
            if (callback != null) {
                callback.callResult(false);
            }
            return;
        }

        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This sleep runs inside the posted Runnable, so it holds the UI thread for
                    // 1000 ms before the response is read.
                    Thread.sleep(1000);
                    final String s = DzoSDK.GetInstance().GetFBCheckLikeFanpageID();
                    // get("data") throws when the key is absent, and a null JSON object throws
                    // here too; the outer catch then logs and answers false.
                    LogClass.d(DzoSDK.TAG, "[FacebookAPI] HandleResultCheckLikesFanpage data: " + response.getJSONObject().get("data"));

                    // m marks the step that failed, for the error log
                    int m = 1;
                    try {
                        Gson gson = new Gson();
                        // Gson fills id, name and created_time from the matching JSON keys of each
                        // array element.
                        FanpageInfo[] infos = gson.fromJson(response.getJSONObject().get("data").toString(), FanpageInfo[].class);
                        m = 2;
                        // No entries means the fanpage is not among the returned likes, so the
                        // method answers false without scanning.
                        if (infos == null || infos.length == 0) {
                            m = 3;
                            callback.callResult(false);
                            return;
                        }

                        m = 4;
                        boolean exist = false;
                        // Exact, case-sensitive match on id; for example s = "123" with ids
                        // ["456", "123"] sets exist at the second entry and stops.
                        for (int i = 0; i < infos.length; i++) {
                            if (s.equals(infos[i].id)) {
                                exist = true;
                                break;
                            }
                        }

                        m = 5;
                        callback.callResult(exist);
                    } catch (Exception ex) {
                        // The logged step tells where it failed: 1 means parsing threw, while 3 or
                        // 5 means the callback itself threw.
                        LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] HandleResultCheckLikesFanpage [" + m +"]: " + ex);
                        callback.callResult(false);
                    }

                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] HandleResultCheckLikesFanpage ... [2]: " + ex);
                    callback.callResult(false);
                }
            }
        });
    }

    /**
     * Shape of one entry of the data array in the likes response; the field names must match the
     * JSON keys Gson reads.
     */
    public class FanpageInfo {
        public String id;
        public String name;
        public String created_time;
    }

    /**
     * Returns the cached profile when set; otherwise it fetches id, name and a 256 by 256 picture
     * URL with the current token and caches the result. Not logged in or no token answers null. A
     * failed request still caches and returns a profile holding only the user id and token, so
     * whenever a token exists the callback gets a non-null profile.
     */
    public void  GetMyProfile(MyCallback<Profile> callback) {
        if (!this.IsLoggined()) {
            if (callback != null) {
                callback.callResult(null);
            }
            return;
        }
        // The code below dereferences the token, so a missing one answers null here.
        if (AccessToken.getCurrentAccessToken() == null) {
            if (callback != null) {
                callback.callResult(null);
            }
            return;
        }
        if (profile == null) {
            final String strId = AccessToken.getCurrentAccessToken().getUserId();
            // For user id 42 the path becomes /42?fields=id,name,picture.width(256).height(256)
            // followed by &access_token= and the token itself.
            final String strQuery = String.format("https://graph.facebook.com/%s?fields=id,name,picture.width(256).height(256)&access_token=%s", strId, AccessToken.getCurrentAccessToken().getToken());
            // Logs only the text before &access_token= and appends a masked marker, so the token
            // does not appear in the log.
            LogClass.d(DzoSDK.TAG, "[FacebookAPI] FB GetMyProfile strQuery: " + strQuery.substring(0, strQuery.indexOf("&access_token=")) + "&access_token=***");
            Utilities.GetMethodRequest(DzoSDK.currentActivity, strQuery,
                    response -> {
                        LogClass.d(DzoSDK.TAG, "[FacebookAPI] GetMyProfile response: " + response.toString());
                        // Each field below is read in its own try, so a missing key leaves that
                        // field null instead of losing the whole profile.
                        JsonObject jObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                        profile = new Profile();
                        try {
                            // Falls back to the token's user id when the response has no id.
                            profile.id = jObject.get("id").getAsString();
                        } catch (Exception e) {
                            profile.id = strId;
                        }
                        try {
                            profile.name = jObject.get("name").getAsString();
                        } catch (Exception e) {
                        }
                        try {
                            // The picture URL is nested at picture.data.url in the response.
                            profile.avartarUrl = jObject.get("picture").getAsJsonObject().get("data").getAsJsonObject().get("url").getAsString();
                        } catch (Exception e) {
                        }
                        try {
                            // The token comes from the SDK, not from the response, so it matches
                            // the one used for the query.
                            profile.token = AccessToken.getCurrentAccessToken().getToken();
                        } catch (Exception e) {
                        }


                        if (callback != null) {
                            callback.callResult(profile);
                        }
                    }
                    , error -> {
                        // A failed request still yields a cached profile with only id and token;
                        // name and avatar stay null until LogOut clears it and a new fetch runs.
                        LogClass.e(DzoSDK.TAG, "[FacebookAPI] GetMyProfile error: " + error.toString());
                        profile = new Profile();
                        profile.id = strId;
                        profile.token = AccessToken.getCurrentAccessToken().getToken();

                        if (callback != null) {
                            callback.callResult(profile);
                        }
                    });
        } else {
            if (callback != null) {
                callback.callResult(profile);
            }
        }
    }



    /**
     * Forces an interactive login so a fresh token is obtained. When already logged in it logs out
     * first, which also clears the cached profile, and then logs in again. profileCallback gets
     * the new profile only on success and is not called on cancel or error.
     */
    public void GetTokenForBindingID(MyCallback<Profile> profileCallback) {

        if (IsLoggined()) {
            // LogOut answers through the no-argument callResult of a raw MyCallback, and login
            // starts only after it.
            LogOut(new MyCallback() {
                @Override
                public void callResult() {
                    Login(new MyCallback<Profile>() {
                        @Override
                        public void callResult(Profile profile) {
                            if (profile != null) {
                                try {
                                    if (profileCallback != null) {
                                        profileCallback.callResult(profile);
                                    }
                                } catch(Exception ex) {
                                    LogClass.e(DzoSDK.TAG, "[Error] [FacebookAPI] GetTokenForBindingID [1] ex: " + ex);
                                }

                            }
                        }
                    });
                }
            });
        } else {
            Login(new MyCallback<Profile>() {
                @Override
                public void callResult(Profile profile) {
                    if (profile != null) {
                        try {
                            if (profileCallback != null) {
                                profileCallback.callResult(profile);
                            }

                        } catch(Exception ex) {
                            LogClass.e(DzoSDK.TAG, "[Error] [FacebookAPI] GetTokenForBindingID [2] ex: " + ex);
                        }

                    }
                }
            });
        }
    }

    /**
     * Logged in means a current token exists and has not expired; a present but expired token
     * counts as logged out.
     */
    public boolean IsLoggined() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        return isLoggedIn;
    }


    /**
     * Clears the profile cache in both branches and always calls the no-argument callResult; the
     * SDK logout runs only when a valid token is present.
     */
    public void LogOut(MyCallback callback) {
        if (!IsLoggined()) {
            profile = null;
            if (callback != null) {
                callback.callResult();
            }
            return;
        }

        LogClass.d(DzoSDK.TAG, "[FacebookAPI] Facebook Logout");
        LoginManager.getInstance().logOut();

        profile = null;
        if (callback != null) {
            callback.callResult();
        }
    }

    /**
     * Cache shared by GetMyProfile, CheckIfAvailable and LogOut; null means not fetched yet or
     * logged out.
     */
    public Profile profile;
    /**
     * Filled by GetMyProfile; token is the SDK access token at fetch time, and name or avartarUrl
     * stay null when the response lacks them.
     */
    public class Profile {
        public String id;
        public String name;
        public String avartarUrl;
        public String token;

    }
    /**
     * Starts the SDK login UI with read permissions and answers loginCallback with a profile on
     * success or null on cancel or error. The answer arrives only after the host forwards the
     * activity result through OnActivityResult to callbackManager.
     */
    public void Login(MyCallback<Profile> loginCallback) {
        ArrayList<String> readPermissions = new ArrayList<String>();
        readPermissions.add("public_profile");
        readPermissions.add("email");
        // str mirrors readPermissions only for the log line below.
        String str = "public_profile, email";
        // With the fb_user_likes app permission the request becomes public_profile, email,
        // user_likes; without it only the first two are asked for.
        if (DzoSDK.GetInstance().GetDzoPermission() != null && DzoSDK.GetInstance().GetDzoPermission().CheckPermission(DzoGlobalEnum.AppPermissionType.fb_user_likes.toString())) {
            readPermissions.add("user_likes");
            str += ", user_likes";
        }

        LogClass.d(DzoSDK.TAG,"[FacebookAPI] Facebook Login with permissions: [" + str + "]");
        // The callback is registered before the launch below, and each call registers a new one
        // that closes over this call's loginCallback.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogClass.d(DzoSDK.TAG, "[FacebookAPI] Login FB onSuccess: " + loginResult.toString());
                        // Success answers through GetMyProfile, which fetches and caches the
                        // profile; a profile already cached is returned as is.
                        GetMyProfile(loginCallback);
                    }

                    @Override
                    public void onCancel() {
                        LogClass.d(DzoSDK.TAG, "[FacebookAPI] Login FB onCancel!");
                        if (loginCallback != null) {
                            loginCallback.callResult(null);
                        }


                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogClass.e(DzoSDK.TAG, "[FacebookAPI] Login FB onError: " + exception.toString());
                        if (loginCallback != null) {
                            loginCallback.callResult(null);
                        }
                    }
                });

        // Launches the login UI from DzoSDK.currentActivity; the outcome comes back through the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(DzoSDK.currentActivity, readPermissions);
    }


    /**
     * The host activity has to call this from its own onActivityResult, because the login and
     * share callbacks above are dispatched by callbackManager only from here.
     */
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {

        if (callbackManager == null) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Shares url, optionally tagged with hashtag, through the SDK share dialog. Errors go to
     * shareCallback with codes 2, 3, 4 or 6, and the dialog's outcome comes later through the
     * callback registered with callbackManager.
     */
    public void ShareLink(String url, String hashtag, final DzoShareCallback shareCallback)
    {
        try {
            if (DzoSDK.currentActivity == null) {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 3, "FB Share Link Error");
                }
                return;
            }

            // The installed branch is empty; the missing case shows a toast and returns without
            // calling shareCallback.
            if (Utilities.isPackageInstalled("com.facebook.katana", DzoSDK.currentActivity.getPackageManager())) {

            } else {
                final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled);
                Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                return;
            }


            // Logs in and then retries with the same arguments; on the retry IsLoggined holds, so
            // each successful login leads to one retry. A null profile answers Error with code 6.
            if (!this.IsLoggined()) {
                Login(new MyCallback<Profile>() {
                    @Override
                    public void callResult(Profile profile) {
                        if (profile != null) {
                            ShareLink(url, hashtag, shareCallback);
                        } else {
                            if (shareCallback != null) {
                                shareCallback.callbackResult(DzoShareCallback.Status.Error, 6, "You are not logined in FB App");
                            }
                        }
                    }
                });
                return;
            }
            // Stops with code 4 when the SDK reports that link content cannot be shown in a
            // dialog.
            if (!ShareDialog.canShow(ShareLinkContent.class))
            {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 4, "FB Share Link Error");
                }
                return;
            }

            ShareLinkContent content = null;

            // A hashtag is attached only when one is given; Utilities.IsEmpty decides that.
            if (!Utilities.IsEmpty(hashtag)) {
                // If building with the hashtag throws, the link is shared without it rather than
                // failing the share.
                try {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(hashtag)
                                    .build())
                            .build();
                } catch(Exception ex) {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                }
            } else {
                content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
            }

            // A new dialog and callback are made for each share; both depend on currentActivity,
            // which was checked at the start.
            ShareDialog shareDialog = new ShareDialog(DzoSDK.currentActivity);

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                // Holds the same object as shareCallback, set by the instance initializer below.
                public DzoShareCallback callback;
                {
                    this.callback = shareCallback;
                }

                @Override public void onCancel() {
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Cancel, 0, "FB Share Link Cancel");
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Error, 1, "FB Share Link Error: " + exception.toString());
                    }
                }

                // Success also shows a localized toast on the current activity before answering
                // Success with code 0.
                @Override
                public void onSuccess(Sharer.Result result) {
                    //show message Share successfully

                    final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_ShareSuccessful);
                    Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Success, 0, "FB Share Link Successful: " + result.toString());
                    }
                }
            });

            // Mode.AUTOMATIC leaves the choice of presentation to the SDK.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } catch(Exception ex) {
            // Any exception while checking or building answers Error with code 2.
            if (shareCallback != null) {
                shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "FB Share Link Error: " + ex.toString());
            }
        }
    }

    /**
     * Runs the same guards as the Bitmap overload, then decodes the bytes and delegates to it,
     * where the guards run again. A null array throws at photoBytes.length and answers code 2;
     * bytes that do not decode give a null bitmap, which is passed on unchanged.
     */
    public void SharePhoto(byte[] photoBytes, String hashtag, final DzoShareCallback shareCallback)
    {
        try {
            if (DzoSDK.currentActivity == null) {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 3, "FB Share Photo Error");
                }
                return;
            }

            // The installed branch is empty; the missing case shows a toast and returns without
            // calling shareCallback.
            if (Utilities.isPackageInstalled("com.facebook.katana", DzoSDK.currentActivity.getPackageManager())) {

            } else {
                final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled);
                Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                return;
            }


            // Logs in and retries with the same bytes; a null profile answers Error with code 6.
            if (!this.IsLoggined()) {
                Login(new MyCallback<Profile>() {
                    @Override
                    public void callResult(Profile profile) {
                        if (profile != null) {
                            SharePhoto(photoBytes, hashtag, shareCallback);
                        } else {
                            if (shareCallback != null) {
                                shareCallback.callbackResult(DzoShareCallback.Status.Error, 6, "You are not logined in FB App");
                            }
                        }
                    }
                });
                return;
            }
            if (!ShareDialog.canShow(SharePhotoContent.class))
            {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 4, "FB Share Photo Error");
                }
                return;
            }

            // Decodes the whole array, from offset 0 through photoBytes.length.
            Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            SharePhoto(bitmap, hashtag, shareCallback);
            return;


        } catch(Exception ex) {
            if (shareCallback != null) {
                shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "FB Share Photo Error: " + ex.toString());
            }
        }
    }

    /**
     * Builds and shows the photo share dialog; the byte array and URL overloads both end up here.
     * Error codes match ShareLink: 3 for no activity, 4 when photo content cannot be shown, 6 for
     * failed login and 2 for exceptions, while the dialog's outcome comes later through
     * callbackManager.
     */
    public void SharePhoto(Bitmap photoBitmap, String hashtag, final DzoShareCallback shareCallback)
    {
        try {
            if (DzoSDK.currentActivity == null) {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 3, "FB Share Photo Error");
                }
                return;
            }

            // The installed branch is empty; the missing case shows a toast and returns without
            // calling shareCallback.
            if (Utilities.isPackageInstalled("com.facebook.katana", DzoSDK.currentActivity.getPackageManager())) {

            } else {
                final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled);
                Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                return;
            }


            // Logs in and retries with the same bitmap; on the retry IsLoggined holds, so the
            // recursion stops there.
            if (!this.IsLoggined()) {
                Login(new MyCallback<Profile>() {
                    @Override
                    public void callResult(Profile profile) {
                        if (profile != null) {
                            SharePhoto(photoBitmap, hashtag, shareCallback);
                        } else {
                            if (shareCallback != null) {
                                shareCallback.callbackResult(DzoShareCallback.Status.Error, 6, "You are not logined in FB App");
                            }
                        }
                    }
                });
                return;
            }
            if (!ShareDialog.canShow(SharePhotoContent.class))
            {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 4, "FB Share Photo Error");
                }
                return;
            }

            // Wraps the bitmap as the single photo of the content.
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(photoBitmap)
                    .build();
            SharePhotoContent content = null;


            // If attaching the hashtag throws, the photo is shared without it rather than failing.
            if (!Utilities.IsEmpty(hashtag)) {
                try {
                    content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(hashtag)
                                    .build())
                            .build();
                } catch(Exception ex) {
                    content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                }
            } else {
                content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
            }

            ShareDialog shareDialog = new ShareDialog(DzoSDK.currentActivity);

            // Cancel answers code 0 and error answers code 1, and success shows a toast first,
            // just as in ShareLink.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                public DzoShareCallback callback;
                {
                    this.callback = shareCallback;
                }

                @Override public void onCancel() {
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Cancel, 0, "FB Share Photo Cancel");
                    }
                }

                @Override
                public void onError(FacebookException exception) {
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Error, 1, "FB Share Photo Error: " + exception.toString());
                    }
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    //show message Share successfully
                    final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_ShareSuccessful);
                    Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.callbackResult(DzoShareCallback.Status.Success, 0, "FB Share Photo Successful: " + result.toString());
                    }
                }
            });

            // Mode.AUTOMATIC leaves the choice of presentation to the SDK.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
            return;


        } catch(Exception ex) {
            if (shareCallback != null) {
                shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "FB Share Photo Error: " + ex.toString());
            }
        }
    }

    /**
     * Downloads the image at photoUrl and then shares it through the Bitmap overload. The same
     * guards run here first, so the download starts only when logged in and photo content can be
     * shown. A throw in the posted share answers code 5, and a failed download only logs the URL.
     */
    public void SharePhoto(String photoUrl, String hashtag, final DzoShareCallback shareCallback)
    {
        try {
            if (DzoSDK.currentActivity == null) {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 3, "FB Share Photo Error");
                }
                return;
            }

            // The installed branch is empty; the missing case shows a toast and returns without
            // calling shareCallback.
            if (Utilities.isPackageInstalled("com.facebook.katana", DzoSDK.currentActivity.getPackageManager())) {

            } else {
                final String strMsg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled);
                Toast.makeText(DzoSDK.currentActivity, strMsg, Toast.LENGTH_SHORT).show();
                return;
            }


            // Logs in and retries with the same URL; a null profile answers Error with code 6.
            if (!this.IsLoggined()) {
                Login(new MyCallback<Profile>() {
                    @Override
                    public void callResult(Profile profile) {
                        if (profile != null) {
                            SharePhoto(photoUrl, hashtag, shareCallback);
                        } else {
                            if (shareCallback != null) {
                                shareCallback.callbackResult(DzoShareCallback.Status.Error, 6, "You are not logined in FB App");
                            }
                        }
                    }
                });
                return;
            }
            if (!ShareDialog.canShow(SharePhotoContent.class))
            {
                if (shareCallback != null) {
                    shareCallback.callbackResult(DzoShareCallback.Status.Error, 4, "FB Share Photo Error");
                }
                return;
            }


            final String strImageUrl = photoUrl;
            // Utilities.DownloadImage answers later; the success path posts to the UI thread
            // because the Bitmap overload builds and shows a dialog.
            Utilities.DownloadImage(DzoSDK.currentActivity, strImageUrl, (final Bitmap bitmap) -> {
                LogClass.d(DzoSDK.TAG, ">>> [FacebookAPI] FB SharePhoto Load Success: " + bitmap);
                DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Bitmap overload repeats every guard, so the activity and login
                            // state are checked again after the download.
                            SharePhoto(bitmap, hashtag, shareCallback);
                        } catch (Exception ex) {
                            if (shareCallback != null) {
                                shareCallback.callbackResult(DzoShareCallback.Status.Error, 5, "FB Share Photo Error: " + ex.toString());
                            }
                        }
                    }
                });
            }, error -> {
                // Only the URL is logged here; shareCallback receives no result on this path.
                LogClass.e(DzoSDK.TAG, "[FacebookAPI] [Error] FB Share Photo Load: " + strImageUrl);
            });
            // Returns right after starting the download; the share happens later in the success
            // callback.
            return;


        } catch(Exception ex) {
            // Covers exceptions thrown before or while starting the download, answering code 2.
            if (shareCallback != null) {
                shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "FB Share Photo Error: " + ex.toString());
            }
        }
    }


}
