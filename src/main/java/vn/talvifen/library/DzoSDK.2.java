package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.Dzo18PlusFloating_Style_01;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;
import vn.talvifen.library.callback.DzoLogInCallback;
import vn.talvifen.library.callback.DzoViPayCallback;

public final class DzoSDK {
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;
    public String appKey;
    public DzoViPayCallback viPayCallback;
    public String clientId;
    public ProductPurchasing productPurchasing;
    public DzoGlobalClass.LogData crashLogData;
    public DzoGlobalClass.LogData debugLogData;
    public DzoGlobalClass.LogData eventLogData;
    public String deviceId;
    public String deviceModel;
    public String osVersion;
    public String appVersion;
    public String sdkVersion;
    public String packageName;
    public String advertisingId;
    public String firebaseToken;
    public DzoGlobalEnum.Language language;
    public boolean isCreated;
    public boolean isInitialized;
    public String broadcastMessage;
    public Thread loginThread;
    public boolean loginInProgress;
    public LoginObjectRequest pendingLoginRequest;
    public DzoLogInCallback logInCallback;
    public DzoBannerData bannerData;
    public Thread broadcastThread;
    public byte floatMenuStyle;
    public boolean bannerShown;
    public byte broadcastStyle;
    public boolean floatMenuShown;
    public byte floating18PlusStyle;
    public String gameId;
    public byte iconRepairStyle;
    public String gameKey;
    public boolean iconRepairShown;
    public Thread iconRepairThread;
    public String gameVersion;
    public String loginUrl;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;
    public String callbackUrl;
    public Thread popupThread;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String serverGameId;
    public String publicKey;
    public String serverName;
    public String countryCode;
    public String accountName;
    public String adMode;
    public String bannerUrl;
    public boolean sessionStarted;
    public String serviceId;
    public String bannerRedirectUrl;
    public String groupEndpoint;
    public String sdkToken;
    public boolean broadcastShown;
    public String trackEventUrl;
    public String accessToken;
    public Thread workerThread;
    public String deviceInfoJson;
    public DzoGlobalEnum.TypeLogin loginType;
    public String buildName;
    public String userId;
    public Thread bannerThread;
    public String appsFlyerKey;
    public Bitmap logoBitmap;
    public String installReferrer;
    public String sessionId;
    public Thread floatMenuThread;
    public String deviceToken;
    public String roleId;
    public String deviceLanguage;
    public int retryCount;
    public final String sdkName;
    public final String platformName;
    public final String sdkBuildVersion;
    public final String environment;
    public final String productionHost;
    public final String stagingHost;
    public final String paymentHost;
    public final String reportHost;
    public final String trackingHost;
    public final String configHost;
    public final String bannerHost;
    public final String[] activityClassNames;
    public Lock bannerLock;
    public Lock floatMenuLock;
    public Lock iconRepairLock;
    public int loginCount;
    public Hashtable<String, DzoFloatMenu> floatMenus;
    public Hashtable<String, DzoFloatMenu_Style_01> floatMenuStyle01s;
    public Hashtable<String, Dzo18PlusFloating> floating18Plus;
    public Hashtable<String, Dzo18PlusFloating_Style_01> floating18PlusStyle01s;
    public Hashtable<String, DzoIconRepair> iconRepairs;
    public Hashtable<String, DzoIconRepair_Style_01> iconRepairStyle01s;

    public static class LoginObjectRequest_FB extends LoginObjectRequest {
        public String fbToken;

        public LoginObjectRequest_FB(String fbToken) {
            this.typeLogin = DzoGlobalEnum.TypeLogin.FB;
            this.fbToken = fbToken;
        }
    }

    public static class LoginObjectRequest_Apple extends LoginObjectRequest {
        public String idToken, email;

        public LoginObjectRequest_Apple(String idToken, String email) {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Apple;
            this.idToken = idToken;
            this.email = email;
        }
    }

    public static class LoginObjectRequest_Google extends LoginObjectRequest {
        public String idToken, email;

        public LoginObjectRequest_Google(String idToken, String email) {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Google;
            this.idToken = idToken;
            this.email = email;
        }
    }

    /**
     * Base login request. Its typeLogin stays null unless a subclass constructor sets it, as the
     * FB, Apple and Google requests do.
     */
    public static class LoginObjectRequest {
        public DzoGlobalEnum.TypeLogin typeLogin;

        public DzoGlobalEnum.TypeLogin GetTypeLogin() {
            return typeLogin;
        }
    }

    /**
     * These static accessors take the SDK instance explicitly and hand its fields and methods to
     * other classes.
     */
    public static String getDeviceId(DzoSDK sdk) {
        return sdk.deviceId;
    }

    public static Thread getBroadcastThread(DzoSDK sdk) {
        return sdk.broadcastThread;
    }

    public static Thread getIconRepairThread(DzoSDK sdk) {
        return sdk.iconRepairThread;
    }

    public static boolean isBannerShown(DzoSDK sdk) {
        return sdk.bannerShown;
    }

    public static Thread getWorkerThread(DzoSDK sdk) {
        return sdk.workerThread;
    }

    /**
     * Only shows the login popup; no login field is reset here.
     */
    public static void resetLoginState(DzoSDK sdk) {
        sdk.showPopupLogin();
    }

    public static Lock getBannerLock(DzoSDK sdk) {
        return sdk.bannerLock;
    }

    public static String[] getActivityClassNames(DzoSDK sdk) {
        return sdk.activityClassNames;
    }

    public static String getBroadcastMessage(DzoSDK sdk) {
        return sdk.broadcastMessage;
    }

    public static byte getFloatMenuStyle(DzoSDK sdk) {
        return sdk.floatMenuStyle;
    }

    public static DzoGlobalClass.LogData getCrashLogData(DzoSDK sdk) {
        return sdk.crashLogData;
    }

    /**
     * Returns the live table held by this instance, untyped, so changes made by the caller show up
     * in the SDK's own state.
     */
    public static Hashtable getFloatMenuStyle01s(DzoSDK sdk) {
        return sdk.floatMenuStyle01s;
    }

    public static Lock getFloatMenuLock(DzoSDK sdk) {
        return sdk.floatMenuLock;
    }

    public static Hashtable getFloatMenus(DzoSDK sdk) {
        return sdk.floatMenus;
    }

    public static DzoGlobalClass.LogData getDebugLogData(DzoSDK sdk) {
        return sdk.debugLogData;
    }

    public static boolean isFloatMenuShown(DzoSDK sdk) {
        return sdk.floatMenuShown;
    }

    public static void callScheduledTask(DzoSDK sdk) {
        sdk.runScheduledTask();
    }

    public static void callBackgroundTask(DzoSDK sdk) {
        sdk.runBackgroundTask();
    }

    public static void callStartupTask(DzoSDK sdk) {
        sdk.runStartupTask();
    }

    public static byte getFloating18PlusStyle(DzoSDK sdk) {
        return sdk.floating18PlusStyle;
    }

    public static Thread getBannerThread(DzoSDK sdk) {
        return sdk.bannerThread;
    }

    public static byte getBroadcastStyle(DzoSDK sdk) {
        return sdk.broadcastStyle;
    }

    public static String getDeviceModel(DzoSDK sdk) {
        return sdk.deviceModel;
    }

    public static Hashtable getFloating18PlusStyle01s(DzoSDK sdk) {
        return sdk.floating18PlusStyle01s;
    }

    public static Thread getFloatMenuThread(DzoSDK sdk) {
        return sdk.floatMenuThread;
    }

    public static Hashtable getFloating18Plus(DzoSDK sdk) {
        return sdk.floating18Plus;
    }

    public static String getOsVersion(DzoSDK sdk) {
        return sdk.osVersion;
    }

    public static byte getIconRepairStyle(DzoSDK sdk) {
        return sdk.iconRepairStyle;
    }

    public static DzoGlobalClass.LogData getEventLogData(DzoSDK sdk) {
        return sdk.eventLogData;
    }

    public static Hashtable getIconRepairStyle01s(DzoSDK sdk) {
        return sdk.iconRepairStyle01s;
    }

    public static Thread getPopupThread(DzoSDK sdk) {
        return sdk.popupThread;
    }

    public static Hashtable getIconRepairs(DzoSDK sdk) {
        return sdk.iconRepairs;
    }

    public static Lock getIconRepairLock(DzoSDK sdk) {
        return sdk.iconRepairLock;
    }

    public static boolean isBroadcastShown(DzoSDK sdk) {
        return sdk.broadcastShown;
    }

    public static String getAppVersion(DzoSDK sdk) {
        return sdk.appVersion;
    }

    public static boolean isIconRepairShown(DzoSDK sdk) {
        return sdk.iconRepairShown;
    }

    /**
     * Handles a JSON reply from a web flow. An empty response leaves jsonResponse null and status
     * -1, and each case checks jsonResponse before it reads status. Status 0 means success; any
     * other value is an error whose text, if present, comes from "msg".
     */
    public void CallbackFromWebView(DzoGlobalEnum.WebType webType, String response) {
        LogClass.d(TAG, ">>> CallbackFromWebView: WebType: " + webType.toString() + " | Get Response: " + response);
        String msg = "";
        JsonObject jsonResponse = null;
        int status = -1;
        if (!Utilities.IsEmpty(response)) {
            jsonResponse = JsonParser.parseString(response.toString()).getAsJsonObject();
            status = jsonResponse.get("status").getAsInt();
            // A missing or non-string "msg" is swallowed here, so msg stays "" and the status
            // branches still run.
            try {
                msg = jsonResponse.get("msg").getAsString();
            } catch (Exception exception) {
            }
        } else {
            LogClass.d(TAG, "Don't have response!");
        }
        switch (webType) {
            // Registration only shows a toast; it does not start a login.
            case Register_DzoAcc: {
                if (jsonResponse != null) {
                    if (status == 0) {
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_RegisterSuccessful), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Utilities.IsEmpty(msg)) {
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case UpdateProfile_Google:
                // An empty reply counts as a failed update: the session is wiped and the login
                // popup is shown, unless it is already visible.
                if (jsonResponse == null) {
                    ClearData();
                    if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                } else {
                    if (status == 0) {
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_UpdateSuccessful), Toast.LENGTH_SHORT).show();
                        // After a successful profile update, login is retried in this order: the
                        // stored SDK token, then the pending request with its callback, and only
                        // then a fresh provider profile fetch, which re-enters
                        // CallbackSignInGoogle.
                        if (loginType != DzoGlobalEnum.TypeLogin.Unknown && !Utilities.IsEmpty(sdkToken)) {
                            loginWithToken(sdkToken);
                        } else if (pendingLoginRequest != null && logInCallback != null) {
                            requestLogin(pendingLoginRequest, logInCallback);
                        } else {
                            GoogleSignInAPI.GetInstance().GetMyProfile(new MyCallback<GoogleSignInAccount>() {
                                @Override
                                public void callResult(GoogleSignInAccount googleSignInAccount) {
                                    CallbackSignInGoogle(googleSignInAccount);
                                }
                            });
                        }
                    } else {
                        if (!Utilities.IsEmpty(msg)) {
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                        ClearData();
                        if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                    }
                }
                break;
            case UpdateProfile_FB:
                if (jsonResponse == null) {
                    ClearData();
                    if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                } else {
                    if (status == 0) {
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_UpdateSuccessful), Toast.LENGTH_SHORT).show();
                        // Same retry order as the Google case, ending with a Facebook profile
                        // fetch that re-enters CallbackLoginWithFB.
                        if (loginType != DzoGlobalEnum.TypeLogin.Unknown && !Utilities.IsEmpty(sdkToken)) {
                            loginWithToken(sdkToken);
                        } else if (pendingLoginRequest != null && logInCallback != null) {
                            requestLogin(pendingLoginRequest, logInCallback);
                        } else {
                            FacebookAPI.GetInstance().GetMyProfile(new MyCallback<FacebookAPI.Profile>() {
                                @Override
                                public void callResult(FacebookAPI.Profile profile) {
                                    CallbackLoginWithFB(profile);
                                }
                            });
                        }
                    } else {
                        if (!Utilities.IsEmpty(msg)) {
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                        ClearData();
                        if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                    }
                }
                break;
            case UpdateProfile_Apple:
                if (jsonResponse == null) {
                    ClearData();
                    if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                } else {
                    if (status == 0) {
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_UpdateSuccessful), Toast.LENGTH_SHORT).show();
                        // Same retry order as the Google case, ending with an Apple profile fetch
                        // that re-enters CallbackSignInApple.
                        if (loginType != DzoGlobalEnum.TypeLogin.Unknown && !Utilities.IsEmpty(sdkToken)) {
                            loginWithToken(sdkToken);
                        } else if (pendingLoginRequest != null && logInCallback != null) {
                            requestLogin(pendingLoginRequest, logInCallback);
                        } else {
                            AppleSignInAPI.GetInstance().GetMyProfile(new MyCallback<AppleSignInAPI.AppleSignInAccount>() {
                                @Override
                                public void callResult(AppleSignInAPI.AppleSignInAccount appleSignInAccount) {
                                    GetInstance().CallbackSignInApple(appleSignInAccount);
                                }
                            });
                        }
                    } else {
                        if (!Utilities.IsEmpty(msg)) {
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                        ClearData();
                        if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) showPopupLogin();
                    }
                }
                break;
            case DzoVi: {
                if (jsonResponse != null) {
                    if (status == 0) {
                        // A success status with an empty msg also reports nothing and keeps the
                        // pending purchase and callback.
                        if (!Utilities.IsEmpty(msg)) {
                            // msg holds "|"-separated parts: [1] message, [2] transaction id, [3] sku
                            String []dzoviResponse = msg.split("\\|");
                            // Needs at least four parts, and part [0] is ignored. For example
                            // "ok|Paid|TX1|gem_100" gives message "Paid", transaction "TX1" and
                            // sku "gem_100". With fewer parts nothing is shown, the callback is
                            // not called, and the stored purchase and callback are kept.
                            if (dzoviResponse.length >= 4) {
                                String msgDzoVi = dzoviResponse[1];
                                String transactionId = dzoviResponse[2];
                                String sku = dzoviResponse[3];
                                LogClass.d(TAG, ">>> DzoVi response :msg: " + msgDzoVi + " | transactionID: " + transactionId + " | sku: " + sku);
                                // Falls back to "" when no purchase was recorded, so the callback
                                // never gets a null game transaction.
                                String gameTransaction = productPurchasing != null ? productPurchasing.gameTransaction : "";
                                Toast.makeText(currentActivity, msgDzoVi, Toast.LENGTH_SHORT).show();
                                if (viPayCallback != null) {
                                    viPayCallback.callbackResult(0, msgDzoVi, transactionId, sku, gameTransaction);
                                }
                                // Both are cleared after reporting, so one purchase reaches
                                // viPayCallback at most once. A later DzoVi reply finds no
                                // callback and no purchase data.
                                productPurchasing = null;
                                viPayCallback = null;
                            }
                        }
                    } else {
                        // On failure, sku and gameTransaction come from the stored purchase, not
                        // from msg. Both stay "" when no purchase is stored. The transaction id is
                        // always "" and the server status is passed through unchanged.
                        String sku = "", gameTransaction = "";
                        if (productPurchasing != null) {
                            gameTransaction = productPurchasing.gameTransaction;
                            sku              = productPurchasing.sku;
                        }
                        Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        if (viPayCallback != null) {
                            viPayCallback.callbackResult(status, msg, "", sku, gameTransaction);
                        }
                        productPurchasing = null;
                        viPayCallback = null;
                    }
                }
                break;
            }
            // Banner redirects produce no toast and no state change, even when the reply has an
            // error status.
            case RedirectFromBanner: {
                break;
            }
            // Other web types only show feedback: a localized success text for status 0, or the
            // server msg when one is present.
            default:
                if (jsonResponse != null) {
                    if (status == 0) {
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Successful), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!Utilities.IsEmpty(msg)) {
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }
    }


    /**
     * Ignored when the profile is null or another login is already running. Otherwise the request
     * is sent from a new thread after a one-second pause.
     */
    public void CallbackLoginWithFB(FacebookAPI.Profile profile) {
        if (profile == null) {
            return;
        }
        if (loginInProgress) {
            return;
        }
        loginThread = new Thread(new Runnable() {
            public boolean started = false;

            @Override
            public void run() {
                try {
                    getLoginThread(DzoSDK.this);
                    // An interrupt only cuts the pause short; the login request is still sent.
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
                LoginObjectRequest_FB loginObject = new LoginObjectRequest_FB(profile.token);
                requestLogin(loginObject, new DzoLogInCallback() {
                    @Override
                    public void callbackOnError(int code, String msg) {
                        LogClass.e(TAG, "msg: " + msg + " | code: " + code);
                        Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        // In this Facebook path, loginInProgress is cleared on error only when the
                        // popup was hidden and has just been reopened.
                        if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                            resetLoginState(DzoSDK.this);
                            setLoginInProgress(DzoSDK.this, false);
                        }
                    }

                    @Override
                    public void callbackResult(Result result) {
                        HandleLoginResult(DzoGlobalEnum.TypeLogin.FB, result);
                        setLoginInProgress(DzoSDK.this, false);
                    }
                });
            }
        });
        loginThread.start();
        // Set on the calling thread right after start; the worker's login callbacks are what set
        // it back to false.
        loginInProgress = true;
    }

    /**
     * Same flow as the Facebook login, with the Google id token and email as the credentials.
     */
    public void CallbackSignInGoogle(GoogleSignInAccount googleAccount) {
        if (googleAccount == null) return;
        if (loginInProgress) return;
        loginThread = new Thread(new Runnable() {
            public boolean started = false;

            @Override
            public void run() {
                try {
                    getLoginThread(DzoSDK.this);
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
                // Exceptions while building or sending the request are logged and not rethrown.
                try {
                    LoginObjectRequest_Google loginObject = new LoginObjectRequest_Google(googleAccount.getIdToken(), googleAccount.getEmail());
                    requestLogin(loginObject, new DzoLogInCallback() {
                        @Override
                        public void callbackOnError(int code, String msg) {
                            LogClass.e(TAG, "msg: " + msg + " | code: " + code);
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide)
                                resetLoginState(DzoSDK.this);
                            // Unlike the Facebook path, the flag is cleared on every error,
                            // whether or not the popup was reopened.
                            setLoginInProgress(DzoSDK.this, false);
                        }

                        @Override
                        public void callbackResult(Result result) {
                            HandleLoginResult(DzoGlobalEnum.TypeLogin.Google, result);
                            setLoginInProgress(DzoSDK.this, false);
                        }
                    });
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] CallbackSignInGoogle ex: " + e);
                }
            }
        });
        loginThread.start();
        loginInProgress = true;
    }

    /**
     * Same flow as the other providers, with the Apple token and email as the credentials.
     */
    public void CallbackSignInApple(AppleSignInAPI.AppleSignInAccount appleSignInAccount) {
        if (appleSignInAccount == null) return;
        if (loginInProgress) return;
        loginThread = new Thread(new Runnable() {
            public boolean started = false;

            @Override
            public void run() {
                try {
                    getLoginThread(DzoSDK.this);
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                }
                try {
                    LoginObjectRequest_Apple loginObject = new LoginObjectRequest_Apple(appleSignInAccount.token, appleSignInAccount.email);
                    requestLogin(loginObject, new DzoLogInCallback() {
                        @Override
                        public void callbackOnError(int code, String msg) {
                            LogClass.e(TAG, "code: " + code + " | msg: " + msg);
                            Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void callbackResult(Result result) {
                            GetInstance().HandleLoginResult(DzoGlobalEnum.TypeLogin.Apple, result);
                        }
                    });
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] CallbackSignInApple ex: " + e);
                }
            }
        });
        loginThread.start();
        loginInProgress = true;
    }



    /**
     * - ChangeLanguage: Changes the language for this instance.
     * - activity: A instance of Activity
     * - language: The language to set.
     */
    public void ChangeLanguage(Activity activity, DzoGlobalEnum.Language language) {
        // Creates the instance first if needed, so the language is always applied to a created
        // SDK. An unchanged language returns early, and no client config is sent.
        if (!isCreated) Create(activity);
        if (this.language == language) {
            LogClass.e(TAG, "[Error] ChangeLanguage: this language value is the same as the current Language!");
            return;
        }
        setLanguage(activity, language);
        sendClientConfig();
    }

    /**
     * - ClearData: Resets all data, requiring a new login and resetting the number of logins.
     */
    public void ClearData() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if (!this.isInitialized) return;
       loginCount = 0;
       setDzoToken("");
       setTypeLogin(DzoGlobalEnum.TypeLogin.Unknown);
       setDzoCoin(0L);
       setHashId("");
       setRoleId("");
       setServerGameId("0");
       // Makes every stored banner due again right away, and persists that, so banners can show
       // after the next login.
       if (bannerData != null && bannerData.listBannerDetail != null && bannerData.listBannerDetail.size() > 0) {
           for (int i = 0; i < bannerData.listBannerDetail.size(); i++) {
               bannerData.listBannerDetail.get(i).nextTimeToShowAgain = System.currentTimeMillis();
           }
           SaveBannerData();
       }
       // Emptied in place when it exists, otherwise created, so later code always finds a non-null
       // list.
       if (listBannersDetailNeedToShow != null) {
           listBannersDetailNeedToShow.clear();
       } else {
           listBannersDetailNeedToShow = new ArrayList<>();
       }
       // The provider sign-outs run later on the UI thread; ClearData returns without waiting for
       // them.
       currentActivity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (FacebookAPI.GetInstance().IsLoggined())
                   FacebookAPI.GetInstance().LogOut(null);
               if (GoogleSignInAPI.GetInstance().IsSignined())
                   GoogleSignInAPI.GetInstance().SignOut(null);
               if (AppleSignInAPI.GetInstance().IsSignined())
                   AppleSignInAPI.GetInstance().SignOut(null);
           }
       });
       sessionStarted = false;
       cancelHandlerTask();
       resetBannerFlags();
       resetBroadcastFlag();
       resetPopupFlag();
       resetBannerIndex();
       hideFloatingMenu();
       hideBroadcast();
       hideIconRepairs();
       hideAlert();
    }

    public class DzoBannerDetail {
        @Expose
        public String url, action, redirectUrl;
        @Expose
        public long timeToRemove, nextTimeToShowAgain, serverTime;
        public Bitmap bitmap;
        public boolean active;
        @Expose
        public int showType;

        public DzoBannerDetail(String newUrl, String newRedirectUrl, int newShowType) {
            url = newUrl;
            redirectUrl = newRedirectUrl;
            // Starts out due, so a new banner can show at once.
            nextTimeToShowAgain = System.currentTimeMillis();
            // removed one day after creation
            timeToRemove = System.currentTimeMillis() + 86400000L;
            showType = newShowType;
            active = true;
        }

        public boolean IsActive() {
            return active;
        }

        public void SetActive(boolean active) {
            this.active = active;
        }

        public Bitmap GetBitMap() {
            return bitmap;
        }

        public void SetBitMap(Bitmap bitMap) {
            bitmap = bitMap;
        }
    }

    /**
     * The constructor always creates listBannerDetail, so a fresh instance never has a null list.
     */
    public class DzoBannerData {
        public ArrayList<DzoBannerDetail> listBannerDetail;

        public DzoBannerData() {
            listBannerDetail = new ArrayList<>();
        }
    }

}
