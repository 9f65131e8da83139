package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.UI.Dzo18PlusFloating;
import vn.talvifen.library.UI.Dzo18PlusFloating_Style_01;
import vn.talvifen.library.UI.DzoBroadcast;
import vn.talvifen.library.UI.DzoBroadcast_Style_01;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;
import vn.talvifen.library.callback.DzoBroadcastCallback;
import vn.talvifen.library.callback.DzoClaimGiftCodeCallback;
import vn.talvifen.library.callback.DzoCoinUpdateCallback;
import vn.talvifen.library.callback.DzoIconHomeCallback;
import vn.talvifen.library.callback.DzoInitCallback;
import vn.talvifen.library.callback.DzoLogInCallback;
import vn.talvifen.library.callback.DzoTag18PlusCallback;
import vn.talvifen.library.callback.DzoViPayCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.OAuthProvider;
import java.util.Map;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.reflect.TypeToken;
import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.callback.DzoShareCallback;
import android.content.Intent;
import android.net.Uri;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;
import com.google.gson.GsonBuilder;
import java.lang.reflect.Modifier;
import vn.talvifen.library.UI.DzoBanners;
import vn.talvifen.library.UI.DzoPopupShowClip;
import vn.talvifen.library.IAP.IAPPaymentResend;
import java.util.Set;
import com.android.billingclient.api.Purchase;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.concurrent.atomic.AtomicBoolean;
import java.lang.reflect.Type;
import android.os.RemoteException;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import java.io.IOException;
import vn.talvifen.library.callback.DzoConnectCallBack;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import org.json.JSONObject;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import vn.talvifen.library.IAP.calbback.DzoIAPInitProductsCallback;
import vn.talvifen.library.UI.DzoMultiPurchaseDialogConfirm;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class DzoSDK
{

    /**
     * GetBannerDetails
     */
    public class DzoBannerDetail {

        /**
         * The banner type.
         */
        @Expose
        public int showType;

        /**
         * String of url image.
         */
        @Expose
        public String url;

        /**
         * String of url redirect
         */
        @Expose
        public String redirectUrl;

        /**
         * value time next time that SDK will show again
         */
        @Expose
        public long nextTimeToShowAgain;

        /**
         * value time that SDK will remove this banner from list
         */
        @Expose
        public long timeToRemove;

        @Expose
        public String action;

        @Expose
        public long serverTime;

        /**
         * Create detail of banner
         *
         * @param url         string content
         * @param redirectUrl string content
         * @param showType    value type
         */
        public DzoBannerDetail(String url, String redirectUrl, int showType) {
            this.url = url;
            this.redirectUrl = redirectUrl;
            this.nextTimeToShowAgain = System.currentTimeMillis();
            this.timeToRemove = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
            this.showType = showType;
            this.active = true;
        }

        public boolean active;

        /**
         * The bitmap
         */
        public Bitmap bitmap;

        /**
         * GetBitMap
         *
         * @return Bitmap
         */
        public Bitmap GetBitMap() {
            return this.bitmap;
        }

        /**
         * IsActive
         *
         * @return boolean
         */
        public boolean IsActive() {
            return active;
        }

        /**
         * SetActive
         *
         * @param active boolean
         */
        public void SetActive(boolean active) {
            this.active = active;
        }

        /**
         * SetBitMap
         *
         * @param bitmap Bitmap
         */
        public void SetBitMap(Bitmap bitmap) {
            this.bitmap = bitmap;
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

    /////******* MODEL *******/////
    public class DzoPermission
    {
        public ArrayList<String> permissions = new ArrayList<>();
        public void AddParram(String parram)
        {
            if(permissions == null)
            {
                permissions = new ArrayList<>();
            }
            // Duplicates are kept. CheckPermission is unaffected, but GetParams returns every
            // copy.
            permissions.add(parram);
        }

        public boolean CheckPermission(String parram)
        {
            // A null list answers false without creating one, unlike AddParram and GetParams.
            if(permissions == null || permissions.size() == 0)
            {
                return false;
            }
            else
            {
                return permissions.contains(parram);
            }
        }

        public ArrayList<String> GetParams()
        {
            if(permissions == null)
            {
                permissions = new ArrayList<>();
            }

            // Returns a fresh list, so callers can modify the result without touching permissions.
            ArrayList<String> listReturn = new ArrayList<>();
            for(int i = 0;i < permissions.size();i++)
            {
                listReturn.add(permissions.get(i));
            }

            return listReturn;
        }
    }

    public class ResultCheckversion {
        @SerializedName("status")
        public int status;

        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public String dataJson;

        public DataVersionGame parsedData; //Do not assignment directly.

        public class DataVersionGame {
            @SerializedName("url")
            public String url;

            @SerializedName("version")
            public String version;

            @SerializedName("url_bg")
            public String urlBanner;

            public String GetUrl() {
                return this.url;
            }

            public String GetVersion() {
                return this.version;
            }

            public String GetUrlBanner() {
                return this.urlBanner;
            }
        }

        //-----
        public int GetStatus() {
            return this.status;
        }

        public String GetMsg() {
            return this.msg;
        }

        public DataVersionGame GetData() {
            // Same lazy parse as MaintenanceInfo.GetData: the result is cached on success and
            // retried after a failure.
            if (this.parsedData == null && !Utilities.IsEmpty(this.dataJson)) {
                try {
                    Gson gson = new Gson();
                    this.parsedData = gson.fromJson(this.dataJson, DataVersionGame.class);
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] ResultCheckversion GetData: " + ex);
                }
            }

            return this.parsedData;
        }
    }

    public class MaintenanceInfo {
        @SerializedName("status")
        public int status;

        @SerializedName("msg")
        public String msg;

        @SerializedName("data")
        public String dataJson;

        public Data parsedData; //Do not assignment directly.

        public class Data {
            @SerializedName("start")
            public String start;

            @SerializedName("end")
            public String end;

            @SerializedName("url")
            public String url;

            public String GetUrlBanner() {
                return this.url;
            }
        }

        //------
        public int GetStatus() {
            return this.status;
        }

        public String GetMsg() {
            return this.msg;
        }

        public Data GetData() {
            // The data field is a JSON string nested in the response and is parsed on first
            // access. A parse failure logs and returns null, and the next call tries again because
            // parsedData stays null.
            if (this.parsedData == null && !Utilities.IsEmpty(this.dataJson)) {
                try {
                    Gson gson = new Gson();
                    this.parsedData = gson.fromJson(this.dataJson, Data.class);
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] MaintenanceInfo GetData: " + ex);
                }
            }

            return this.parsedData;
        }
    }

    public class ManifestInfo {
        public String app_permission;
        public String broadCastInfo;
        public String fbApp_CheckLikeFB;
        public String fbApp_FanpageID;
        public String fbApp_GroupID;
        public String msg;
        public String[] pathsDataCheck;
        public String resultCheckversion;
        public int status;
        public String termsOfUse_Url;
        public String[] url_banner;
        public String url_home;
        public String url_register;
        public String url_resetpassword;
        public String url_verify_inapp_payment;
        public String url_vi_payment;

        public ManifestInfo() {

        }
    }
    // endregion

    // region BroadcastInfo
    public class BroadCastInfo {
        public String message;
        /**
         * Milliseconds added to the current time to schedule the next periodic message.
         */
        public int interval;

        public BroadCastInfo() {
            message = "Chơi game quá 180 phút một ngày sẽ ảnh hưởng xấu đến sức khỏe";
            interval = 10 * 60 * 1000; // 10 mins
        }

        public static String getMessage(BroadCastInfo info) {
            return info.message;
        }

        public static int getInterval(BroadCastInfo info) {
            return info.interval;
        }

        /**
         * Setters return the value they store so they can be used inside an expression.
         */
        public static String setMessage(BroadCastInfo info, String message) {
            info.message = message;
            return message;
        }

        public static int setInterval(BroadCastInfo info, int interval) {
            info.interval = interval;
            return interval;
        }
    }

    public static class LoginObjectRequest
    {
        /**
         * The base class leaves this null. Each subclass constructor sets its own value.
         */
        public DzoGlobalEnum.TypeLogin typeLogin;

        public DzoGlobalEnum.TypeLogin GetTypeLogin()
        {
            return typeLogin;
        }

    }

    public static String KEY_LOG_PAD_ERROR = "Log_PAD_Error";

    public static String LOG_CRASH_FILENAME = "LogCrash.dat";

    public static String PREF_NAME = "DzoSDK";
    // <editor-fold desc="# Main Variable">
    public static String TAG = "DzoSDK";
    public static Activity currentActivity = null;
    public static Class firstClass = null;
    public static DzoSDK instance;
    // Immersive full-screen system UI flags
    public static int ui_flags =
                                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    public static DzoIconHomeCallback iconHomeCallback;
    public static DzoBroadcastCallback broadcastCallback;
    public static DzoTag18PlusCallback tag18PlusCallback;
    public String appId;

    public String appKey;
    public DzoViPayCallback viPayCallback;

    // Request data
    public String sdkVersion;
    public DzoCoinUpdateCallback coinUpdateCallback;
    public String deviceId;

    public byte platform;

    public DzoIAPPurchaseCallback iapPurchaseCallback;
    public String urlLayoutPage;
    public String packageName;
    public DzoGlobalClass.LogData errorLogData;
    public String publicKey;

    // Purchasing
    public ProductPurchasing productPurchasing;

    public DzoGlobalClass.LogData crashLogData;

    public String clientId;
    public BroadCastInfo broadCastInfo;
    public DzoGlobalClass.LogData purchaseLogData;
    public String urlUseGiftCode;

    // ---------
    public ResultCheckversion resultCheckVersion;
    public DzoGlobalClass.LogData eventLogData;
    public String sdkSubVersion;

    public MaintenanceInfo maintenanceInfo;
    public String environment;

    public ManifestInfo manifestInfo;
    public String serviceId;
    public String appsFlyerUid;
    public int retryCount;

    public String bundleId;

    // Login endpoints (Dzo, FB, Google, Apple)
    public String urlLoginDzo;
    public String firebaseToken;
    public boolean sdkReady;
    public String lastLoginName;
    public boolean alertEnabled;
    public String urlLoginGuest;

    // Firebase
    public boolean firebaseEnabled;

    public String sdkToken;
    /**
     * Checked after isInitialized; VerifyIAPPay also refuses to run while this is false.
     */
    public boolean connected;

    public DzoGlobalEnum.Language language;
    public String fbShareHashTag;
    public boolean logCrashEnabled;
    public DzoGlobalEnum.Language defaultLanguage;
    public String gameName;
    public boolean initialized;
    public String appName;
    public String appsFlyerTrackingUrl;
    public boolean referrerSent;
    public String appVersion;
    public String urlPing;
    public boolean created;
    public String logUrl;
    public String urlVoiceServer;
    public boolean maintenancePassed;
    public boolean bannerEnabled;

    public String deviceInfoJson;
    public boolean manifestLoaded;
    public Thread checkThread;
    /**
     * Verify endpoint. An empty value makes VerifyIAPPay fail with the Url_Verify_Null code.
     */
    public String configUrl;
    public boolean loggedOut;
    public boolean sendLoginFlag;
    public String advertisingId;

    public LoginObjectRequest pendingLoginRequest;
    public boolean referralValidated;
    public String trackEventUrl;
    public DzoLogInCallback logInCallback;
    public Thread connectThread;
    public String sendTokenUrl;
    public long lagPingValue;

    // AppsFlyer
    public boolean appsFlyerEnabled;
    public String urlPingToken;
    public boolean debugLogThreadStarted;
    public Thread logThread;
    public String urlLogout;

    //0.3 Normal
    public byte adMode;
	/**
	 * Set to true while an auto SetStartInGame run is queued, so a repeat schedule call returns
	 * early. The queued task sets it back to false after SetStartInGame.
	 */

    /////******* FIELD *******/////

    public DzoBannerData bannerData;
    public String urlClientConfig;
    public Thread logCrashThread;
    public MyCallback<Long> callbackUpdateTimeLagPing;
    public DzoClaimGiftCodeCallback claimGiftCodeCallback;

    public String urlMultiPaymentCheckType;

    public byte bannerState;
    public boolean autoCallSetStartInGame;
    public String gameVersion;
    public byte logStatus;
    public Thread pingThread;
    public String groupEndpoint;
    public boolean loggedIn;
    public boolean paused;
    public boolean forcedUseMultiPurchase;
    public DzoGlobalEnum.TypeServerSDK serverType;
    public byte serverState;
    public Handler handler;
    public Runnable autoStartInGameTask;
    public String urlRegister;
    public byte loginState;
    public boolean purchasing;

    public String urlViPayment;
    public boolean bindingId;

    public Thread resendReceiptThread;
    public String urlSetRoleInfo;
    public boolean pingRunning;
    public boolean showingBanner;

    public String maintenanceUrl;
    public boolean showingBroadcast;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;
    public boolean dataCheckFlag;
    public boolean showingFloatMenu;
    public Thread broadcastThread;
    public DzoGlobalEnum.BuildTarget buildTarget;

    public String dataCheckKey;

    public Thread workerThread;
    public boolean showing18Plus;
    public String bannerUrl;
    public String bannerRedirectUrl;

    public Thread startInGameThread;
    public String bannerAction;

    public String serverGameId;
    public Thread pendingReceiptThread;
    /**
     * Store of purchase receipts searched by transaction ID and by purchase token after a
     * successful verify.
     */
    public DzoPurchaseReceiptData purchaseReceiptData;
    public String urlGetUserInfo;
    public String pendingBindId;
    public boolean maintenance;
    public String pendingBindIdFrom;
    public String pendingBindIdField;
    public Thread debugLogWorkerThread;
    public String countryCode;
    public String manifestUrl;
    public boolean updateRequired;
    public Thread debugLogThread;
    public String service;
    public String role;
    public Thread errorLogThread;
    public boolean checkVersionDone;
    public String lastPingedServerId;
    public DzoGlobalEnum.TypeLogin loginType;
    public boolean manifestRequested;
    public String serverScanUrl;
    public String referCode;
    public Thread loginThread;
    public String hashId;
    public Bitmap logoBitmap;
    public boolean logSent;
    public String sessionId;
    public String serverName;
    public String serverId;
    public String userName;
    public boolean networkAvailable;
    public String userId;
    public int serverPriority;
    public DzoInitCallback initCallback;
    public final String keyDzoToken;
    public final String keyDzoTypeLogin;
    public final String keyDzoFirebaseToken;
    public final String keyLanguage;
    public final String keyDzoCoin;
    public final String keyReferCode;
    public final String keyServerGameId;
    public final String keyHashId;
    public final String keyAdvertisingId;
    public final String keyRoleId;
    public final String keyBannerData;
    public final String keyInstallReferrer;
    public final String logIapFileName;
    public final String[] activityClassNames;
    public boolean autoLogin;

    public Thread.UncaughtExceptionHandler handleAppCrash;

    public long dzoCoin;
    public int lastStatusCode;
    public boolean iconRepairEnabled;
    public Lock errorLogLock;
    public Lock debugLogLock;
    /**
     * Used only with tryLock in OnActivityResult, so contention drops results instead of blocking
     * the caller.
     */
    public Lock activityLock;
    public Lock lock = new ReentrantLock();
    public Lock sdkLogLock;
    public int iconCounter;

    /**
     * Hashtable synchronizes each single call, but a lookup followed by a put is still two
     * separate steps.
     */
    public Hashtable<String, DzoFloatMenu> floatMenus = new Hashtable<>();
    public Hashtable<String, DzoFloatMenu_Style_01> floatMenuStyle01s = new Hashtable<>();
    public Hashtable<String, Dzo18PlusFloating> floating18Plus = new Hashtable<>();
    public Hashtable<String, Dzo18PlusFloating_Style_01> floating18PlusStyle01Map = new Hashtable<>();
    public Hashtable<String, DzoBroadcast> dzoBroadcast_Style_00 = new Hashtable<>();
    public Hashtable<String, DzoBroadcast_Style_01> dzoBroadcast_Style_01 = new Hashtable<>();
    public Hashtable<String, DzoIconRepair> iconRepairs = new Hashtable<>();
    public Hashtable<String, DzoIconRepair_Style_01> iconRepairStyle01 = new Hashtable<>();

    /**
     * Must be non-null whenever configUrl is non-empty, since VerifyIAPPay calls CheckPermission
     * on it.
     */
    public DzoPermission permission;
    public ArrayList<FrameLayout> listBlockedUI;

    /**
     * Sets the fixed key names, builds the crash handler and fills default state.
     */
    public DzoSDK() {
        keyDzoToken = "KEY_DZO_TOKEN";
        keyDzoTypeLogin = "KEY_DZO_TYPELOGIN";
        keyDzoFirebaseToken = "KEY_DZO_FIREBASE_TOKEN";
        keyLanguage = "KEY_LANGUAGE";
        keyDzoCoin = "KEY_DZOCOIN";
        keyReferCode = "KEY_REFERCODE";
        keyServerGameId = "KEY_SERVERGAME_ID";
        keyHashId = "KEY_HASHID";
        keyAdvertisingId = "KEY_ADVERTISING_ID";
        keyRoleId = "KEY_ROLEID";
        keyBannerData = "KEY_BANNER_DATA";
        keyInstallReferrer = "KEY_INSTALL_REFERRER";
        logIapFileName = "Log_IAP.dat";
        activityClassNames = new String[]{
                "vn.talvifen.library.WebViewActivity",
                "com.android.billingclient.api.ProxyBillingActivity",
                "com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                "com.facebook.FacebookActivity",
                "com.google.firebase.auth.internal.GenericIdpActivity",
                "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"
        };
        autoLogin = false;
        // Writes an encrypted crash report (keeping the last 5) before the app exits
        handleAppCrash = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    // These resets come first inside the try, before any step that can throw, so
                    // they still happen when building or writing the report fails.
                    DzoSDK.setActive(DzoSDK.this, false);
                    DzoSDK.setNetworkAvailable(DzoSDK.this, false);
                    DzoSDK.setProcessing(DzoSDK.this, false);
                    // The file write below needs the current activity. Without one, the process is
                    // killed at once and no report is kept.
                    if (DzoSDK.currentActivity == null) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                        return;
                    }
                    // With crash logging off, the app exits without building a report.
                    if (!DzoSDK.isLogCrashEnabled(DzoSDK.this)) {
                        Utilities.ExitApp(DzoSDK.currentActivity);
                        return;
                    }
                    DzoGlobalClass.LogDetail detail = new DzoGlobalClass.LogDetail();
                    // The report always has a trace section and a cause section. The cause header
                    // is written even when there is no cause, and only the direct cause is listed,
                    // not its own causes.
                    String report = "[Crash] " + throwable.toString() + "\n\n";
                    report += "--------- Stack trace ---------\n\n";
                    for (StackTraceElement element : throwable.getStackTrace()) {
                        report += "    " + element.toString() + "\n";
                    }
                    report += "-------------------------------\n\n";
                    report += "--------- Cause ---------\n\n";
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        report += cause.toString() + "\n\n";
                        for (StackTraceElement element : cause.getStackTrace()) {
                            report += "    " + element.toString() + "\n";
                        }
                    }
                    report += "-------------------------------\n\n";
                    // The key comes from the shared instance, while the log data below lives on
                    // the instance that built this handler.
                    String secretKey = DzoSDK.GetInstance().GetSecrectKey();
                    // Each report is encrypted on its own before it joins the log.
                    detail.content = Encryptor.EncryptString(secretKey, report);
                    // A missing log container is created on the first crash. An existing container
                    // with a null list gets a fresh list before the add.
                    if (DzoSDK.getCrashLogData(DzoSDK.this) == null) {
                        DzoSDK.setCrashLogData(DzoSDK.this, new DzoGlobalClass.LogData());
                    } else if (DzoSDK.getCrashLogData(DzoSDK.this).listDetail == null) {
                        DzoSDK.getCrashLogData(DzoSDK.this).listDetail = new ArrayList<>();
                    }
                    DzoSDK.getCrashLogData(DzoSDK.this).listDetail.add(detail);
                    // After the sixth entry is added, the oldest one at index 0 is dropped, so the
                    // log keeps the five newest reports. Only one entry is removed per crash, so a
                    // longer list loaded earlier shrinks by just one each time.
                    if (DzoSDK.getCrashLogData(DzoSDK.this).listDetail.size() > 5) {
                        DzoSDK.getCrashLogData(DzoSDK.this).listDetail.remove(0);
                    }
                    // The whole log is serialized and encrypted again with the same key. Its
                    // entries are already encrypted one by one, so each report ends up encrypted
                    // twice.
                    String encrypted = Encryptor.EncryptString(secretKey, new Gson().toJson(DzoSDK.getCrashLogData(DzoSDK.this)));
                    Utilities.WriteToFile(DzoSDK.currentActivity, DzoSDK.LOG_CRASH_FILENAME, encrypted);
                } catch (Exception ex) {
                }
                // Reached whether the report was written or an exception was swallowed above, so a
                // failure while logging never blocks the exit.
                Utilities.ExitApp(DzoSDK.currentActivity);
            }
        };

        dzoCoin = -1;
        lastStatusCode = -1;
        iconRepairEnabled = false;
        autoLogin = false;

        // Reentrant locks, so a thread that already holds one can take it again without blocking.
        errorLogLock = new ReentrantLock();
        debugLogLock = new ReentrantLock();
        activityLock = new ReentrantLock();
        sdkLogLock = new ReentrantLock();
        iconCounter = 0;
        permission = new DzoPermission();
        listBlockedUI = new ArrayList<>();
        alertContents = new ArrayList<>();
    }

    /**
     * These static accessors read the given instance's fields directly, and none of them checks
     * sdk for null.
     */
    public static Thread getCheckThread(DzoSDK sdk) {
        return sdk.checkThread;
    }

    public static Thread getDebugLogWorkerThread(DzoSDK sdk) {
        return sdk.debugLogWorkerThread;
    }

    public static ManifestInfo getManifestInfo(DzoSDK sdk) {
        return sdk.manifestInfo;
    }

    public static boolean isDebugLogThreadStarted(DzoSDK sdk) {
        return sdk.debugLogThreadStarted;
    }

    public static ResultCheckversion getResultCheckVersion(DzoSDK sdk) {
        return sdk.resultCheckVersion;
    }

    public static byte getAdMode(DzoSDK sdk) {
        return sdk.adMode;
    }

    public static MaintenanceInfo getMaintenanceInfo(DzoSDK sdk) {
        return sdk.maintenanceInfo;
    }

    public static List getAlertContentsList(DzoSDK sdk) {
        return sdk.alertContents;
    }

    public static Thread getStartInGameThread(DzoSDK sdk) {
        return sdk.startInGameThread;
    }

    public static BroadCastInfo getBroadCastInfo(DzoSDK sdk) {
        return sdk.broadCastInfo;
    }

    public static int getIconCounter(DzoSDK sdk) {
        return sdk.iconCounter;
    }

    public static Thread getDebugLogThread(DzoSDK sdk) {
        return sdk.debugLogThread;
    }

    /**
     * Post-increment returns the value before the increase: the first call returns 0 and leaves
     * the counter at 1.
     */
    public static int incrementIconCounter(DzoSDK sdk) {
        return sdk.iconCounter++;
    }

    public static boolean isCheckVersionDone(DzoSDK sdk) {
        return sdk.checkVersionDone;
    }

    /**
     * Creates the shared instance on the first call with no locking, so that first call should
     * come from a single thread.
     */
    public static DzoSDK GetInstance() {
        if (DzoSDK.instance == null) {
            DzoSDK.instance = new DzoSDK();
        }
        return DzoSDK.instance;
    }

    public static boolean isMaintenance(DzoSDK sdk) {
        return sdk.maintenance;
    }

    public static boolean isAlertEnabled(DzoSDK sdk) {
        return sdk.alertEnabled;
    }

    public static Thread getPendingReceiptThread(DzoSDK sdk) {
        return sdk.pendingReceiptThread;
    }

    /**
     * Returns false until the SDK is initialized and an activity is set. After that, true when
     * either the Google sign-in or the Facebook request code matches.
     */
    public static boolean IsMyRequestCode(final int n) {
        if (!GetInstance().isInitialized) {
            return false;
        }
        if (DzoSDK.currentActivity == null) {
            return false;
        }
        return GoogleSignInAPI.IsMyRequestCode(n) || FacebookAPI.IsMyRequestCode(n);
    }

    public static String getManifestUrl(DzoSDK sdk) {
        return sdk.manifestUrl;
    }

    public static String getRole(DzoSDK sdk) {
        return sdk.role;
    }

    public static String getMaintenanceUrl(DzoSDK sdk) {
        return sdk.maintenanceUrl;
    }

    public static boolean isBannerEnabled(DzoSDK sdk) {
        return sdk.bannerEnabled;
    }

    public static boolean getDataCheckFlag(DzoSDK sdk) {
        return sdk.dataCheckFlag;
    }

    public static DzoGlobalEnum.BuildTarget getBuildTarget(DzoSDK sdk) {
        return sdk.buildTarget;
    }

    public static String getServerGameId(DzoSDK sdk) {
        return sdk.serverGameId;
    }

    public static DzoGlobalEnum.Language getLanguage(DzoSDK sdk) {
        return sdk.language;
    }

    public static String getBannerRedirectUrl(DzoSDK sdk) {
        return sdk.bannerRedirectUrl;
    }

    public static DzoGlobalEnum.Language getDefaultLanguage(DzoSDK sdk) {
        return sdk.defaultLanguage;
    }

    public static String getUrlRegister(DzoSDK sdk) {
        return sdk.urlRegister;
    }

    public static boolean isConnected(DzoSDK sdk) {
        return sdk.connected;
    }

    public static String getUrlViPayment(DzoSDK sdk) {
        return sdk.urlViPayment;
    }

    public static Thread getWorkerThread(DzoSDK sdk) {
        return sdk.workerThread;
    }

    /**
     * These static accessors take the SDK instance explicitly and hand its fields and methods to
     * other classes.
     */
    public static String getDeviceId(DzoSDK sdk) {
        return sdk.deviceId;
    }

    public static boolean isPurchasing(DzoSDK sdk) {
        return sdk.purchasing;
    }

    public static String getAppVersion(DzoSDK sdk) {
        return sdk.appVersion;
    }

    public static long getLagPingValue(DzoSDK sdk) {
        return sdk.lagPingValue;
    }

    public static boolean isShowingBanner(DzoSDK sdk) {
        return sdk.showingBanner;
    }

    /**
     * Does nothing for a null activity. The sign-in result posts to the current activity rather
     * than the one passed in, a null account is ignored, and exceptions are swallowed.
     */
    public static void Test(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(activity, "Hello world!", Toast.LENGTH_SHORT).show();
                    GoogleSignInAPI.GetInstance().GetTokenForBindingID(new MyCallback<GoogleSignInAccount>() {
                        @Override
                        public void callResult(final GoogleSignInAccount obj) {
                            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (obj != null) {
                                        DzoSDK.GetInstance().BindID_Google(obj.getIdToken(), obj.getEmail());
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ex) {
                }
            }
        });
    }

    public static boolean isManifestRequested(DzoSDK sdk) {
        return sdk.manifestRequested;
    }

    public static String getUrlPing(DzoSDK sdk) {
        return sdk.urlPing;
    }

    public static boolean isAutoStartInGameScheduled(DzoSDK sdk) {
        return sdk.autoStartInGameScheduled;
    }

    public static DzoIAPPurchaseCallback getIapPurchaseCallback(DzoSDK sdk) {
        return sdk.iapPurchaseCallback;
    }

    public static Thread getLogThread(DzoSDK sdk) {
        return sdk.logThread;
    }

    public static String getLogUrl(DzoSDK sdk) {
        return sdk.logUrl;
    }

    public static Thread getPingThread(DzoSDK sdk) {
        return sdk.pingThread;
    }

    public static boolean isPingRunning(DzoSDK sdk) {
        return sdk.pingRunning;
    }

    public static boolean isPaused(DzoSDK sdk) {
        return sdk.paused;
    }

    public static boolean isNetworkAvailable(DzoSDK sdk) {
        return sdk.networkAvailable;
    }

    public static String getDataCheckKey(DzoSDK sdk) {
        return sdk.dataCheckKey;
    }

    public static boolean isLogSent(DzoSDK sdk) {
        return sdk.logSent;
    }

    public static String getUserName(DzoSDK sdk) {
        return sdk.userName;
    }

    public static boolean isShowing18Plus(DzoSDK sdk) {
        return sdk.showing18Plus;
    }

    public static boolean isLogCrashEnabled(DzoSDK sdk) {
        return DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug);
    }

    public static DzoGlobalClass.LogData getCrashLogData(DzoSDK sdk) {
        return sdk.crashLogData;
    }
    public DzoGlobalClass.LogData debugLogData;
    public String osVersion;

    public boolean isCreated;
    /**
     * VerifyIAPPay refuses to run until this is true.
     */
    public boolean isInitialized;
    public String urlVoiceChat;
    public boolean loginInProgress;
    public byte floatMenuStyle;
    public boolean bannerShown;
    public byte broadcastStyle;
    public boolean floatMenuShown;
    public byte floating18PlusStyle;
    public byte iconRepairStyle;
    public boolean iconRepairShown;
    public Thread iconRepairThread;

    // API Url
    public String loginUrl;
    public Thread popupThread;
    public boolean sessionStarted;
    public boolean broadcastShown;
    public String buildName;
    public String appsFlyerKey;
    public String installReferrer;
    public Thread floatMenuThread;
    public String deviceToken;
    public String roleId;
    public String deviceLanguage;
    public String sdkName;
    public String platformName;
    public String sdkBuildVersion;
    public String productionHost;
    public String stagingHost;
    public String paymentHost;
    public String reportHost;
    public String trackingHost;
    public String configHost;
    public String bannerHost;
    public Lock floatMenuLock;
    public Lock iconRepairLock;
    public int loginCount;
    public Hashtable<String, Dzo18PlusFloating_Style_01> floating18PlusStyle01s;
    public Hashtable<String, DzoIconRepair_Style_01> iconRepairStyle01s;

    public static class LoginObjectRequest_FB extends LoginObjectRequest
    {
        public String fbToken;

        public LoginObjectRequest_FB( String fbToken)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.FB;
            this.fbToken = fbToken;
        }
    }

    public static class LoginObjectRequest_Apple extends LoginObjectRequest
    {
        public String idToken,email;

        public LoginObjectRequest_Apple(String idToken,String email)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Apple;
            this.idToken = idToken;
            this.email = email;
        }
    }

    public static class LoginObjectRequest_Google extends LoginObjectRequest
    {
        public String idToken,email;

        public LoginObjectRequest_Google(String idToken,String email)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Google;
            this.idToken = idToken;
            this.email = email;
        }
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

    /**
     * Only shows the login popup; no login field is reset here.
     */
    public static void callShowPopupLogin(DzoSDK sdk) {
        sdk.showPopupLogin();
    }

    public static String[] getActivityClassNames(DzoSDK sdk) {
        return sdk.activityClassNames;
    }

    public static String getUrlVoiceChat(DzoSDK sdk) {
        return sdk.urlVoiceChat;
    }

    public static byte getFloatMenuStyle(DzoSDK sdk) {
        return sdk.floatMenuStyle;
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

    public static byte getFloating18PlusStyle(DzoSDK sdk) {
        return sdk.floating18PlusStyle;
    }

    public static byte getBroadcastStyle(DzoSDK sdk) {
        return sdk.broadcastStyle;
    }

    public static String getUrlLayoutPage(DzoSDK sdk) {
        return sdk.urlLayoutPage;
    }

    public static Hashtable getFloating18PlusStyle01s(DzoSDK sdk) {
        return sdk.floating18PlusStyle01Map;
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
        return sdk.iconRepairStyle01;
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
                            callShowPopupLogin(DzoSDK.this);
                            setLoginInProgress(DzoSDK.this, false);
                        }
                    }

                    @Override
                    public void callbackResult(Result result) {
                        handleLoginResult(DzoGlobalEnum.TypeLogin.FB, result);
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
                                callShowPopupLogin(DzoSDK.this);
                            // Unlike the Facebook path, the flag is cleared on every error,
                            // whether or not the popup was reopened.
                            setLoginInProgress(DzoSDK.this, false);
                        }

                        @Override
                        public void callbackResult(Result result) {
                            handleLoginResult(DzoGlobalEnum.TypeLogin.Google, result);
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
                            GetInstance().handleLoginResult(DzoGlobalEnum.TypeLogin.Apple, result);
                            setLoginInProgress(DzoSDK.this, false);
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
       cancelAutoStartInGame();
       resetDialogFlags();
       clearActionInProgress();
       clearRequestInProgress();
       clearTaskInProgress();
       hideFloatingMenu();
       hideBroadcast();
       hideIconRepairs();
       hideAlert();
    }
    public String infoText;
    public int versionCode;
    public boolean isManifestLoaded;
    public String pendingData;

    public boolean isSdkReady;
    public String extraData;
    public boolean isAlertEnabled;
    public byte logStatusByte;
    public byte configFlagA;
    public boolean useDefaultBroadcast;

    public String bundleId2;
    public boolean useMultiLanguage;
    public boolean termsOfUsePanelEnabled;
    public String cachedValue;

    public String deviceId3;
    public String savedValue;
    public String lastResponse;
    public boolean statusFlag;
    public String tempData;
    public String storedText;
    public String storeKey;
    public String cacheKey;
    public String recordKey;
    public String entryKey;
    public String slotKey;
    public String itemKey;
    public String fieldKey;
    public String dataKey;
    public String valueKey;
    public String tagKey;
    public String nameKey;

    //region - Init Get<Data> - //

    public void Create(Activity currentActivity) {
        String versionName = "";
        // isCreated is set only after every step below has run, so a Create that throws partway
        // (for example on a missing string resource) leaves it false and can be called again.
        if (isCreated) return;
        // The activity is kept in static fields, so it is shared by every DzoSDK instance and
        // replaced later by the lifecycle callbacks.
        DzoSDK.currentActivity = currentActivity;
        firstClass = DzoSDK.currentActivity.getClass();
        // The callbacks are registered on the Application, so they fire for every activity in the
        // process, not only the one passed in here.
        DzoSDK.currentActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // tryLock does not wait. If another callback holds the lock, this event is dropped
                // rather than deferred, so the SDK may miss an activity change.
                if (lock.tryLock()) {
                    try {
                        LogClass.d(TAG, ">>> onActivityCreated: " + activity.getClass().getName());
                        DzoSDK.this.setCurrentActivity(activity);
                    } finally {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (lock.tryLock()) {
                    try {
                        LogClass.d(TAG, ">>> onActivityDestroyed: " + activity.getClass().getName());
                        // A destroy event is routed to onActivityStarted2. Keep this pairing as it
                        // stands when editing, since the handler names don't follow the events.
                        DzoSDK.this.onActivityStarted2(activity);
                    } finally {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (lock.tryLock()) {
                    try {
                        LogClass.d(TAG, ">>> onActivityPaused: " + activity.getClass().getName());
                        DzoSDK.this.onActivityStopped2(activity);
                    } finally {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (lock.tryLock()) {
                    try {
                        LogClass.d(TAG, ">>> onActivityResumed: " + activity.getClass().getName());
                        DzoSDK.this.onStart(activity);
                    } finally {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                // Only logs, without the lock, so nothing here can be skipped by contention.
                LogClass.d(TAG, ">>> onActivitySaveInstanceState: " + activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (lock.tryLock()) {
                    try {
                        LogClass.d(TAG, ">>> onActivityStarted: " + activity.getClass().getName());
                        DzoSDK.this.setCurrentActivity(activity);
                    } finally {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogClass.d(TAG, ">>> onActivityStopped: " + activity.getClass().getName());
            }
        });

        //--- get buildTarget
        try {
            // A missing resource or non-numeric text throws and falls back to Dzo. Steps below
            // branch on buildTarget, so this must run first.
            buildTarget = DzoGlobalEnum.BuildTarget.Parse(Integer.parseInt(DzoSDK.currentActivity.getString(R.string.buildTarget)));
        } catch (Exception exception) {
            buildTarget = DzoGlobalEnum.BuildTarget.Dzo;
        }
        //--- end get

        //--- get server
        try {
            // -1 marks "not read yet". The assignment inside the call stores the parsed code, so
            // the resource is read at most once. If the parse throws, lastStatusCode stays -1 and
            // serverType becomes RELEASE. If it is already set, serverType is left as it was.
            if (lastStatusCode == -1)
                serverType = DzoGlobalEnum.TypeServerSDK.Parse(lastStatusCode = Integer.parseInt(DzoSDK.currentActivity.getString(R.string.DzoSDKServer)));
        } catch (Exception e) {
            serverType = DzoGlobalEnum.TypeServerSDK.RELEASE;
        }
        //--- end get

        //--- get ver, ver code
        try {
            // If the package lookup fails, the version falls back to "1.0" and code 1, so both
            // fields are never left unset.
            PackageInfo packageInfo = DzoSDK.currentActivity.getPackageManager().getPackageInfo(DzoSDK.currentActivity.getPackageName(), 0);
            dataCheckKey = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            dataCheckKey = "1.0";
            versionCode = 1;
        }
        //--- end get

        //--- get rooted state
        dataCheckFlag = DeviceInfo.IsRooted();
        //--- end get

        //--- get serviceID
        serviceId = DzoSDK.currentActivity.getString(R.string.serviceID);
        //--- end get

        //--- get deviceId
        // AppsFlyer's af_param_1 is the device id, as TestAppsflyer sends it.
        deviceId = deviceId3 = appsFlyerParam1 = getDeviceIdHash();
        //--- end get

        //--- get platform device
        try {
            // ANDROID is assigned first so that every branch that doesn't pick APK, including the
            // catch, ends on ANDROID.
            platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue();
            String tempPlatform = DzoSDK.currentActivity.getString(R.string.buildForGlobalAPK).toLowerCase();
            // The flag accepts "0"/"1" or boolean text. The parseInt below only ever sees "0" or
            // "1", so it cannot throw. Any other text than "true", such as "yes", yields ANDROID.
            if (tempPlatform.equals("0") || tempPlatform.equals("1")) {
                if (Integer.parseInt(tempPlatform) == 0) {
                    platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue();
                } else {
                    platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID_APK.GetValue();
                }
            } else {
                if (!Boolean.parseBoolean(tempPlatform)) {
                    platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue();
                } else {
                    platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID_APK.GetValue();
                }
            }
        } catch (Exception exception) {
            platform = (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue();
        }
        //--- end get

        //--- get TAG
        try {
            if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
                // TAG depends on buildTarget, which is read above.
                TAG = DzoSDK.currentActivity.getString(R.string.playParkSdkTAG);
            } else {
                TAG = DzoSDK.currentActivity.getString(R.string.dzoSdkTAG);
            }
        } catch (Exception ex) {
            TAG = "DzoSDK";
        }
        // PREF_NAME follows TAG, so changing the tag resource changes the preferences name.
        // Anything that reads PREF_NAME must run after this line.
        PREF_NAME = TAG;
        //--- end get

        //--- get SDK Ver
        try {
            if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
                sdkVersion = DzoSDK.currentActivity.getString(R.string.playParkSdkVersion);
            } else {
                sdkVersion = DzoSDK.currentActivity.getString(R.string.dzoSdkVersion);
            }
        } catch (Exception ex) {
            // An empty string is kept on failure rather than null, since this value is sent in
            // request bodies.
            sdkVersion = "";
        }

        try {
            if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
                sdkSubVersion = DzoSDK.currentActivity.getString(R.string.playParkSdkSubVersion);
            } else {
                sdkSubVersion = DzoSDK.currentActivity.getString(R.string.dzoSdkSubVersion);
            }
        } catch (Exception ex) {
            sdkSubVersion = "";
        }
        //--- end get

        //--- get Use Multi Language
        try {
            if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
                useMultiLanguage = Boolean.parseBoolean(DzoSDK.currentActivity.getString(R.string.playpark_use_multi_language));
            } else {
                useMultiLanguage = Boolean.parseBoolean(DzoSDK.currentActivity.getString(R.string.dzo_use_multi_language));
            }
        } catch (Exception exception) {
            useMultiLanguage = false;
        }
        //--- end get

        //--- get Language Default
        try {
            if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
                defaultLanguage = DzoGlobalEnum.Language.Parse(Integer.parseInt(DzoSDK.currentActivity.getString(R.string.playpark_language_default_value_id)));
            } else {
                defaultLanguage = DzoGlobalEnum.Language.Parse(Integer.parseInt(DzoSDK.currentActivity.getString(R.string.dzo_language_default_value_id)));
            }
            // Only the Dzo target may default to VN. Any other target that asks for VN gets ENG
            // instead.
            if (buildTarget != DzoGlobalEnum.BuildTarget.Dzo && defaultLanguage == DzoGlobalEnum.Language.VN) {
                defaultLanguage = DzoGlobalEnum.Language.ENG;
            }
        } catch (Exception exception) {
            // On a missing or non-numeric resource the default again follows the target: VN for
            // Dzo, ENG for the rest.
            if (buildTarget != DzoGlobalEnum.BuildTarget.Dzo) {
                defaultLanguage = DzoGlobalEnum.Language.ENG;
            } else {
                defaultLanguage = DzoGlobalEnum.Language.VN;
            }
        }
        //--- end get

        //--- get autoCallSetStartInGame
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.autoCallSetStartInGame).toLowerCase();
            // Same "0"/"1"-or-boolean rule as the platform flag. Only a read failure gives true.
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    autoCallSetStartInGame = false;
                } else {
                    autoCallSetStartInGame = true;
                }
            } else {
                autoCallSetStartInGame = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            autoCallSetStartInGame = true;
        }
        //--- end get

        //--- get logStatusByte
        try {
            // Byte.parseByte accepts -128..127 only. Text such as "200" or "" throws and gives
            // style 0.
            floatMenuStyle = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowButtonDzoHome));
        } catch (Exception exception) {
            floatMenuStyle = 0;
        }
        //--- end get

        //--- get multiPayment
        try {
            // Boolean.parseBoolean never throws, so the true default applies only when the
            // resource is missing. Any text other than "true" gives false.
            forcedUseMultiPurchase = Boolean.parseBoolean(DzoSDK.currentActivity.getString(R.string.forcedUseMultiPurchase));
        } catch (Exception exception) {
            forcedUseMultiPurchase = true;
        }
        //--- end get

        //--- get isBroadcast
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.useDefaultBroadcast).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    useDefaultBroadcast = false;
                } else {
                    useDefaultBroadcast = true;
                }
            } else {
                useDefaultBroadcast = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            useDefaultBroadcast = false;
        }
        //--- end get

        //--- get broadCastByte
        try {
            broadcastStyle = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowBroadcast));
        } catch (Exception exception) {
            broadcastStyle = 0;
        }
        //--- end get

        //--- get tag 18+ style
        try {
            floating18PlusStyle = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowTag18Plus));
        } catch (Exception exception) {
            floating18PlusStyle = 0;
        }
        //--- end get

        //--- get isAlert
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.useDefaultAlert).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    isAlertEnabled = false;
                } else {
                    isAlertEnabled = true;
                }
            } else {
                isAlertEnabled = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            isAlertEnabled = false;
        }
        //--- end get

        //--- get BannerState (alert)
        try {
            bannerState = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowAlertFromPing));
        } catch (Exception exception) {
            bannerState = 0;
        }
        //--- end get

        //--- get iconRepair
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.useDefaultIconRepair).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    iconRepairEnabled = false;
                } else {
                    iconRepairEnabled = true;
                }
            } else {
                iconRepairEnabled = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            iconRepairEnabled = false;
        }
        //--- end get

        //--- get adMode (repair)
        try {
            iconRepairStyle = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowIconRepair));
        } catch (Exception exception) {
            iconRepairStyle = 0;
        }
        //--- end get

        //--- get isAppsFlyerTrack
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.useAppsFlyerTracking).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    appsFlyerEnabled = false;
                } else {
                    appsFlyerEnabled = true;
                }
            } else {
                appsFlyerEnabled = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            appsFlyerEnabled = false;
        }
        //--- end get

        //--- get isFirebaseTrack
        try {
            String configValue = DzoSDK.currentActivity.getString(R.string.useFirebaseTracking).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    firebaseEnabled = false;
                } else {
                    firebaseEnabled = true;
                }
            } else {
                firebaseEnabled = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            firebaseEnabled = false;
        }
        //--- end get

        //--- get statusPanelTermsOfUse
        try {
            // This flag comes from the statusPanelTermsOfUse resource, and unlike the others it
            // defaults to true when the read fails.
            String configValue = DzoSDK.currentActivity.getString(R.string.statusPanelTermsOfUse).toLowerCase();
            if (configValue.equals("0") || configValue.equals("1")) {
                if (Integer.parseInt(configValue) == 0) {
                    termsOfUsePanelEnabled = false;
                } else {
                    termsOfUsePanelEnabled = true;
                }
            } else {
                termsOfUsePanelEnabled = Boolean.parseBoolean(configValue);
            }
        } catch (Exception exception) {
            termsOfUsePanelEnabled = true;
        }
        //--- end get

        try {
            // On failure versionName stays "", and the split below then gives [""], so appVersion
            // stays "1".
            PackageInfo packageInfo = DzoSDK.currentActivity.getPackageManager().getPackageInfo(DzoSDK.currentActivity.getPackageName(), 0);
            bundleId = bundleId2 = packageInfo.packageName;
            versionName = packageInfo.versionName;
        } catch (Exception exception) {
            bundleId = bundleId2 = "";
        }

        // major part of the version name, "1" when it has no dot
        appVersion = "1";
        // For example "2.5.1" splits to ["2","5","1"], giving appVersion "2". "7" has no dot, so
        // it keeps "1".
        String[] dataString = versionName.split("\\.");
        if (dataString.length >= 2) {
            appVersion = dataString[0];
        }
        // The version result and the readiness flags are reset before the server URLs are built,
        // so state from an earlier run is not reused.
        resultCheckVersion = null;
        isSdkReady = false;
        isManifestLoaded = false;

        //---- init server
        initServerUrls();
        //--- end init

        //--- init AppsFlyerLib
        if (appsFlyerEnabled) {
            try {
                // A missing dev key resource throws here and skips all AppsFlyer setup. The rest
                // of Create still runs.
                String AppsFlyer_DevKey = DzoSDK.currentActivity.getString(R.string.AppsFlyer_DevKey);
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                        LogClass.d(TAG, "[AppsFlyerLib] AppsFlyerConversionListener | onAppOpenAttribution");
                        try {
                            for (String key : attributionData.keySet()) {
                                String value = attributionData.get(key);
                                LogClass.d(TAG, "[AppsFlyerLib] AppsFlyerConversionListener | onAppOpenAttribution | Read data: " + key + " = " + value);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        LogClass.e(TAG, "[AppsFlyerLib] AppsFlyerConversionListener | Error onAttributionFailure : " + errorMessage);
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        LogClass.e(TAG, "[AppsFlyerLib] AppsFlyerConversionListener | Error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onConversionDataSuccess(final Map<String, Object> conversionData) {
                        // appName is read and written only on the UI thread, which is where this
                        // callback's work is posted.
                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first non-empty conversion payload is kept. Once
                                // appName is set, later callbacks change nothing.
                                if (Utilities.IsEmpty(appName)) {
                                    try {
                                        JsonObject jsonObject = new JsonObject();
                                        boolean isAdd = false;
                                        for (String key : conversionData.keySet()) {
                                            // A null value in the map throws here, which drops the
                                            // whole payload and resets appName to "" so a later
                                            // callback can fill it.
                                            String value = conversionData.get(key).toString();
                                            jsonObject.addProperty(key, value.toString());
                                            isAdd = true;
                                        }
                                        if (isAdd) {
                                            Gson gson = new Gson();
                                            appName = gson.toJson(jsonObject);

                                            LogClass.d(TAG, "[AppsFlyerLib] TrackInstallReferrer | Get JsonString: " + appName);

                                            // runSetup runs only if both flags are already on when
                                            // the data arrives.
                                            if (isCreated && connected) {
                                                sendAppsFlyerReferrer();
                                            }
                                        }
                                    } catch (Exception jsonException) {
                                        LogClass.e(TAG, "[AppsFlyerLib] Conversion error: " + jsonException);
                                        appName = "";
                                    }
                                }
                            }
                        });
                    }
                };
                AppsFlyerLib.getInstance().init(AppsFlyer_DevKey, conversionListener, DzoSDK.currentActivity);
                // The customer user id is the device id hash computed above, so getDeviceIdHash
                // must run before this block.
                AppsFlyerLib.getInstance().setCustomerUserId(deviceId3);
                AppsFlyerLib.getInstance().setDebugLog(true);
                final Handler handler = new Handler(Looper.getMainLooper());
                int delay = 50; // milliseconds
                // start runs 50 ms later on the main looper and uses whatever currentActivity
                // holds at that moment, which the lifecycle callbacks may have changed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppsFlyerLib.getInstance().start(DzoSDK.currentActivity);
                    }
                }, delay);
            } catch (Exception Ex) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] Init: " + Ex);
            }
        }
        //--- end init

        //--- init Firebase Apple Auth
        try {
            // The Apple provider is built whether or not Firebase tracking is enabled. Only
            // analytics is gated by firebaseEnabled.
            AppleSignInAPI.firebase_Provider_AppleSignIn = OAuthProvider.newBuilder("apple.com");
            ArrayList<String> scopes = new ArrayList<String>() {{
                add("email");
                add("name");
            }};
            AppleSignInAPI.firebase_Provider_AppleSignIn.setScopes(scopes);
        } catch (Exception Ex) {
            LogClass.e(TAG, "[Firebase] [Error] Init Apple Auth: " + Ex);
        }
        //--- end init

        //--- init FirebaseAnalytics
        if (firebaseEnabled) {
            try {
                FirebaseAnalytics.getInstance(DzoSDK.currentActivity);
            } catch (Exception Ex) {
                LogClass.e(TAG, "[Firebase] [Error] Init Analytic: " + Ex);
            }
        }
        //--- end init

        GetAdvertisingID();
        fetchAdvertisingId();
        GetHashID();
        GetRoleID();
        getDzoCoin();
        GetTypeLogin();
        GetDzoToken();
        getReferCode();
        GetFirebaseToken();
        GetServerGameID();
        loadBannerData();
        LoadLogIAP();

        // A Firebase token that arrived before Create is pushed now. Errors are swallowed.
        if (!Utilities.IsEmpty(MyFirebaseMessagingService.firebaseToken)) {
            DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GetInstance().pendingUrl = MyFirebaseMessagingService.firebaseToken;
                    } catch (Exception Ex) {
                    }
                }
            });
        }

        // runOnUiThread runs the action at once when already on the UI thread. Called from there,
        // refreshData runs before isCreated is set to true.
        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DzoSDK.runDeepLinkTask(DzoSDK.this);
            } // end run
        });

        isCreated = true;
        sendLogCrash();
    }

    public void DeepLinkToWebview(String content) {
        // Nothing happens on empty content, an empty token or an empty urlDeepLinkPage. Each missing
        // value after the content check is logged.
        if (Utilities.IsEmpty(content)) return;

        final String dzoToken = GetDzoToken();

        if (Utilities.IsEmpty(dzoToken)) {
            LogClass.e(TAG, "[DeepLinkToWebview] Token is Null!!!");
            return;
        }

        if (Utilities.IsEmpty(urlDeepLinkPage)) {
            LogClass.e(TAG, "[DeepLinkToWebview] URL_DEEPLINK_TO_WEBVIEW is Null!!!");
            return;
        }

        // fbapp is 1 only when the Facebook app is installed. It stays 0 when there is no activity
        // to query.
        int fbApp = 0;
        if (currentActivity != null) {
            boolean isCheckInstalledFacebookApp = Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager());
            fbApp = isCheckInstalledFacebookApp ? 1 : 0;
        }
        String link = urlDeepLinkPage;
        // '?' is appended, so urlDeepLinkPage must carry no query string of its own. For example
        // content "abc" with fbapp 1 yields "<url>?token=T&serviceid=S&content=abc&fbapp=1".
        String pram = "?token=" + dzoToken + "&serviceid=" + serviceId + "&content=" + content + "&fbapp=" + fbApp;
        link = link + pram;

        SwitchWebViewScene(DzoGlobalEnum.WebType.Home, link);
    }

    //endregion

    public void ConsumeGiftCode(String gift) {

        // Guards run in this order: activity, creation, then the feature check. Each one logs and
        // returns without any callback.
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if (!isCreated) {
            LogClass.e(TAG, "[ConsumeGiftCode] Error: Not Created DzoSDK yet!");
            return;
        }
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.ClaimGiftCodeFromWebView)) {
            LogClass.e(TAG, "[ConsumeGiftCode] Error: " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.ClaimGiftCodeFromWebView));
            return;
        }

        final String secretKey = GetInstance().GetSecrectKey();
        // The plain code is captured here because gift is overwritten with its encrypted form
        // further down. The webview branch encrypts the whole JSON payload instead.
        final String gift_enc = gift;
        // While the webview is open, the code goes to the page's ReceiveClient function and no
        // token is required. Otherwise it is posted straight to the server.
        if (WebViewActivity.isActive) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("typeAction", DzoGlobalEnum.TypeActionWebAPI.ConsumeGiftCode.GetValue());
                        jsonObject.addProperty("giftCode", gift_enc);

                        Gson gson = new Gson();
                        String dataString = gson.toJson(jsonObject);
                        String data = Encryptor.EncryptString(secretKey, dataString);

                        WebViewActivity.GetInstance().CallJavaScript("ReceiveClient", data);
                    } catch (Exception e) {
                        LogClass.e(TAG, "[ConsumeGiftCode] Send JavaScript Error: " + e);
                    }
                }
            });
        } else {
            //--- send data
            if (Utilities.IsEmpty(GetDzoToken())) {
                LogClass.e(TAG, "[ConsumeGiftCode] Error: dzoToken is empty");
                return;
            }
            gift = Encryptor.EncryptString(secretKey, gift);
            // Seconds since the epoch, for example 1234567890123 ms gives "1234567890". The same
            // time string feeds both the sign and the bundleID encryption, so they must share it.
            long longTime = (System.currentTimeMillis() / 1000);
            String time = String.valueOf(longTime);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("publicKey", publicKey);
            jsonObject.addProperty("serviceID", serviceId);
            jsonObject.addProperty("deviceId", deviceId3);
            jsonObject.addProperty("advertisingID", advertisingId);
            jsonObject.addProperty("sign", computeSign(publicKey, deviceId3, "<SIGN_SALT>", time, "", ""));
            jsonObject.addProperty("serverGameID", serverGameId);
            jsonObject.addProperty("SDK_Ver", sdkVersion);
            jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
            jsonObject.addProperty("ClientTime", longTime);
            jsonObject.addProperty("platform", platform);
            // The bundle id is encrypted with the SDK version and the request time, so sdkVersion
            // and time must match what is sent alongside it.
            jsonObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, time, bundleId2));
            jsonObject.addProperty("SDK_Token", sdkToken);
            jsonObject.addProperty("giftCode", gift);

            Gson gson = new Gson();
            String jsonString = gson.toJson(jsonObject);
            // urlUseGiftCode is used as the request URL here.
            LogClass.d(TAG, ">>> [ConsumeGiftCode] <<<\nURL: " + urlUseGiftCode + "\nJsonString: " + jsonString);
            // The response and the error are only logged. The caller gets no result.
            Utilities.PostMethodRequest(DzoSDK.currentActivity, urlUseGiftCode, jsonString, response -> {
                LogClass.d(TAG, ">>> [ConsumeGiftCode] Response: " + response.toString());
            }, error -> {
                if (error != null) {
                    LogClass.e(TAG, ">>> [ConsumeGiftCode] Error: " + error.toString());
                } else {
                    LogClass.e(TAG, ">>> [ConsumeGiftCode] Error!");
                }
            });
            //--- end send
        }
    }
	public String versionName;
	public String urlRequestFBShareLinkInstallApp;
	public String urlFBShareReferCodeLinkInstallApp;
	public boolean isRooted;
	// When false, the default language is always used instead of the saved one
	public boolean useSavedLanguage;
	public String urlVerifyIAPPay;
	public String urlForgetPass;
	public String urlRequestRepairIAP;
	public String urlCloseDzoVi;
	public String urlCloseUpdateProfile;
	public String urlForcedUserLogout;
	public String urlForcedUserRestart;
	public String changeUsernameUrl;
	public String feedbackUrl;
	public String adjustAppToken;
	public String apiHost;
    public String gameCode;
	public String homeUrl;
	public String resetPasswordUrl;
    public String termsOfUseUrl;
	
	/**
	 * Show Review
	 */
	public void DisplayReview() {
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, getNullActivityHint());
				return;
			}
			
			if (!isCreated) {
				LogClass.e(TAG, ">>> DisplayReview Error: Not Created DzoSDK yet!");
				return;
			}
			
			// Play review calls are started from the UI thread, and each completion hops back to
			// it before touching the activity.
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final ReviewManager reviewManager = ReviewManagerFactory.create(currentActivity.getApplicationContext());
					reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The ReviewInfo from a successful request is needed to launch the
								// flow. On failure, nothing is launched and a short toast is
								// shown.
								if (task.isSuccessful()) {
									// We can get the ReviewInfo object
									ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
									LogClass.d(TAG, "Request Rating Successful: " + reviewInfo.toString());
									
									reviewManager.launchReviewFlow(currentActivity, reviewInfo).addOnCompleteListener( task2 -> {
										currentActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
									            // Completion without success is only logged.
									            if (task2.isSuccessful()) {
									            	LogClass.d(TAG, "Rating Successful");
									            } else if (task2.isComplete()) {
									            	LogClass.d(TAG, "Rating Completed");
									            }
											}
										});
									});
								}
			                    else {
			                    	currentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
	    			                    	LogClass.d(TAG, "Request Rating Failed");
	    			                    	Toast.makeText(currentActivity, "Request Rating Failed", Toast.LENGTH_SHORT).show();
										}
			                    	});
			                    }
							}
						});
					});
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] HandleDisplayReview: " + e);
		}
	}
	
	public DzoGlobalEnum.BuildTarget GetBuildTarget() {
		return buildTarget;
	}
	
	public String GetPublicKey() {
		return publicKey;
	}
	
	public byte GetPlatformID() {
		return platform;
	}
	
	public void HidePopupMaintenace() {
        // Returns quietly with no activity, unlike most getters here, which log a hint.
        if (currentActivity == null) {
            return;
        }
        LogClass.d(TAG, ">>> HidePopupMaintenace");
        DzoPopupMaintenace.getInstance().hide();
	}

	
	/**
	 * Get RoleID was set before
	 * @return roleID
	 */
	public String GetRoleID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}

		// A non-empty cached value wins. An empty one is reloaded from preferences on every call.
		if (Utilities.IsEmpty(roleId)) {
			roleId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_ROLEID", "");
		}
		LogClass.d(TAG, ">>> GetRoleID: " + roleId);
		return roleId;
	}

    /**
     * Get ServerGameId was set before
     * @return serverGameId
     */
    public String GetServerGameID() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return "0";
        }

        // Unlike the other lookups, this defaults to "0", both with no activity and with nothing
        // saved.
        if (Utilities.IsEmpty(serverGameId)) {
            serverGameId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_SERVERGAME_ID", "0");
        }
        LogClass.d(TAG, ">>> GetServerGameID: " + serverGameId);
        return serverGameId;
    }

	/**
	 * Get HashID was set before
	 * @return hashID
	 */
	public String GetHashID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		if (Utilities.IsEmpty(hashId)) {
			hashId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_HASHID", "");
		}
		LogClass.d(TAG, ">>> GetHashID: " + hashId);
		return hashId;
	}
	
	public DzoGlobalEnum.TypeServerSDK GetTypeServerSDK() {
		return serverType;
	}

	public String GetUrlRequestRepairIAP() {
		return urlRequestRepairIAP;
	}

	public String GetUrlVerifyIAPPay() {
		return configUrl;
	}
	public String GetUrl_Request_FBShare_LinkInstallApp() {
		return urlRequestFBShareLinkInstallApp;
	}
	public String GetUrl_FBShare_ReferCode_LinkInstallApp() {
		return urlFBShareReferCodeLinkInstallApp;
	}
	public String GetUrlRegister() {
		return urlRegister;
	}
	public String GetUrlForgetPass() {
		return urlForgetPass;
	}
	public String GetUrlCloseDzoVi() {
		return urlCloseDzoVi;
	}
	public String GetUrlCloseUpdateProfile() {
		return urlCloseUpdateProfile;
	}
	public String GetUrlForcedUserLogout() {
		return urlForcedUserLogout;
	}
	public String GetUrlForcedUserRestart() {
		return urlForcedUserRestart;
	}

	public DzoGlobalEnum.Language GetLanguage(Activity mActivity) {
		// When saved languages are off, the default is returned and nothing is written to
		// preferences.
		if (!useMultiLanguage) {
			language = defaultLanguage;
		}
		else {
			SharedPreferences mPrefs = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			// -1 marks that no language has been saved yet.
			int saveLanguage = mPrefs.getInt("KEY_LANGUAGE", -1);
			if (saveLanguage == -1) {
				try {					
					language = defaultLanguage;
					SharedPreferences.Editor prefsEditor = mPrefs.edit();
					prefsEditor.putInt("KEY_LANGUAGE", language.GetValue());
					prefsEditor.apply();        
					LogClass.d(TAG, ">>> GetLanguage | Set Language Default [0]: " + language.toString());
				} catch (Exception e) {
					language = DzoGlobalEnum.Language.ENG;
					LogClass.e(TAG, ">>> GetLanguage | Set Language Default [1]: " + language.toString() + " | e: " + e.toString());
				}
			}
			else {
				// Any stored int is handed to Parse as is.
				language = DzoGlobalEnum.Language.Parse(saveLanguage);
			}
		}

		return language;
	}

	public boolean IsCreated() { return isCreated; }
	public boolean IsInitialized() { return isInitialized; }
	public String GetVersionSDK() {
		return sdkVersion;
	}
	public String GetSubVersionSDK() {
		return sdkSubVersion;
	}
	
	public boolean IsConnected() {
		return connected;
	}
	
	public long GetLagTimePing() { return lagPingValue; }

	public String GetVersionName() {
		return dataCheckKey;
	}

	public int GetVersionCode() {
		return versionCode;
	}

	public String GetPackageName() {
		return bundleId2;
	}
	
	public String GetSecrectKey() {
		// MD5 of the public key, the device id and a fixed suffix. The key changes whenever the
		// device id changes.
		return Encryptor.GetMd5Hash(publicKey + deviceId + "dzosdk2019");
	}
	
	public String GetAdvertisingID() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		// Only a cached value is logged. A value just loaded from preferences is returned without
		// logging.
		if (Utilities.IsEmpty(advertisingId)) {
			advertisingId = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_ADVERTISING_ID", "");
		}
		else {
			LogClass.d(TAG, ">>> GetAdvertisingID: " + advertisingId);
		}
		return advertisingId;
	}
	
	public String GetInstallReferer() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
			
		// Always read from preferences; this value is not cached in a field.
		String installReferer = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_INSTALL_REFERRER", "");
		LogClass.d(TAG, ">>> GetInstallReferer: " + installReferer);
		return installReferer;
	}
	
	/**
	 * Get Firebase Token
	 * @return firebase token
	 */
	public String GetFirebaseToken() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}
		
		if (Utilities.IsEmpty(firebaseToken)) {
			firebaseToken = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_DZO_FIREBASE_TOKEN", "");
		}
		return firebaseToken;
	}

	/**
	 * Get SDK Token
	 * @return sdk's token
	 */
	public String GetDzoToken() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return "";
		}

		if (Utilities.IsEmpty(sdkToken)) {
			sdkToken = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("KEY_DZO_TOKEN", "");
		}
		return sdkToken;
	}
	
	public String GetDeviceID() {
		
		// The device id hash is computed once and cached. An empty id is recomputed on the next
		// call.
		if(Utilities.IsEmpty(deviceId))
			deviceId = getDeviceIdHash();
		return deviceId;
	}
	
	/**
	 * Get Facebook FanpageID
	 * @return fanpageId
	 */
	public String GetFBFanpageID() {
		// With no manifest loaded yet, an empty id is returned instead of null.
		if (manifestInfo == null) {
			return "";
		}

		return manifestInfo.fbApp_FanpageID;
	}
	
	/**
	 * Get Facebook GroupID
	 * @return fbGroupId
	 */
	public String GetFBGroupID() {
		if (manifestInfo == null) {
			return "";
		}

		return manifestInfo.fbApp_GroupID;
	}
	
	/**
	 * Get FanpageID used to check if user liked it, falls back to the fanpage id
	 * @return fanpageId
	 */
	public String GetFBCheckLikeFanpageID() {
		if (manifestInfo == null) {
			return "";
		}

		// An empty check-like id counts as unset.
		if (Utilities.IsEmpty(manifestInfo.fbApp_CheckLikeFB)) {
			return manifestInfo.fbApp_FanpageID;
		}

		return manifestInfo.fbApp_CheckLikeFB;
	}

	/**
	 * Get FBShare Hagtag
	 * @return GetFBShareHagTag
	 */
	public String GetFBShareHagTag() {
		return fbShareHashTag;
	}

	public DzoPermission GetDzoPermission() {
		return permission;
	}

	/**
	 * Get Type Login
	 * @return type login
	 */
	public DzoGlobalEnum.TypeLogin GetTypeLogin() {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return DzoGlobalEnum.TypeLogin.Unknown;
		}

		// Unknown is treated like unset, so a stored login type replaces it on each call.
		if (loginType == null || loginType == DzoGlobalEnum.TypeLogin.Unknown) {
            int tempType = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt("KEY_DZO_TYPELOGIN", DzoGlobalEnum.TypeLogin.Unknown.GetValue());
			loginType = DzoGlobalEnum.TypeLogin.Parse(tempType);
		}

	    return loginType;
	}

	/**
	 * Share the install app link with refer code on Facebook
	 * @param callback
	 */
	public void FBShareLinkInstallApp(final DzoShareCallback callback) {
		// Error codes sent to the callback: 1 means no activity, 2 means the share URL is empty,
		// 10 means an exception was thrown. The share itself runs later on the UI thread, outside
		// this try block.
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, "[Error] FBShareLinkInstallApp: currentActivity == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
				}
				return;
			}
			
			// The URL is read through the singleton, not this instance.
			final String url = GetInstance().GetUrl_FBShare_ReferCode_LinkInstallApp();
			if (Utilities.IsEmpty(url)) {
				LogClass.e(TAG, "[Error] FBShareLinkInstallApp: URL_FBSHARE_REFERRERCODE_LINKINSTALLAPP == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
				}
				return;
			}
			
			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookAPI.GetInstance().ShareLink(url, GetFBShareHagTag(), callback);
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] FBShareLinkInstallApp (1): " + e);
			if (callback != null) {
				callback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
			}
		}
	}

	/**
	 * Share Photo on Facebook
	 * @param photoUrl
	 * @param callback
	 */
	public void FBSharePhoto(final String photoUrl, final DzoShareCallback callback) {
		try {
			if (currentActivity == null) {
				LogClass.e(TAG, "[Error] FBSharePhoto: currentActivity == null");
				if (callback != null) {
					callback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
				}
				return;
			}
			
            // An empty photo URL is reported with the same code 2 as an empty share URL.
            if (Utilities.IsEmpty(photoUrl)) {
                LogClass.e(TAG, "[Error] FBSharePhoto: url == null");
                if (callback != null) {
                    callback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
                }
                return;
            }

			currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookAPI.GetInstance().SharePhoto(photoUrl, GetFBShareHagTag(), callback);
				}
			});
		} catch (Exception e) {
			LogClass.e(TAG, "[Error] FBSharePhoto: " + e);
			if (callback != null) {
				callback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
			}
		}
	}

	/**
	 * Send to the web view whether user liked fanpage Facebook
	 * @param isLike
	 */
	public void FBApp_CheckIfLikeFanpage(final boolean isLike) {
		if (currentActivity == null) {
			LogClass.e(TAG, getNullActivityHint());
			return;
		}
		
		if (!isCreated) {
			LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Error: Not Created DzoSDK yet!");
			return;
		}
		
		// The result is pushed into the web view's ReceiveClient function, so there must be a live
		// web view to receive it.
		if (!WebViewActivity.isActive) {
			LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Error: !WebViewActivity.isActive");
			return;
		}
		
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The payload is encrypted with the key derived from the public key and device
					// id. The web page must derive the same key to read it.
					String secrectKey = GetInstance().GetSecrectKey();

					JsonObject jsonSend = new JsonObject();
					jsonSend.addProperty("typeAction", DzoGlobalEnum.TypeActionWebAPI.CheckIfUserLikeFB.GetValue());
					jsonSend.addProperty("likeFB", isLike);
					
					String dataSend = Encryptor.EncryptString(secrectKey, new Gson().toJson(jsonSend));
					LogClass.d(TAG, "[FBApp_CheckIfLikeFanpage] Send JavaScript: " + dataSend);
					
					WebViewActivity.GetInstance().CallJavaScript("ReceiveClient", dataSend);
				} catch (Exception e) {
					LogClass.e(TAG, "[FBApp_CheckIfLikeFanpage] Send JavaScript Error: " + e);
				}
			}
		});
	}
	
	public void ForcedToConsumeAllReceipts() {
		if (currentActivity == null) {
			return;
		}

		// Without receipt data there is nothing to confirm, so nothing is posted to the UI thread.
		if(purchaseReceiptData == null){
			return;
		}

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
                    List<DzoPurchaseReceiptDetail> listPendingReceipt = purchaseReceiptData.GetListReceiptPending(false);
					if (listPendingReceipt != null && listPendingReceipt.size() > 0) {
						LogClass.d(TAG, "Start Check List Receipt Purchase | count: " + listPendingReceipt.size());
						
						for (int i = 0; i < listPendingReceipt.size(); i++) {
							final DzoPurchaseReceiptDetail data = listPendingReceipt.get(i);
							// Receipts already marked done are skipped, so only unfinished ones
							// get a confirm request.
							if (!data.isDone) {
								IAPManager.GetInstance().ConfirmPendingPurchase(data, new MyCallback<String>() {
									@Override
									public void callResult(String obj) {}
								});
							}
						}
					}

					// The receipt list is cleared right after the confirm requests are issued.
					// Their results are not awaited, and the callback ignores them.
					purchaseReceiptData.ClearAll();
					
				} catch (Exception e) {
					LogClass.e(TAG, "Lỗi: " + e);
				}
			}
		});
	}

	public void HandleLoginResult(DzoGlobalEnum.TypeLogin typeLogin, DzoLogInCallback.Result result) {
		DzoLogInCallback.Result.Status status = result.status;
		if (status == DzoLogInCallback.Result.Status.Success) {
			if (!Utilities.IsEmpty(result.tokenAuthen)) {
				// The token is saved before the login-success callback and the follow-up requests,
				// so anything they read through GetDzoToken sees the new token.
				setDzoToken(result.tokenAuthen);
			}
			if (!Utilities.IsEmpty(result.referCode)) {
				setReferCode(result.referCode);
			}
			if (!Utilities.IsEmpty(result.Banner_List_Json)) {
				try {
					ArrayList<DzoBannerDetail> bannerList = new Gson().fromJson(result.Banner_List_Json,
							new TypeToken<ArrayList<DzoBannerDetail>>() {}.getType());
					AddBannerDetails(bannerList);
					addBannersToNeedToShow(bannerList);
					LogClass.d(TAG, ">>> HandleLoginResult | AddBannerDetails: " + result.Banner_List_Json);
				} catch (Exception e) {
					LogClass.e(TAG, "[Error] HandleLoginResult | AddBannerDetails: " + e);
				}
			}
			if (!Utilities.IsEmpty(result.hashID)) {
				setHashId(result.hashID);
			}
			if (!Utilities.IsEmpty(result.url_fbShareReferCode_LinkInstallApp)) {
				urlFBShareReferCodeLinkInstallApp = result.url_fbShareReferCode_LinkInstallApp;
			}
			// Unlike the share URL above, the hashtag is always overwritten, even with an empty or
			// null value from the result.
			fbShareHashTag = result.fbShare_HagTag;
			setTypeLogin(typeLogin);
			hidePopupLogin();
			initIAP();
			initCallback.OnLoginSuccess();
			trackLoginEvent();
			trackLoginSuccess();
			sendRequestTrackingAppPing();
			show18PlusTag();
			showFloatingMenu();
			// Finished receipts are dropped before the pending purchases are processed, so only
			// open ones get handled.
			if (purchaseReceiptData != null) {
				purchaseReceiptData.RemoveReceiptsDone();
			}
			startPendingReceiptThread();
			scheduleAutoStartInGame(5000L);
		} else if (status == DzoLogInCallback.Result.Status.NeedUpdateProfile) {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			if (!Utilities.IsEmpty(result.tokenAuthen)) {
				setDzoToken(result.tokenAuthen);
			}
			setTypeLogin(typeLogin);
			// Any login type other than FB, Google or Apple leaves the web type Unknown.
			DzoGlobalEnum.WebType webType = DzoGlobalEnum.WebType.Unknown;
			if (typeLogin == DzoGlobalEnum.TypeLogin.FB) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_FB;
			} else if (typeLogin == DzoGlobalEnum.TypeLogin.Google) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_Google;
			} else if (typeLogin == DzoGlobalEnum.TypeLogin.Apple) {
				webType = DzoGlobalEnum.WebType.UpdateProfile_Apple;
			}
			SwitchWebViewScene(webType, result.redirect_url);
		} else if (status == DzoLogInCallback.Result.Status.Fail) {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			// Fail and any other status act the same way. The login popup is reopened only if it
			// is hidden, so a visible popup is not shown twice.
			if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
				showPopupLogin();
			}
		} else {
			if (!Utilities.IsEmpty(result.message)) {
				Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
			}
			if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
				showPopupLogin();
			}
		}
	}

	/**
	 * The activity and callback are stored before any check. A call with a null callback, a null
	 * activity, or after init has run still replaces the previously stored ones.
	 */
	public void Init(Activity activity, DzoInitCallback callback) {
		currentActivity = activity;
		initCallback = callback;
		// A null callback stops here, before the null-activity check, with nothing logged.
		if (callback == null) {
			return;
		}

		if (activity == null) {
			LogClass.e(TAG, ">>> Init DzoSDK Error: currentActivity == null");
			return;
		}

		// A repeat call returns here, so Create and scheduleDelayedStart run at most once per process
		// while isInitialized stays true.
		if (isInitialized) {
			LogClass.d(TAG, ">>> Already Init DzoSDK");
			return;
		}

		isActive = true;
		Create(activity);
		LogClass.d(TAG, ">>> Init Android Native " + TAG + " Ver " + sdkVersion + "." + sdkSubVersion + " | typeServerSDK: "
				+ serverType.GetValue() + " (" + serverType.toString() + ") | VersionApp: " + dataCheckKey + " <<<");
		LogClass.d(TAG, "DeviceID: " + deviceId + " | IsRooted: " + dataCheckFlag);
		LogClass.d(TAG, "deviceInfo: " + DeviceInfo.GetStringJson(currentActivity));
		LogClass.d(TAG, "PackageName: " + bundleId2);
		// The flag is set before scheduleDelayedStart, so a re-entrant Init call from inside scheduleDelayedStart
		// returns early instead of creating the SDK twice.
		isInitialized = true;
		scheduleDelayedStart();
	}

	/**
	 * Swaps the activity and callback only; it never creates or initializes the SDK.
	 */
	public void JustRegisCallback(Activity activity, DzoInitCallback callback) {
		currentActivity = activity;
		initCallback = callback;
	}
    public boolean isMaintenancePassed;
    public String URL_DZO_HOME;
    public boolean hasNewVersion;
    public boolean isUnderMaintenance;
    public String refreshToken;
    public String displayName;
    public String email;
    public boolean isLoggedIn;

    public String partnerCode;
    public String registerUrl;
    public String checkUrl;

    /**
     * Page and Profile build the same web address and Group adds a groups segment. Any other
     * typeLink is logged and dropped without a toast.
     */
    public void LinkToFBApp(int typeLink, String pageID)
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        // The installed-app check runs on the calling thread before anything is posted. Without
        // the Facebook app the user only sees a toast and no browser fallback is tried.
        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | typeLink: " + typeLink + " | pageID: " + pageID);

                    String url = "";
                    if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Page.GetValue())
                    {
                        url = "https://www.facebook.com/" + pageID;
                    }
                    else if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Group.GetValue())
                    {
                        url = "https://www.facebook.com/groups/" + pageID;
                    }
                    else if (typeLink == DzoGlobalEnum.TypeLinkToFBApp.Profile.GetValue())
                    {
                        url = "https://www.facebook.com/" + pageID;
                    }
                    else
                    {
                        LogClass.e(TAG, ">>> [Error] LinkToFBApp: Invalid typeLink");
                        return;
                    }

                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> [Error] LinkToFBApp: " + ex);
                }
            }
        });
    }

    /**
     * Unlike LinkToFBApp, this falls back to the browser when the Facebook app is missing, and
     * does the package check inside the posted runnable.
     */
    public void LinkToFBAppWithUrl(String url)
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager())) // Facebook APP
                    {
                        LogClass.d(TAG, ">>> LinkToFBApp | url: " + url);

                        String appUri = "fb://facewebmodal/f?href=" + url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                        currentActivity.startActivity(intent);
                    }
                    else // WebBrowser
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        currentActivity.startActivity(intent);
                    }
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> [Error] LinkToFBApp: " + ex);
                }
            }
        });
    }

    /**
     * Requires a loaded manifest with a non-empty fanpage ID. Otherwise a generic error toast
     * tagged [404] is shown.
     */
    public void LinkToFBApp_Fanpage()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (manifestInfo == null || Utilities.IsEmpty(manifestInfo.fbApp_FanpageID))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Error) + " [404]", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | fanpageID: " + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_FanpageID);

                    String url = "https://www.facebook.com/" + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_FanpageID;
                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);
                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> LinkToFBApp Error: " + ex);
                }
            }
        });
    }

    /**
     * Same guards and flow as the fanpage link, but builds a groups address from fbApp_GroupID.
     */
    public void LinkToFBApp_Group()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (manifestInfo == null || Utilities.IsEmpty(manifestInfo.fbApp_GroupID))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Error) + " [404]", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utilities.isPackageInstalled("com.facebook.katana", currentActivity.getPackageManager()))
        {
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_FacebookNotInstalled), Toast.LENGTH_SHORT).show();
            return;
        }

        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LogClass.d(TAG, ">>> LinkToFBApp | groupID: " + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_GroupID);

                    String url = "https://www.facebook.com/groups/" + DzoSDK.getManifestInfo(DzoSDK.this).fbApp_GroupID;
                    String appUri = "fb://facewebmodal/f?href=" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    currentActivity.startActivity(intent);

                }
                catch (Exception ex)
                {
                    LogClass.e(TAG, ">>> LinkToFBApp Error: " + ex);
                }
            }
        });
    }

    /**
     * purchaseReceiptData is replaced before any check, so after this call it holds an empty
     * receipt when there is no activity, no file, empty content or a parse error.
     */
    public void LoadLogIAP()
    {
        purchaseReceiptData = new DzoPurchaseReceiptData();

        if (currentActivity == null)
        {
            LogClass.e(TAG, "[Error] LoadLogIAP: currentActivity == null");
            return;
        }

        try
        {
            String strData = Utilities.ReadFromFile(currentActivity, "Log_IAP.dat");

            if (!Utilities.IsEmpty(strData))
            {
                // Only non-empty file content is parsed. A Gson failure is caught below and the
                // empty receipt set above stays in place.
                purchaseReceiptData = new Gson().fromJson(strData, DzoPurchaseReceiptData.class);
            }

            LogClass.d(TAG, "LoadLogIAP");
        }
        catch (Exception ex)
        {
            LogClass.e(TAG, "[Error] LoadLogIAP: " + ex);
        }
    }

    /**
     * Logout has three outcomes. With no login type or no token, data is cleared locally and
     * success is reported without a request. After a server reply, data is cleared and success is
     * reported. On a network error nothing is cleared and OnLogoutSuccess is not called.
     */
    public void LogOut()
    {
        if (currentActivity == null)
        {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> LogOut Error: Not Init DzoSDK yet!");
            return;
        }

        if (!isMaintenancePassed || !isManifestLoaded)
        {
            String msg = !isMaintenancePassed ? "CheckMaintenance is Failed!" : "GetManifest is Failed!";
            LogClass.e(TAG, ">>> LogOut Error: " + msg);
            return;
        }

        if (GetTypeLogin() == DzoGlobalEnum.TypeLogin.Unknown || Utilities.IsEmpty(GetDzoToken()))
        {
            ClearData();
            initCallback.OnLogoutSuccess();
            return;
        }

        // Seconds, not milliseconds: 12345678 ms becomes 12345. The same timestampStr feeds the
        // sign and the bundleID encryption, so both match ClientTime.
        long timestamp = System.currentTimeMillis() / 1000;
        String timestampStr = String.valueOf(timestamp);

        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("publicKey", publicKey);
        jsonData.addProperty("serviceID", serviceId);
        jsonData.addProperty("deviceId", deviceId);
        jsonData.addProperty("advertisingID", advertisingId);
        jsonData.addProperty("sign", computeSign(publicKey, deviceId, "YOUR_SIGN_SECRET", timestampStr, "", ""));
        jsonData.addProperty("serverGameID", serverGameId);
        jsonData.addProperty("SDK_Ver", sdkVersion);
        jsonData.addProperty("SDK_SubVer", sdkSubVersion);

        jsonData.addProperty("ClientTime", timestamp);// unix time Seconds
        jsonData.addProperty("platform", platform);
        jsonData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timestampStr, bundleId));

        String jsonStr = new Gson().toJson(jsonData);
        String url = urlLogout;

        LogClass.d(TAG, ">>> LogOut <<<\nURL: " + url + "\nJsonString: " + jsonStr);

        // The dialog is shown before the request and hidden in both the success and the error
        // handler, so every path closes it.
        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonStr, response ->
        {
            LoadingDialog.GetInstance().Hide();

            LogClass.d(TAG, ">>> LogOut Response: " + response.toString());

            ClearData();
            initCallback.OnLogoutSuccess();
        }, error ->
        {
            LoadingDialog.GetInstance().Hide();

            if (error != null)
                LogClass.e(TAG, ">>> LogOut Error: " + error.toString());
            else
                LogClass.e(TAG, ">>> LogOut Error!");
        });
    }

    /**
     * Checks run in a fixed order: activity, init, maintenance/manifest, connection, new version,
     * maintenance flag. Only the first failing one is logged. A null activity returns with no log
     * at all.
     */
    public void Login()
    {
        if (currentActivity == null)
        {
            return;
        }

        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> Login Error: Not Init DzoSDK yet!");
            return;
        }

        if (!isMaintenancePassed || !isManifestLoaded)
        {
            String msg = !isMaintenancePassed ? "CheckMaintenance is Failed!" : "GetManifest is Failed!";
            LogClass.e(TAG, ">>> Login Error: " + msg);
            return;
        }

        if (!connected)
        {
            LogClass.e(TAG, ">>> Login Error: Not Connect DzoSDK yet!");
            return;
        }

        if (hasNewVersion)
        {
            LogClass.e(TAG, ">>> Login Failed: Have New Version!");
            return;
        }

        if (isUnderMaintenance)
        {
            LogClass.e(TAG, ">>> Login Failed: Have Under Maintenance!");
            return;
        }

        // The tag is hidden first, so a repeated Login shows it fresh rather than stacking it.
        hideTag18Plus();
        show18PlusTag();

        // A stored token with a known login type skips the popup and logs in silently. Either one
        // missing falls back to the login popup.
        if (loginType == DzoGlobalEnum.TypeLogin.Unknown || Utilities.IsEmpty(sdkToken))
        {
            showPopupLogin();
        }
        else
        {
            loginWithToken(sdkToken);
        }
    }

    /**
     * _callback may be null. Input errors are then only logged. sku and roleID must be non-empty,
     * while _itemID and _gameTransaction are passed on unchecked.
     */
    public void MultiPurchase(String _sku, String _itemID, String _roleID, String _gameTransaction, DzoMultiPurchaseCallback _callback)
    {
        if (!isInitialized)
        {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Init DzoSDK yet!");
            return;
        }

        if (!connected)
        {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Connect DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(_sku))
        {
            String errorMsg = "MultiPurchase error: sku is Null";
            LogClass.e(TAG, errorMsg);

            if (_callback != null)
            {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.msg = errorMsg;
                _callback.callbackOnResult(result);
            }
            return;
        }

        if (Utilities.IsEmpty(_roleID))
        {
            String errorMsg = "MultiPurchase error: roleID is Null";
            LogClass.e(TAG, errorMsg);

            if (_callback != null)
            {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.msg = errorMsg;
                _callback.callbackOnResult(result);
            }
            return;
        }

        // The check-type response goes to MultiPurchaseCheckTypeCallback, which starts the purchase of the type it names.
        startMultiPurchase(_sku, _itemID, _roleID, _gameTransaction, new MultiPurchaseCheckTypeCallback(this, _sku, _itemID, _roleID, _gameTransaction, _callback), new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                String errorMsg;
                if (object != null)
                {
                    errorMsg = "MultiPurchase | CheckType | Process To Server Error: " + object.toString();
                    LogClass.e(TAG, errorMsg);
                }
                else
                {
                    errorMsg = "MultiPurchase | CheckType | Process To Server Error!";
                    LogClass.e(TAG, errorMsg);
                }

                // The toast suffix [-1] [0] matches errorCode 0 set on the result below.
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [0]", Toast.LENGTH_SHORT).show();

                if (_callback != null)
                {
                    DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                    result.status = DzoMultiPurchaseCallback.Result.Status.ProcessToServerError;
                    result.errorCode = 0;
                    result.msg = errorMsg;
                    _callback.callbackOnResult(result);
                }
            }
        });
    }

    /**
     * Unlike MultiPurchase, this entry point does not check isInitialized or connected itself. It
     * only validates sku, roleID and _checkType.
     */
    public void MultiPurchase_v2(String _sku, String _itemID, String _roleID, String _gameTransaction, int _checkType, DzoIAPPurchaseCallback _callback)
    {
        if (Utilities.IsEmpty(_sku))
        {
            String errorMsg = "MultiPurchase_v2 error: sku is Null";
            LogClass.e(TAG, errorMsg);

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = errorMsg;

            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }

            return;
        }

        if (Utilities.IsEmpty(_roleID))
        {
            String errorMsg = "MultiPurchase_v2 error: roleID is Null";
            LogClass.e(TAG, errorMsg);

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            result.msg = errorMsg;

            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }
            return;
        }

        // Only the check type equal to Utilities.dataCheckPurchase is accepted. Any other value
        // shows a failure toast and returns CheckLogicError.
        if (_checkType != Utilities.dataCheckPurchase)
        {
            String errorMsg = "MultiPurchase_v2 error: This function is not supported. Please call function DzoSDK.GetInstance().MultiPurchase(String _sku, String _itemID, String _roleID, String _gameTransaction, DzoMultiPurchaseCallback _callback)";
            LogClass.e(TAG, errorMsg);

            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + Utilities.dataCheckPurchase + "]", Toast.LENGTH_SHORT).show();

            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_InvalidVariable.GetValue();
            if (_callback != null)
            {
                _callback.callbackOnResult(result);
            }
            return;
        }

        // The same startMultiPurchase is used as in MultiPurchase; MultiPurchaseV2CheckTypeCallback takes the response
        // on to the in-app purchase only.
        startMultiPurchase(_sku, _itemID, _roleID, _gameTransaction, new MultiPurchaseV2CheckTypeCallback(this, _sku, _itemID, _roleID, _gameTransaction, _callback), new MyCallback()
        {
            @Override
            public void callResult(Object object)
            {
                String errorMsg;
                if (object != null)
                {
                    errorMsg = "MultiPurchase_v2 | CheckType | Process To Server Error: " + object.toString();
                    LogClass.e(TAG, errorMsg);
                }
                else
                {
                    errorMsg = "MultiPurchase_v2 | CheckType | Process To Server Error!";
                    LogClass.e(TAG, errorMsg);
                }

                // A server failure on this path is reported as CheckLogicError with the Unknown
                // error code, not as ProcessToServerError.
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " - 0" + "]", Toast.LENGTH_SHORT).show();

                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.status = DzoIAPPurchaseCallback.Result.Status.CheckLogicError;
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                result.msg = errorMsg;
                if (_callback != null)
                {
                    _callback.callbackOnResult(result);
                }
            }
        });
    }

    /**
     * If activityLock is held elsewhere, tryLock fails and this result is dropped, not queued. The
     * lock is released as soon as the runnable is posted, not when it runs.
     */
    public void OnActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if (activityLock.tryLock())
        {
            try
            {
                if (currentActivity == null)
                {
                    LogClass.e(TAG, getNullActivityHint());
                    return;
                }

                if (!isInitialized)
                {
                    LogClass.e(TAG, "!isInitialized");
                    return;
                }

                if (!IsMyRequestCode(requestCode))
                {
                    return;
                }

                LogClass.d(TAG, ">>> OnActivityResult | requestCode:" + requestCode + " | resultCode: " + resultCode);

                currentActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Google sign-in is checked first and returns, so a request code claimed
                        // by Google never reaches the Facebook handler.
                        if (GoogleSignInAPI.IsMyRequestCode(requestCode))
                        {
                            GoogleSignInAPI.GetInstance().onActivityResult(requestCode, resultCode, data);
                            return;
                        }

                        if (FacebookAPI.IsMyRequestCode(requestCode))
                        {
                            FacebookAPI.GetInstance().OnActivityResult(requestCode, resultCode, data);
                        }
                    }
                });
            }
            finally
            {
                activityLock.unlock();
            }
        }
    }

    /**
     * Opens the home web view only when a home URL and a token exist and no WebViewActivity is
     * already active. This keeps a second web view from stacking.
     */
    public void OpenDzoHome()
    {
        if (Utilities.IsEmpty(urlHome))
        {
            LogClass.e(TAG, "URL_DZO_HOME is Null!!!");
            return;
        }

        if (WebViewActivity.isActive)
        {
            LogClass.e(TAG, "WebViewActivity.isActive");
            return;
        }

        if (Utilities.IsEmpty(GetDzoToken()))
        {
            LogClass.e(TAG, "Token is Null!!!");
            return;
        }

        SwitchWebViewScene(DzoGlobalEnum.WebType.Home, buildAuthUrl());
    }

    /**
     * On PlayPark builds the first argument is passed as an empty string. On other builds
     * forcedUseMultiPurchase blocks the call, and _callback is never invoked on that path.
     */
    public void PurchaseDzoViProduct(final String _sku, final String _itemID, final String _roleID, final String _gameTransaction, final DzoViPayCallback _callback)
    {
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
        {
            purchaseDzoViProduct("", _sku, _itemID, _roleID, _gameTransaction, _callback);
        }
        else
        {
            if (DzoSDK.GetInstance().forcedUseMultiPurchase)
            {
                String errorMsg = "[PURCHASE] PurchaseDzoViProduct error: This function is no longer supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.";
                LogClass.e(TAG, errorMsg);
                return;
            }

            DzoSDK.GetInstance().multiPurchaseDzoVi(_sku, _itemID, _roleID, _gameTransaction, _callback);
        }
    }

    /**
     * Same routing as PurchaseDzoViProduct. When forcedUseMultiPurchase blocks the call, only a
     * log line is written and _callback gets no result.
     */
    public void PurchaseDzoVi_EventScoreRequest(final String _sku, final String _itemID, final String _roleID, final String _gameTransaction, final DzoVi_EventScoreRequest_Callback _callback)
    {
        if (DzoSDK.GetInstance().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
        {
            purchaseDzoViEventScore("", _sku, _itemID, _roleID, _gameTransaction, _callback);
        }
        else
        {
            if (DzoSDK.GetInstance().forcedUseMultiPurchase)
            {
                String errorMsg = "[PURCHASE] PurchaseDzoVi_EventScoreRequest error: This function is no longer supported. Please call function DzoSDK.GetInstance().MultiPurchase to replace.";
                LogClass.e(TAG, errorMsg);
                return;
            }

            DzoSDK.GetInstance().multiPurchaseScore(_sku, _itemID, _roleID, _gameTransaction, _callback);
        }
    }

    /// <summary>
    /// Update Dzo Coin After Login.
    /// </summary>
    public void RegisCallbackUpdateDzoCoin(DzoCoinUpdateCallback _callback)
    {
        // Stored even when null, so passing null removes the previous callback.
        coinUpdateCallback = _callback;

        if (_callback != null)
        {
            // The callback receives dzoCoin as it stands once getDzoCoin() returns. Any exception
            // is swallowed and the registration is kept.
            try
            {
                getDzoCoin();
                coinUpdateCallback.callbackResult(dzoCoin);
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * These callbacks live in static fields. All instances share them, the last registration wins,
     * and null clears them.
     */
    public void RegisterCallbackDzoBroadcast(DzoBroadcastCallback callback)
    {
        broadcastCallback = callback;
    }

    public void RegisterCallbackDzoFloating(DzoIconHomeCallback callback)
    {
        iconHomeCallback = callback;
    }

    public void RegisterCallbackDzoTag18Plus(DzoTag18PlusCallback _callback)
    {
        tag18PlusCallback = _callback;
    }

    public void ResendReceiptPending()
    {
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if(resendingReceipts){
            return;
        }
        // The flag is set on the calling thread before the worker starts, so a second call made
        // straight after this one returns early. The worker clears it when it finishes, whether it
        // succeeded or threw.
        resendReceiptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogClass.d(TAG, "Start Resend Receipt Pending - " + purchaseReceiptData.listPurchaseReceiptDetail.size());
                    if(!Utilities.IsEmpty(getSdkToken(DzoSDK.this))) {
                        if (purchaseReceiptData != null && purchaseReceiptData.listPurchaseReceiptDetail != null && purchaseReceiptData.listPurchaseReceiptDetail.size() > 0) {
                            List<DzoPurchaseReceiptDetail> listReceiptPending = purchaseReceiptData.GetListReceiptPending(false);

                            if (listReceiptPending != null && listReceiptPending.size() > 0) {
                                LogClass.d(TAG, "Start Check List Receipt Purchase | count: " + listReceiptPending.size());
                                // Receipts are sent one at a time, and the loop stops as soon as
                                // the SDK stops being active. Any receipts not yet sent stay pending
                                // for a later call.
                                for (int i = 0; i < listReceiptPending.size() && isActive(DzoSDK.this); i++) {

                                    DzoPurchaseReceiptDetail receiptDetail = listReceiptPending.get(i);

                                    // Kiem tra receipt da xu ly trong previous get --> Bo qua
                                    if (receiptDetail.isDone) {
                                        continue;
                                    }

                                    // This is a one-element array so the anonymous callback can
                                    // set it; a plain local boolean would have to be effectively
                                    // final. It is only read by this thread's polling loop below.
                                    final boolean[] flagDone = {false};
                                    // Verify 1 Receipt Purchase
                                    VerifyIAPPay(receiptDetail, true, new DzoIAPPurchaseCallback() {
                                        @Override
                                        public void callbackOnResult(DzoIAPPurchaseCallback.Result result) {
                                            // The result is forwarded to the registered callback
                                            // if there is one. Either way the wait below is
                                            // released.
                                            if (getIapPurchaseCallback(DzoSDK.this) != null)
                                                getIapPurchaseCallback(DzoSDK.this).callbackOnResult(result);
                                            else
                                                LogClass.e(TAG, "callbackResendIAPPurchase is not registered. Pls call method DzoSDK.GetInstance().Regist_ResendIAPPurchaseCallback(DzoIAPPurchaseCallback _callback)");

                                            flagDone[0] = true;
                                        }
                                    });

                                    // Cho cho lan verify 1 receipt ket thuc
                                    while (true) {
                                        try {
                                            do {
                                                Thread.sleep(100);
                                            } while (isActive(DzoSDK.this) && !flagDone[0]);
                                            break;
                                        } catch (Exception ex) {
                                            // keep waiting
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    LogClass.e(TAG, "[Error] ResendReceiptPending: " + ex);
                }

                setResendingReceipts(DzoSDK.this, false);
            }
        });
        resendingReceipts = true;
        resendReceiptThread.start();
    }

    public void SaveBannerData() {
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        try {
            String jsonData = "";
            if(bannerData != null){
                // Setting excludeFieldsWithModifiers replaces Gson's default exclusions. Only
                // private fields are skipped here, so static and transient fields of bannerData
                // are written too.
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PRIVATE).create();
                jsonData = gson.toJson(bannerData);
            }

            SharedPreferences prefMan = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editPref = prefMan.edit();
            // A null bannerData is stored as an empty string, not as JSON.
            editPref.putString("KEY_BANNER_DATA", jsonData);
            // apply() writes to disk asynchronously, so a read right after this returns the new
            // value from memory.
            editPref.apply();
            LogClass.d(TAG, ">>> SaveBannerData: " + jsonData);
        }
        catch (Exception ex) {
            LogClass.d(TAG, "[Error] SaveBannerData: " + ex);
        }
    }

    public void SaveLogIAP()
    {
        if(currentActivity == null){
            LogClass.e(TAG, "[Error] LoadLogIAP: currentActivity == null");
            return;
        }
        try
        {
            // An empty instance is written in place of null, so Log_IAP.dat always holds a JSON
            // object.
            if(purchaseReceiptData == null){
                purchaseReceiptData = new DzoPurchaseReceiptData();
            }

            Gson gson = new Gson();
            String json = gson.toJson(purchaseReceiptData);
            Utilities.WriteToFile(currentActivity, "Log_IAP.dat", json);
            LogClass.d(TAG, "SaveLogIAP");
        }
        catch(Exception ex){
            LogClass.e(TAG, "[Error] SaveLogIAP: " + ex);
        }
    }

    public void SendAPISetRoleInfo(String _serverGameID, String _serverGameName, String _roleID, String _characterName, int _level, String _className, String _guildName, int _vipLevel)
    {
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if(!isInitialized){
            LogClass.e(TAG, "[Error] Send API SetRoleInfo failed: Not Init DzoSDK yet!");
            return;
        }
        if (!isMaintenancePassed || !isManifestLoaded){
            if (!isMaintenancePassed)
                LogClass.e(TAG, "[Error] Send API SetRoleInfo failed: CheckMaintenance is Failed!");
            else
                LogClass.e(TAG, "[Error] Send API SetRoleInfo failed: GetManifest is Failed!");

            return;
        }
        // urlSetRoleInfo is the endpoint this request posts to; nothing is sent without it.
        if(Utilities.IsEmpty(urlSetRoleInfo)){
            LogClass.e(TAG, "[Error] Send API SetRoleInfo failed: URL_SET_ROLE_INFO = null");
            return;
        }

        // The time is in whole seconds, e.g. 12345678 ms gives 12345. The same string feeds sign
        // and bundleID and is also sent as ClientTime, so all three match.
        long currentTime = System.currentTimeMillis() / 1000;
        String currentTimeString = String.valueOf(currentTime);

        JsonObject json = new JsonObject();

        // Param Normal
        json.addProperty("publicKey", publicKey);
        json.addProperty("serviceID", serviceId);
        json.addProperty("deviceId", deviceId3);
        json.addProperty("advertisingID", advertisingId);
        json.addProperty("sign", computeSign(publicKey, deviceId3, "YOUR_SIGN_HASH_KEY", currentTimeString, "", ""));
        json.addProperty("SDK_Ver", sdkVersion);
        json.addProperty("SDK_SubVer", sdkSubVersion);
        json.addProperty("ClientTime", currentTime);
        json.addProperty("platform", platform);
        json.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, currentTimeString, bundleId2));
        json.addProperty("SDK_Token", sdkToken);

        // Param Custome
        json.addProperty("serverGameID", _serverGameID);
        json.addProperty("serverGameName", _serverGameName);
        json.addProperty("roleID", _roleID);
        json.addProperty("charName", _characterName);
        json.addProperty("level", _level);
        json.addProperty("className", _className);
        json.addProperty("guildName", _guildName);
        json.addProperty("vipLevel", _vipLevel);


        // The server and role IDs are kept locally only when they are non-empty, so a blank
        // argument does not overwrite a stored value.
        if(!Utilities.IsEmpty(_serverGameID)) {
            setServerGameId(_serverGameID);
        }
        if(!Utilities.IsEmpty(_roleID)) {
            setRoleId(_roleID);
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(json);

        LogClass.d(TAG, ">>> Send API SetRoleInfo <<<\nURL: " + urlSetRoleInfo + "\nJsonString: " + jsonString);
        Utilities.PostMethodRequest(currentActivity, urlSetRoleInfo, jsonString,
                response -> {
                    LogClass.d(TAG, ">>> SetRoleInfo Response: " + response.toString());
                },
                error -> {
                    if(error != null)
                        LogClass.e(TAG, "[Error] Send API SetRoleInfo failed: " + error.toString());
                    else
                        LogClass.e(TAG, "[Error] Send API SetRoleInfo failed!");
                });
    }

    public void SendTokenFirebaseToDzoSDKServer(String _pushNotiToken){
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        // The token is stored before the isCreated check, so it is kept even when the send below
        // is skipped.
        setFirebaseToken(_pushNotiToken);

        if(!isCreated){
            LogClass.e(TAG, ">>> SendTokenFirebaseToDzoSDKServer Error: Not Created DzoSDK yet!");
            return;
        }
        Gson gson = new Gson();

        long currentTime = System.currentTimeMillis() / 1000;
        String currentTimeString = String.valueOf(currentTime);
        JsonObject json = new JsonObject();
        json.addProperty("publicKey", publicKey);
        json.addProperty("serviceID", serviceId);
        json.addProperty("deviceId", deviceId3);
        json.addProperty("advertisingID", advertisingId);
        json.addProperty("sign", computeSign(publicKey, deviceId3, "YOUR_SIGN_HASH_KEY", currentTimeString, "", ""));
        // Uses the serverGameId stored by SendAPISetRoleInfo; it is whatever was last set there.
        json.addProperty("serverGameID", serverGameId);
        json.addProperty("SDK_Ver", sdkVersion);
        json.addProperty("SDK_SubVer", sdkSubVersion);
        json.addProperty("ClientTime", currentTime);
        json.addProperty("platform", platform);
        json.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, currentTimeString, bundleId2));
        json.addProperty("SDK_Token", sdkToken);
        json.addProperty("pushNotiToken", _pushNotiToken);
        String jsonString = gson.toJson(json);

        LogClass.d(TAG, ">>> SendTokenFirebaseToDzoSDKServer <<<\nURL: " + sendTokenUrl + "\nJsonString: " + jsonString);

        Utilities.PostMethodRequest(currentActivity, sendTokenUrl, jsonString,
                response -> {
                    LogClass.d(TAG, ">>> SendTokenFirebaseToDzoSDKServer Success: " + response.toString());
                },
                error -> {
                    if (error != null)
                        LogClass.e(TAG, ">>> SendTokenFirebaseToDzoSDKServer Error: " + error.toString());
                    else
                        LogClass.e(TAG, ">>> SendTokenFirebaseToDzoSDKServer Error!");
                });
    }

    public void SetInstallReferer(String referer)
    {
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        SharedPreferences prefer = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editPref = prefer.edit();
        editPref.putString("KEY_INSTALL_REFERRER", referer);
        editPref.apply();
        LogClass.d(TAG, ">>> SetInstallReferer: " + referer);
    }

    public void SetStartInGame()
    {
        // Runs at most once per session, only while connected, and never while a previous start is
        // still running.
        if(startedInGame){
            return;
        }
        if(!connected){
            return;
        }
        if(startInGameRunning){
            return;
        }

        startInGameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogClass.d(TAG, ">>> SetStartInGame <<<");
                // Marked started first, so the guard above holds while the remaining tasks run.
                setStartedInGame(DzoSDK.this, true);

                callShowBroadcast(DzoSDK.this);

               // ShowBanners returns quickly because it starts its own worker, so the retry, log
               // and IAP tasks are not delayed by its waits.
               ShowBanners();

                callSendDataCheck(DzoSDK.this);

                callStartLogThread(DzoSDK.this);

                callResendReceiptPending(DzoSDK.this);

                setStartInGameRunning(DzoSDK.this, false);
            }
        });
        // Set before start so a call made while the thread is still starting is rejected.
        startInGameRunning = true;
        startInGameThread.start();
    }

    public void SetTypeServerSDK(Activity _activity, DzoGlobalEnum.TypeServerSDK type)
    {
        serverType = type;
        // lastStatusCode takes the value of the chosen server type.
        lastStatusCode = type.GetValue();
        if(!isCreated){
            Create(_activity);
        }
        // URLs are rebuilt after serverType is assigned, so they always match the type just set.
        initServerUrls();
    }

    public void ShowBanners()
    {
        if(currentActivity == null){
            return;
        }
        if(listBannersDetailNeedToShow != null && listBannersDetailNeedToShow.size() != 0) {
            LogClass.d(TAG, ">>> Check Show Banners");
            // Only one banner worker runs at a time. A call made while one is running adds
            // nothing; the running worker shows whatever the list holds when it wakes up.
            if (!showBannersRunning) {
                workerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Cho show Popup clip ket thuc
                            // Waits 1.5 s, then re-checks every second while the clip popup is
                            // shown or the web view is open, as long as the SDK is active.
                            // Errors during the wait are ignored, so the banners still show.
                            Thread.sleep(1500);
                            while(isActive(DzoSDK.this) && (DzoPopupShowClip.GetInstance().state == DzoPopupShowClip.State.Show || WebViewActivity.isActive)){
                                Thread.sleep(1000);
                            }
                        } catch (Exception ex) {
                            // not use
                        }

                        int countShow = listBannersDetailNeedToShow.size();
                        if (countShow > 0) {
                            LogClass.d(TAG, ">>> Show Banners: " + countShow);
                            DzoBanners.GetInstance().Show(listBannersDetailNeedToShow);
                        }

                        // The list is cleared after showing, so the same banners are not shown
                        // again on the next call.
                        listBannersDetailNeedToShow.clear();
                        setShowBannersRunning(DzoSDK.this, false);
                    }
                });
                showBannersRunning = true;
                workerThread.start();
            }
        }
    }

    public void ShowPopupMaintenace(DzoPopupMaintenace.Type type, String title, String text)
    {
        if(currentActivity == null){
            return;
        }
        LogClass.d(TAG, ">>> ShowPopupMaintenace");
        DzoPopupMaintenace.getInstance().show(type, title, text);
    }

    public void SwitchWebViewScene(DzoGlobalEnum.WebType webType, String paramUrl){
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if(!isInitialized){
            return;
        }
        if(Utilities.IsEmpty(paramUrl)){
            LogClass.e(TAG, "URL is Null!!!");
            return;
        }

        Intent intent = new Intent(currentActivity, WebViewActivity.class);
        intent.putExtra("webType", webType.GetValue());
        intent.putExtra("url", paramUrl);
        // setFlags replaces every flag on the intent. With CLEAR_TOP, an existing WebViewActivity
        // in the task is brought forward and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }

    // ----------------- Track Event -----------------
    public void TrackEventGame(Activity currentActivity, String eventName, Hashtable<String, String> trackEventContent){
        // The SDK is created lazily from the given activity, then the call is handed to the
        // overload without the activity.
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame(eventName, trackEventContent);
    }

    public void TrackEventGame_AchievementUnlocked(Activity currentActivity, String description){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_AchievementUnlocked(description);
    }

    public void TrackEventGame_CompleteRegistration(Activity currentActivity, String type){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_CompleteRegistration(type);
    }
    public void TrackEventGame_CompleteTutorial(Activity currentActivity, String description){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_CompleteTutorial(description);
    }

    public void TrackEventGame_IAPSuccessOnStore(String storeName, String serverGameID, String dzoOderID, String sku, String itemID, String roleID, String gameTransaction, String purchaseData){
        if(currentActivity == null){
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if(!isCreated){
            LogClass.e(TAG, ">>> TrackEventGame_IAPSuccessOnStore Error: Not Created DzoSDK yet!");
            return;
        }

        // Names and values are parallel lists and must stay aligned by index. Entry 0 is the event
        // name, with an empty value.
        ArrayList<String> listFieldName = new ArrayList<>();
        ArrayList<String> listFieldValue = new ArrayList<>();
        listFieldName.add("IAP_On_Store_Success");
        listFieldValue.add("");

        listFieldName.add("storeName");
        listFieldValue.add(storeName);

        listFieldName.add("serverGameID");
        listFieldValue.add(serverGameID);

        listFieldName.add("sku");
        listFieldValue.add(sku);

        listFieldName.add("dzoOrderId");
        listFieldValue.add(dzoOderID);

        listFieldName.add("itemID");
        listFieldValue.add(itemID);

        listFieldName.add("roleID");
        listFieldValue.add(roleID);

        listFieldName.add("gameTransaction");
        listFieldValue.add(gameTransaction);

        listFieldName.add("purchaseData");
        listFieldValue.add(purchaseData);

        // The URL is checked only after the lists are built; without it nothing is sent.
        if(Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_Login Error: URL_TRACK_EVENT = NULL!");
            return;
        }

        trackEvent(listFieldName, listFieldValue);
    }

    public void TrackEventGame_LevelAchieved(Activity currentActivity, int level){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_LevelAchieved(level);
    }

    public void TrackEventGame_ReEngagements(Activity currentActivity, String description){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_ReEngagements(description);
    }

    public void TrackEventGame_ScreenView(Activity currentActivity, String description){
        if(!isCreated)
            Create(currentActivity);
        TrackEventGame_ScreenView(description);
    }
    public String appId2;
    public String channelId;
    public String distributorId;
    public String buildVersion;
    public String urlEventScoreRequest;
    public String tokenKey;

    public boolean showBannersRunning;

    public boolean resendingReceipts;

    public boolean startedInGame;
    public boolean startInGameRunning;
    public String urlLoginFacebook;
    public String sdkStateText;
    public boolean isEnded;
    public boolean isInstallTracked;
    public boolean isBannerLoaded;
    public boolean isIconHomeShown;
    public boolean isTag18PlusShown;
    public boolean isBroadcastShown;
    public byte sdkState;
    public boolean isPushEnabled;
    public String currentLanguage;
    public boolean isLoginShown;
    public boolean isLoginDone;
    public String clientId2;
    public String serverUrl;
    public String apiVersion;
    public String storeName;
    public String region;
    //</editor-fold>

    //<editor-fold desc="# In-App Purchase (IAP)">
    public void VerifyIAPPay(final DzoPurchaseReceiptDetail purchaseReceiptDetail, boolean trackPurchase, final DzoIAPPurchaseCallback callback) {
        // Checks run in order: initialized, connected, then URL and permission. Every failure
        // still fills paymentResendData so the caller can resend the purchase.
        // purchaseReceiptDetail is dereferenced on every path and must be non-null.
        if (!this.isInitialized) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: Not Init DzoSDK yet!");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_SDKNotBeInstalled.GetValue();
            result.msg = "VerifyIAPPay Error: Not Init DzoSDK yet!";
            result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                    purchaseReceiptDetail.sku,
                    purchaseReceiptDetail.itemID,
                    purchaseReceiptDetail.roleID,
                    purchaseReceiptDetail.gameTransaction,
                    purchaseReceiptDetail.purchaseData);
            // Toasts on every path use the static currentActivity, so it must be set before this
            // method is called.
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            // The callback is optional. When present it is called exactly once on every path,
            // including asynchronously from the request handlers.
            if (callback != null)
                callback.callbackOnResult(result);
            return;
        }
        if (!this.connected) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: Not Connect DzoSDK yet!");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_SDKNotBeConnected.GetValue();
            result.msg = "VerifyIAPPay Error: Not Connect DzoSDK yet!";
            result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                    purchaseReceiptDetail.sku,
                    purchaseReceiptDetail.itemID,
                    purchaseReceiptDetail.roleID,
                    purchaseReceiptDetail.gameTransaction,
                    purchaseReceiptDetail.purchaseData);
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            if (callback != null)
                callback.callbackOnResult(result);
            return;
        }
        // The && short-circuits, so CheckPermission runs only when configUrl is non-empty. If
        // either test fails, control falls through to the failure result after this block.
        if (!Utilities.IsEmpty(this.configUrl) && this.permission.CheckPermission(DzoGlobalEnum.AppPermissionType.app_inapp_payment.toString())) {
            // Tracking errors are swallowed so that a failed tracking call never blocks
            // verification.
            if (trackPurchase) {
                try {
                    TrackEventGame_IAPSuccessOnStore("Google Store", purchaseReceiptDetail.serverGameID, purchaseReceiptDetail.dzoOrderId, purchaseReceiptDetail.sku, purchaseReceiptDetail.itemID, purchaseReceiptDetail.roleID, purchaseReceiptDetail.gameTransaction, purchaseReceiptDetail.purchaseData);
                } catch (Exception e) {
                }
            }
            // The dialog shown here is hidden first thing in both the response and the error
            // handler.
            LoadingDialog.GetInstance().Show();
            // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000. The same value goes
            // out as ClientTime and feeds both the sign and the bundleID encryption, so all three
            // agree.
            long currentTimeNumber = System.currentTimeMillis() / 1000;
            String currentTimeNumberAsString = String.valueOf(currentTimeNumber);
            // The purchaseData key is the MD5 of publicKey + deviceId3 + a fixed salt, so it
            // differs for each device and public key.
            String keyValue = this.publicKey + this.deviceId3 + "YOUR_PURCHASE_KEY_SALT";
            JsonObject queryJsonData = new JsonObject();
            queryJsonData.addProperty("publicKey", this.publicKey);
            queryJsonData.addProperty("serviceID", this.serviceId);
            queryJsonData.addProperty("deviceId", this.deviceId3);
            queryJsonData.addProperty("advertisingID", this.advertisingId);
            queryJsonData.addProperty("sign", computeSign(this.publicKey, this.deviceId3, "YOUR_SIGN_SECRET", currentTimeNumberAsString, "", ""));
            queryJsonData.addProperty("serverGameID", purchaseReceiptDetail.serverGameID);
            queryJsonData.addProperty("SDK_Ver", this.sdkVersion);
            queryJsonData.addProperty("SDK_SubVer", this.sdkSubVersion);
            queryJsonData.addProperty("ClientTime", currentTimeNumber);
            queryJsonData.addProperty("platform", this.platform);
            queryJsonData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(this.sdkVersion, currentTimeNumberAsString, this.bundleId2));
            queryJsonData.addProperty("sdkToken", this.sdkToken);
            queryJsonData.addProperty("productID", purchaseReceiptDetail.sku);
            queryJsonData.addProperty("purchaseData", Encryptor.EncryptString(Encryptor.GetMd5Hash(keyValue), purchaseReceiptDetail.purchaseData));
            queryJsonData.addProperty("ItemID", purchaseReceiptDetail.itemID);
            queryJsonData.addProperty("RoleID", purchaseReceiptDetail.roleID);
            queryJsonData.addProperty("GameTransaction", purchaseReceiptDetail.gameTransaction);
            queryJsonData.addProperty("dzoOrderId", purchaseReceiptDetail.dzoOrderId);

            Gson gson = new Gson();
            String myReq = gson.toJson(queryJsonData);
            LogClass.d(TAG, ">>> VerifyIAPPay <<<\nURL: " + this.configUrl);
            Utilities.PostMethodRequest(currentActivity, this.configUrl, myReq, response -> {
                LoadingDialog.GetInstance().Hide();
                LogClass.d(TAG, ">>> VerifyIAPPay Response: " + response.toString());
                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                        purchaseReceiptDetail.sku,
                        purchaseReceiptDetail.itemID,
                        purchaseReceiptDetail.roleID,
                        purchaseReceiptDetail.gameTransaction,
                        purchaseReceiptDetail.purchaseData);

                // The response must be a JSON object with an integer "status". "msg" is read
                // inside try blocks, so a missing or non-string value falls back to "".
                JsonObject jsonObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                // Only Success and Success_Payment_OtherAccount are parsed further; any other
                // status is reported as a server error.
                int status = jsonObject.get("status").getAsInt();
                if (status == DzoIAPPurchaseCallback.Result.Status.Success.GetValue()) {
                    boolean error = false;
                    String myMsgData = "";
                    String money = "";
                    String currency = "";
                    try {
                        myMsgData = jsonObject.get("msg").getAsString();
                    } catch (Exception e) {
                    }
                    if (!Utilities.IsEmpty(myMsgData)) {
                        // String.split drops trailing empty fields, so "50000|GPA.1|gem_100|||"
                        // yields 3 elements and takes the short-format branch, not the six-field
                        // one.
                        String[] arrayData = myMsgData.split("\\|");
                        if (arrayData.length >= 3) {
                            // Six or more fields carry separate tracking money and currency in
                            // fields 4 and 5. These feed only the purchase event, while the result
                            // keeps fields 0 and 3.
                            if (arrayData.length >= 6) {
                                // Format: Money|TransactionID|SKU|Currency|TrackMoney|TrackCurrency
                                result.status = DzoIAPPurchaseCallback.Result.Status.Success;
                                result.msg = "[PURCHASE] Verify Success!";
                                result.money = arrayData[0];
                                result.transactionID = arrayData[1];
                                result.sku = arrayData[2];
                                // The order ID comes from the receipt sent in the request, not
                                // from the server message.
                                result.dzoOrderId = purchaseReceiptDetail.dzoOrderId;

                                // VND is the default currency whenever the server gives none or an
                                // empty one.
                                result.currency = "VND";
                                try {
                                    result.currency = arrayData[3];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse currency error: " + e);
                                    result.currency = "VND";
                                }
                                if (Utilities.IsEmpty(result.currency)) {
                                    result.currency = "VND";
                                }

                                try {
                                    money = arrayData[4];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse TrackMoney error: " + e);
                                }
                                try {
                                    currency = arrayData[5];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse TrackCurrency error: " + e);
                                }
                            } else if (arrayData.length >= 3) {
                                // Format: Money|TransactionID|SKU[|Currency]
                                result.status = DzoIAPPurchaseCallback.Result.Status.Success;
                                result.msg = "[PURCHASE] Verify Success!";
                                result.money = arrayData[0];
                                result.transactionID = arrayData[1];
                                result.sku = arrayData[2];
                                result.dzoOrderId = purchaseReceiptDetail.dzoOrderId;
                                result.currency = "VND";
                                // For "50000|GPA.1|gem_100" index 3 is out of range, so the catch
                                // keeps "VND" and the result reports money "50000" in VND. An
                                // empty fourth field is caught by the check below.
                                try {
                                    result.currency = arrayData[3];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse currency error: " + e);
                                    result.currency = "VND";
                                }
                                if (Utilities.IsEmpty(result.currency)) {
                                    result.currency = "VND";
                                }
                                // The short format has no tracking fields, so the purchase event
                                // reuses the result's money and currency.
                                money = result.money;
                                currency = result.currency;
                            } else {
                                LogClass.e(TAG, "[PURCHASE] Verify error Parse!");
                                result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                                result.msg = "[PURCHASE] Verify error Parse!";
                                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_Parse.GetValue();
                                error = true;
                            }
                            if (!error) {
                                LogClass.d(TAG, "[PURCHASE] Verify success!");
                                // The purchase event is sent only when both values are non-empty
                                // and money parses as a float. "12,5" fails to parse, is logged,
                                // and the verification result stays a success.
                                if (!Utilities.IsEmpty(money) && !Utilities.IsEmpty(currency)) {
                                    try {
                                        float pValue = Float.parseFloat(money);
                                        // money and currency are reassigned above, so they are
                                        // copied into effectively final locals that the Runnable
                                        // can capture.
                                        String pCurrency = currency;
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                trackEventGame_Purchase("Google Store", purchaseReceiptDetail.sku, purchaseReceiptDetail.itemID, 1, pValue, pCurrency);
                                            }
                                        });
                                    } catch (Exception e) {
                                        LogClass.e(TAG, "VerifyIAPPay | IAP | String To Integer error: " + money + " " + currency);
                                    }
                                }
                                try {
                                    // The stored receipt is looked up by the server's transaction
                                    // ID first and, failing that, by the purchase token of the
                                    // receipt just verified. If neither matches, nothing is
                                    // confirmed.
                                    DzoPurchaseReceiptDetail mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceipt(result.transactionID);
                                    if (mPurchaseReceiptDetail == null) {
                                        mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceiptByTokenPurchase(purchaseReceiptDetail.tokenPurchase);
                                        if (mPurchaseReceiptDetail != null) {
                                            // A receipt not yet done is moved to
                                            // ConfirmPendingPurchase and SaveLogIAP is called
                                            // before the confirm starts, so the new state is in
                                            // place before any confirm callback runs.
                                            if (!mPurchaseReceiptDetail.isDone) {
                                                mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                                SaveLogIAP();
                                            }
                                            // When the IAP manager is installed the purchase is
                                            // confirmed now and the returned receipt, if non-null,
                                            // is verified again. Otherwise the work goes to the
                                            // confirm-pending thread.
                                            if (IAPManager.GetInstance().IsInstalled()) {
                                                IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                    @Override
                                                    public void callResult(DzoPurchaseReceiptDetail data) {
                                                        if (data != null) {
                                                            callSetReceiptIapDone(DzoSDK.this, data);
                                                        }
                                                    }
                                                });
                                            } else {
                                                DzoSDK.this.startConfirmPendingThread();
                                            }
                                        }
                                    } else {
                                        // Same handling as the token lookup above, applied to the
                                        // receipt found by transaction ID.
                                        if (!mPurchaseReceiptDetail.isDone) {
                                            mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                            SaveLogIAP();
                                        }
                                        if (IAPManager.GetInstance().IsInstalled()) {
                                            IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                @Override
                                                public void callResult(DzoPurchaseReceiptDetail data) {
                                                    if (data != null) {
                                                        callSetReceiptIapDone(DzoSDK.this, data);
                                                    }
                                                }
                                            });
                                        } else {
                                            DzoSDK.this.startConfirmPendingThread();
                                        }
                                    }
                                } catch (Exception e) {
                                    LogClass.e(TAG, "[Error] VerifyIAPPay | IAP | Set Confirm Pending Purchase:  --- " + e);
                                }
                            }
                        } else {
                            LogClass.e(TAG, "[PURCHASE] Verify error Parse!");
                            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                            result.msg = "[PURCHASE] Verify error Parse!";
                            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_Parse.GetValue();
                        }
                    } else {
                        LogClass.e(TAG, "[PURCHASE] VerifyIAPPay error: msgData is null");
                        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                        result.msg = "[PURCHASE] VerifyIAPPay error: msgData is null";
                        result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_MsgIsNull.GetValue();
                    }
                } else if (status == DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount.GetValue()) {
                    String myMsgData = "";
                    try {
                        myMsgData = jsonObject.get("msg").getAsString();
                    } catch (Exception e) {
                    }
                    if (!Utilities.IsEmpty(myMsgData)) {
                        String[] arrayData = myMsgData.split("\\|");
                        // Other-account messages need at least four fields: money, transaction ID,
                        // SKU and last hash ID. No currency is read, dzoOrderId is not set, and no
                        // purchase event is tracked on this path.
                        if (arrayData.length >= 4) {
                            result.status = DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount;
                            result.money = arrayData[0];
                            result.transactionID = arrayData[1];
                            result.sku = arrayData[2];
                            result.lastHashID = arrayData[3];
                            // An empty last hash ID is accepted; it is only logged when present.
                            if (!Utilities.IsEmpty(result.lastHashID)) {
                                LogClass.e(TAG, "[PURCHASE] Successfully paid the previous transaction to ID: " + result.lastHashID);
                            }

                            LogClass.d(TAG, "[PURCHASE] Verify for Other Account success!");
                            result.msg = "[PURCHASE] Verify for Other Account success!";
                            try {
                                DzoPurchaseReceiptDetail mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceipt(result.transactionID);
                                if (mPurchaseReceiptDetail == null) {
                                    mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceiptByTokenPurchase(purchaseReceiptDetail.tokenPurchase);
                                    if (mPurchaseReceiptDetail != null) {
                                        if (!mPurchaseReceiptDetail.isDone) {
                                            mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                            SaveLogIAP();
                                        }
                                        if (IAPManager.GetInstance().IsInstalled()) {
                                            IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                @Override
                                                public void callResult(DzoPurchaseReceiptDetail data) {
                                                    if (data != null) {
                                                        callSetReceiptIapDone(DzoSDK.this, data);
                                                    }
                                                }
                                            });
                                        } else {
                                            DzoSDK.this.startConfirmPendingThread();
                                        }
                                    }
                                } else {
                                    if (!mPurchaseReceiptDetail.isDone) {
                                        mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                        SaveLogIAP();
                                    }
                                    if (IAPManager.GetInstance().IsInstalled()) {
                                        IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                            @Override
                                            public void callResult(DzoPurchaseReceiptDetail data) {
                                                if (data != null) {
                                                    callSetReceiptIapDone(DzoSDK.this, data);
                                                }
                                            }
                                        });
                                    } else {
                                        DzoSDK.this.startConfirmPendingThread();
                                    }
                                }
                            } catch (Exception e) {
                                LogClass.e(TAG, "[Error] VerifyIAPPay | IAP | Set Confirm Pending Purchase: " + e);
                            }
                        } else {
                            LogClass.e(TAG, "[PURCHASE] VerifyIAPPay for Other Account error Parse");
                            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                            result.msg = "[PURCHASE] VerifyIAPPay for Other Account error Parse";
                            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_200_Error_Parse.GetValue();
                        }
                    } else {
                        LogClass.e(TAG, "[PURCHASE] VerifyIAPPay for Other Account error: msgData is null");
                        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                        result.msg = "[PURCHASE] VerifyIAPPay for Other Account error: msgData is null";
                        result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_200_Error_MsgIsNull.GetValue();
                    }
                } else {
                    LogClass.e(TAG, "[PURCHASE] VerifyIAPPay error!");
                    result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                    result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Error_Others.GetValue();
                    // A non-empty server message is shown with a "[S] " prefix. Otherwise the
                    // localized text carries the result status, error code and raw server status
                    // in brackets.
                    try {
                        String message = jsonObject.get("msg").getAsString();
                        if (Utilities.IsEmpty(message))
                            message = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "] [" + status + "]";
                        else
                            message = "[S] " + message;
                        result.msg = message;
                    } catch (Exception e) {
                        result.msg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "] [" + status + "]";
                    }
                }
                // The toast reflects the final status: a localized text on success, a fixed text
                // for the other-account case, and the result message for errors.
                if (result.status == DzoIAPPurchaseCallback.Result.Status.Success) {
                    Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Successful), Toast.LENGTH_SHORT).show();
                } else if (result.status == DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount) {
                    Toast.makeText(currentActivity, "Verify Success Payment Other Account", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(currentActivity, result.msg, Toast.LENGTH_SHORT).show();
                }
                if (callback != null)
                    callback.callbackOnResult(result);

            }, error -> {
                // The error object may be null, so the message is built without it in that case.
                LoadingDialog.GetInstance().Hide();
                String errorMessage;
                if (error != null)
                    errorMessage = "[PURCHASE] VerifyIAPPay Network Error: " + error.toString();
                else
                    errorMessage = "[PURCHASE] VerifyIAPPay Network Error!";
                LogClass.e(TAG, errorMessage);
                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                result.msg = errorMessage;
                // Network failures also carry paymentResendData, letting the caller retry the same
                // purchase.
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_NetworkError.GetValue();
                result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                        purchaseReceiptDetail.sku,
                        purchaseReceiptDetail.itemID,
                        purchaseReceiptDetail.roleID,
                        purchaseReceiptDetail.gameTransaction,
                        purchaseReceiptDetail.purchaseData);
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
                if (callback != null)
                    callback.callbackOnResult(result);
            });
            return;
        }
        // Reached only when configUrl is empty or the app lacks the in-app payment permission.
        DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
        result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                purchaseReceiptDetail.sku,
                purchaseReceiptDetail.itemID,
                purchaseReceiptDetail.roleID,
                purchaseReceiptDetail.gameTransaction,
                purchaseReceiptDetail.purchaseData);
        if (Utilities.IsEmpty(this.configUrl)) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: URL_VERIFY_INAPP_PAY = NULL!");
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_Url_Verify_Null.GetValue();
            result.msg = "VerifyIAPPay Error: URL_VERIFY_INAPP_PAY = NULL!";
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
        } else {
            LogClass.e(TAG, ">>> VerifyIAPPay Fail: You have no Permission");
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_App_Has_No_Permission.GetValue();
            result.msg = "VerifyIAPPay Fail: You have no Permission";
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [app_inapp_payment]", Toast.LENGTH_SHORT).show();
        }
        if (callback != null)
            callback.callbackOnResult(result);
    }
    //</editor-fold>

    //<editor-fold desc="# Static Accessors">
    public static DzoTag18PlusCallback getTag18PlusCallback() {
        // Returns the shared static callback. It may be null if none was registered.
        return tag18PlusCallback;
    }

    public static DzoIconHomeCallback getIconHomeCallback() {
        return iconHomeCallback;
    }

    public static DzoBroadcastCallback getBroadcastCallback() {
        return broadcastCallback;
    }

    /**
     * Each setter returns the value it assigned, so it can be used inline, e.g. if
     * (setConnected(sdk, true)) both sets and tests the flag.
     */
    public static boolean setLoginDone(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isLoginDone = bnew;
        return bnew;
    }

    public static boolean setLoginShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isLoginShown = bnew;
        return bnew;
    }

    public static boolean setPushEnabled(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isPushEnabled = bnew;
        return bnew;
    }

    public static boolean setBannerLoaded(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isBannerLoaded = bnew;
        return bnew;
    }

    public static boolean setConnected(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.connected = bnew;
        return bnew;
    }

    public static boolean setInstallTracked(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isInstallTracked = bnew;
        return bnew;
    }

    public static boolean setEnded(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isEnded = bnew;
        return bnew;
    }

    public static boolean setAutoStartInGameScheduled(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.autoStartInGameScheduled = bnew;
        return bnew;
    }

    public static boolean setIconHomeShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isIconHomeShown = bnew;
        return bnew;
    }

    public static boolean setTag18PlusShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isTag18PlusShown = bnew;
        return bnew;
    }

    public static boolean setBroadcastShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isBroadcastShown = bnew;
        return bnew;
    }

    /**
     * Button shown in an SDK dialog
     */
    public static class DzoDialogButton {
        public String text;
        public MyCallback callback;

        /**
         * Create button for dialog
         *
         * @param text     value content
         * @param callback callback
         */
        public DzoDialogButton(String text, MyCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }
    // Bind URL for Facebook accounts
    public String urlBindFacebook;
    public boolean isReady;
    // Bind URL for Google accounts
    public String urlBindGoogle;
    // Bind URL for Apple accounts
    public String urlBindApple;
    public boolean isPending;
    public boolean isLocked;
    public boolean isShown;
    public boolean isActive;
    public boolean isDone;
    public String trackingParam;
    public String sdkKey;
    public String userKey;
    public String serverKey;
    public String deviceKey;
    public String languageKey;
    public String versionKey;

    /**
     * Each static setter stores the flag and returns the same value, so a caller can set and test
     * it in one expression.
     */
    public static boolean setPending(DzoSDK sdk, boolean isPending) {
        sdk.isPending = isPending;
        return isPending;
    }

    public static boolean setReady(DzoSDK sdk, boolean isReady) {
        sdk.isReady = isReady;
        return isReady;
    }

    public static boolean setActive(DzoSDK sdk, boolean isActive) {
        sdk.isActive = isActive;
        return isActive;
    }

    public static boolean setShown(DzoSDK sdk, boolean isShown) {
        sdk.isShown = isShown;
        return isShown;
    }

    public static boolean setLocked(DzoSDK sdk, boolean isLocked) {
        sdk.isLocked = isLocked;
        return isLocked;
    }

    public static boolean setDone(DzoSDK sdk, boolean isDone) {
        sdk.isDone = isDone;
        return isDone;
    }

    /**
     * Shows the floating menu for currentActivity on the UI thread, creating at most one menu per
     * activity class. It does nothing when no activity is set.
     */
    public final void showFloatingMenu() {
        if (currentActivity == null) {
            LogClass.e(TAG, "currentActivity == null");
            return;
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is reset on each run, so the lookup below starts fresh every time.
                boolean isContain = false;
                try {
                    // Popup state 1 selects the Style 01 menu and its own map. Any other value
                    // uses the default DzoFloatMenu map.
                    if (getFloatMenuStyle(DzoSDK.this) == 1) // Style 01
                    {
                        // The state is set to Show on every call, even when this activity already
                        // has a menu.
                        DzoFloatMenu_Style_01.state = DzoFloatMenu_Style_01.State.Show; // Show Float
                        LogClass.d(DzoSDK.TAG, "Show Dzo Floating");

                        // The map is created lazily on first use.
                        if (getFloatMenuStyle01s(DzoSDK.this) == null) {
                            setFloatMenuStyle01s(DzoSDK.this, new Hashtable());
                        }

                        // Entries are keyed by activity class name, not by instance. Any activity
                        // of a class already in the map finds its entry and gets no new menu.
                        for (Map.Entry entry : (Set<Map.Entry>) getFloatMenuStyle01s(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            LogClass.d(DzoSDK.TAG, "Add New Dzo Floating");
                            DzoFloatMenu_Style_01 floatMenu = new DzoFloatMenu_Style_01(currentActivity);
                            getFloatMenuStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), floatMenu);
                        }
                    } else {
                        DzoFloatMenu.state = DzoFloatMenu.State.Show; // Show Float
                        LogClass.d(DzoSDK.TAG, "Show Dzo Floating");

                        if (getFloatMenus(DzoSDK.this) == null) {
                            setFloatMenus(DzoSDK.this, new Hashtable());
                        }

                        for (Map.Entry entry : (Set<Map.Entry>) getFloatMenus(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            LogClass.d(DzoSDK.TAG, "Add New Dzo Floating");
                            DzoFloatMenu floatMenu = new DzoFloatMenu(currentActivity);
                            getFloatMenus(DzoSDK.this).put(currentActivity.getClass().getName(), floatMenu);
                        }
                    }
                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[Error] Show Dzo Floating: " + ex);
                }

                // This has its own try so that OnShow still fires when building or registering the
                // menu throws.
                try {
                    // Callback
                    if (getIconHomeCallback() != null) {
                        LogClass.d(DzoSDK.TAG, "Callback Show Dzo Floating");
                        getIconHomeCallback().OnShow();
                    }
                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[Error] Callback Show Dzo Floating: " + ex);
                }
            }
        });
    }

    /**
     * Shows the repair icon on the UI thread. A static per-style state lets the icon be shown only
     * once across all activities.
     */
    public final void showIconRepair() {
        if (currentActivity == null) {
            return;
        }

        // The icon only appears when iconRepairEnabled is set; otherwise this returns before
        // anything is posted.
        if (!iconRepairEnabled) {
            return;
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isContain = false;
                try {
                    // Overlay state 1 selects Style 01. Each style keeps its own Show guard and
                    // its own map.
                    if (getIconRepairStyle(DzoSDK.this) == 1)
                    {// Style 01
                        // Once the state is Show, every later call returns here for any activity,
                        // until something sets the state back.
                        if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Show) {
                            return; // Icon Repair (Just Show One Time)
                        }

                        DzoIconRepair_Style_01.state = DzoIconRepair_Style_01.State.Show; // Show Icon Repair (Just Show One Time)
                        if (getIconRepairStyle01s(DzoSDK.this) == null) {
                            setIconRepairStyle01(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(DzoSDK.TAG, "Show Icon Repair");
                        for (Map.Entry entry : (Set<Map.Entry>) getIconRepairStyle01s(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            DzoIconRepair_Style_01 iconRepair_style_01 = new DzoIconRepair_Style_01(currentActivity);
                            getIconRepairStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), iconRepair_style_01);
                        }
                    } else // Default style
                    {
                        if (DzoIconRepair.state == DzoIconRepair.State.Show) {
                            return; // Icon Repair (Just Show One Time)
                        }

                        DzoIconRepair.state = DzoIconRepair.State.Show; // Show Icon Repair (Just Show One Time)
                        if (getIconRepairs(DzoSDK.this) == null) {
                            setIconRepairs(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(DzoSDK.TAG, "Show Icon Repair");
                        for (Map.Entry entry : (Set<Map.Entry>) getIconRepairs(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            DzoIconRepair iconRepair = new DzoIconRepair(currentActivity);
                            getIconRepairs(DzoSDK.this).put(currentActivity.getClass().getName(), iconRepair);
                        }
                    }
                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[Error] Show Icon Repair: " + ex);
                }
            }
        });
    }

    /**
     * Binds an Apple account. It needs currentActivity, isCreated and a non-empty urlBindApple; if
     * any is missing, it logs and returns without sending anything. The request carries the shared
     * device and SDK fields plus apple_token and apple_email.
     */
    public void BindID_Apple(String appleToken, String appleEmail) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isCreated) {
            LogClass.e(TAG, "[Error] BindID_Apple : Not Created DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(urlBindApple)) {
            LogClass.e(TAG, "[Error] BindID_Apple : URL_BINDID_GOOGLE is Null");
            return;
        }

        // ClientTime is in whole epoch seconds, e.g. 1700000000123 ms becomes 1700000000. This
        // single value also feeds sign, bundleID and dataCheck, so computing any of them from a
        // second clock read could make them disagree with ClientTime.
        long currentTime = System.currentTimeMillis() / 1000L;
        String currentTimeStr = String.valueOf(currentTime);
        JsonObject jsObject = new JsonObject();
        jsObject.addProperty("publicKey", publicKey);
        jsObject.addProperty("serviceID", serviceId);
        jsObject.addProperty("deviceId", deviceId);
        jsObject.addProperty("advertisingID", advertisingId);
        jsObject.addProperty("sign", computeSign(publicKey, deviceId, "YOUR_SIGN_SECRET", currentTimeStr, "", ""));
        jsObject.addProperty("serverGameID", serverGameId);
        jsObject.addProperty("SDK_Ver", sdkVersion);
        jsObject.addProperty("SDK_SubVer", sdkSubVersion);
        jsObject.addProperty("ClientTime", currentTime);
        jsObject.addProperty("sdkToken", sdkToken);
        jsObject.addProperty("platform", platform);
        jsObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, currentTimeStr, bundleId));
        // Device info is built once and cached on the instance, so every later bind request sends
        // the same JSON.
        if (Utilities.IsEmpty(deviceInfoJson)) {
            deviceInfoJson = DeviceInfo.GetStringJson(currentActivity);
        }
        // Pipe-joined in the fixed order key|flag|bundle|deviceInfo, e.g.
        // "key|false|app.id|{...}". The boolean renders as "true" or "false", and a null field is
        // concatenated as the text "null".
        String rawDataString = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId + "|" + deviceInfoJson;
        jsObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, currentTimeStr, rawDataString));
        jsObject.addProperty("apple_token", appleToken);
        jsObject.addProperty("apple_email", appleEmail);
        String jsonString = new Gson().toJson(jsObject);
        String url = urlBindApple;
        LogClass.d(TAG, "BindID_Apple Request\nURL: " + url);
        // The loading dialog is shown before the request, and both the response and error handlers
        // hide it first.
        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonString,
                response -> {
                    LoadingDialog.GetInstance().Hide();
                    LogClass.d(TAG, "BindID_Apple" + " Response: " + response.toString());

                    try {
                        // A body that is not a JSON object or lacks "status" lands in the catch
                        // below. It is only logged, and the user sees no toast.
                        JsonObject dataJson = JsonParser.parseString(response.toString()).getAsJsonObject();
                        int status = dataJson.get("status").getAsInt();
                        String msg = "";
                        // "msg" is optional. If it is missing or not a string, msg stays empty and
                        // the localized text is used instead.
                        try {
                            msg = dataJson.get("msg").getAsString();
                        } catch (Exception ex) {
                        }
                        // Only status 0 counts as success. Any other value shows a short toast
                        // ending in the code, e.g. "[S] text [3]".
                        if (status == 0) // Successful
                        {
                            String serverMsg = msg;
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the app clears data and restarts on its own after
                                    // 3 seconds. The Close button cancels that pending runnable
                                    // before doing the same itself, so ClearData and RestartApp
                                    // run once rather than twice.
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // currentActivity is read when this fires, not when it
                                            // was posted, so the restart uses whichever activity
                                            // is current 3 seconds later.
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    };
                                    handler.postDelayed(runnable, 3000L);
                                    // Notice
                                    String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                    // Message
                                    String msg2 = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Successful);
                                    // A non-empty server message replaces the localized success
                                    // text and is marked with "[S]".
                                    if (!Utilities.IsEmpty(serverMsg)) {
                                        msg2 = "[S] " + serverMsg;
                                    }
                                    // Close
                                    DzoDialogButton closeBtn = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                        @Override
                                        public void callResult() {
                                            handler.removeCallbacks(runnable);
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    });
                                    Utilities.CreateDialog(currentActivity, title, msg2, closeBtn, null);
                                }
                            });
                        } else // Failed
                        {
                            if (Utilities.IsEmpty(msg)) {
                                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Failed) + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(currentActivity, "[S] " + msg + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(TAG, "[Error] " + "BindID_Apple" + " Parse status Error: " + ex.toString());
                    }
                },
                error -> {
                    LoadingDialog.GetInstance().Hide();
                    // The error object can be null, so both cases are logged.
                    if (error != null) {
                        LogClass.e(TAG, "[Error] " + "BindID_Apple" + " Response Error: " + error.toString());
                    } else {
                        LogClass.e(TAG, "[Error] " + "BindID_Apple" + " Response Error!");
                    }
                });
    }

    /**
     * Binds a Facebook account with the same preconditions and shared fields as BindID_Apple,
     * sending fb_token as the only account field.
     */
    public void BindID_Facebook(String fbToken) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isCreated) {
            LogClass.e(TAG, "[Error] BindID_Facebook : Not Created DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(urlBindFacebook)) {
            LogClass.e(TAG, "[Error] BindID_Facebook : URL_BINDID_FACEBOOK is Null");
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000L;
        String currentTimeStr = String.valueOf(currentTime);
        JsonObject jsObject = new JsonObject();
        jsObject.addProperty("publicKey", publicKey);
        jsObject.addProperty("serviceID", serviceId);
        jsObject.addProperty("deviceId", deviceId);
        jsObject.addProperty("advertisingID", advertisingId);
        jsObject.addProperty("sign", computeSign(publicKey, deviceId, "YOUR_SIGN_SECRET", currentTimeStr, "", ""));
        jsObject.addProperty("serverGameID", serverGameId);
        jsObject.addProperty("SDK_Ver", sdkVersion);
        jsObject.addProperty("SDK_SubVer", sdkSubVersion);
        jsObject.addProperty("ClientTime", currentTime);
        jsObject.addProperty("platform", platform);
        jsObject.addProperty("sdkToken", sdkToken);
        jsObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, currentTimeStr, bundleId));
        if (Utilities.IsEmpty(deviceInfoJson)) {
            deviceInfoJson = DeviceInfo.GetStringJson(currentActivity);
        }
        String rawDataString = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId + "|" + deviceInfoJson;
        jsObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, currentTimeStr, rawDataString));
        jsObject.addProperty("fb_token", fbToken);
        String jsonString = new Gson().toJson(jsObject);
        String url = urlBindFacebook;
        LogClass.d(TAG, "BindID_Facebook Request\nURL: " + url);
        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonString,
                response -> {

                    LoadingDialog.GetInstance().Hide();
                    LogClass.d(TAG, "BindID_Facebook" + " Response: " + response.toString());

                    JsonObject dataJson = JsonParser.parseString(response.toString()).getAsJsonObject();
                    try {
                        int status = dataJson.get("status").getAsInt();
                        String msg = "";
                        try {
                            msg = dataJson.get("msg").getAsString();
                        } catch (Exception ex) {
                        }
                        if (status == 0) // Successful
                        {
                            String serverMsg = msg;
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    };
                                    handler.postDelayed(runnable, 3000L);
                                    // Notice
                                    String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                    // Message
                                    String msg2 = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Successful);
                                    if (!Utilities.IsEmpty(serverMsg)) {
                                        msg2 = "[S] " + serverMsg;
                                    }
                                    // Close
                                    DzoDialogButton closeBtn = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                        @Override
                                        public void callResult() {
                                            handler.removeCallbacks(runnable);
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    });
                                    Utilities.CreateDialog(currentActivity, title, msg2, closeBtn, null);
                                }
                            });
                        } else // Failed
                        {
                            if (Utilities.IsEmpty(msg)) {
                                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Failed) + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(currentActivity, "[S] " + msg + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(TAG, "[Error] " + "BindID_Facebook" + " Parse status Error: " + ex.toString());
                    }
                }, error -> {
                    LoadingDialog.GetInstance().Hide();
                    if (error != null) {
                        LogClass.e(TAG, "[Error] " + "BindID_Facebook" + " Response Error: " + error.toString());
                    } else {
                        LogClass.e(TAG, "[Error] " + "BindID_Facebook" + " Response Error!");
                    }
                });
    }

    /**
     * Binds a Google account with the same preconditions and shared fields as BindID_Apple, adding
     * google_token and google_email.
     */
    public void BindID_Google(String googleToken, String googleEmail) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isCreated) {
            LogClass.e(TAG, "[Error] BindID_Google : Not Created DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(urlBindGoogle)) {
            LogClass.e(TAG, "[Error] :BindID_Google : URL_BINDID_GOOGLE is Null");
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000L;
        String currentTimeStr = String.valueOf(currentTime);
        JsonObject jsObject = new JsonObject();
        jsObject.addProperty("publicKey", publicKey);
        jsObject.addProperty("serviceID", serviceId);
        jsObject.addProperty("deviceId", deviceId);
        jsObject.addProperty("advertisingID", advertisingId);
        jsObject.addProperty("sign", computeSign(publicKey, deviceId, "YOUR_SIGN_SECRET", currentTimeStr, "", ""));
        jsObject.addProperty("serverGameID", serverGameId);
        jsObject.addProperty("SDK_Ver", sdkVersion);
        jsObject.addProperty("SDK_SubVer", sdkSubVersion);
        jsObject.addProperty("ClientTime", currentTime);
        jsObject.addProperty("sdkToken", sdkToken);
        jsObject.addProperty("platform", platform);
        jsObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, currentTimeStr, bundleId));
        if (Utilities.IsEmpty(deviceInfoJson)) {
            deviceInfoJson = DeviceInfo.GetStringJson(currentActivity);
        }
        String rawDataString = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId + "|" + deviceInfoJson;
        jsObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, currentTimeStr, rawDataString));
        jsObject.addProperty("google_token", googleToken);
        jsObject.addProperty("google_email", googleEmail);
        String jsonString = new Gson().toJson(jsObject);
        String url = urlBindGoogle;
        LogClass.d(TAG, "BindID_Google Request\nURL: " + url);
        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonString,
                response -> {
                    LoadingDialog.GetInstance().Hide();
                    LogClass.d(TAG, "BindID_Google" + " Response: " + response.toString());

                    try {
                        JsonObject dataJson = JsonParser.parseString(response.toString()).getAsJsonObject();
                        int status = dataJson.get("status").getAsInt();
                        String msg = "";
                        try {
                            msg = dataJson.get("msg").getAsString();
                        } catch (Exception ex) {
                        }
                        if (status == 0) // Successful
                        {
                            String serverMsg = msg;
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    final Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    };
                                    handler.postDelayed(runnable, 3000L);
                                    // Notice
                                    String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                    // Message
                                    String msg2 = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Successful);
                                    if (!Utilities.IsEmpty(serverMsg)) {
                                        msg2 = "[S] " + serverMsg;
                                    }
                                    // Close
                                    DzoDialogButton closeBtn = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                        @Override
                                        public void callResult() {
                                            handler.removeCallbacks(runnable);
                                            ClearData();
                                            Utilities.RestartApp(currentActivity);
                                        }
                                    });
                                    Utilities.CreateDialog(currentActivity, title, msg2, closeBtn, null);
                                }
                            });
                        } else // Failed
                        {
                            if (Utilities.IsEmpty(msg)) {
                                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Failed) + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(currentActivity, "[S] " + msg + " [" + status + "]", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(TAG, "[Error] " + "BindID_Google" + ":  Parse status Error: " + ex.toString());
                    }
                },
                error -> {
                    LoadingDialog.GetInstance().Hide();
                    if (error != null) {
                        LogClass.e(TAG, "[Error] " + "BindID_Google" + ": Response Error: " + error.toString());
                    } else {
                        LogClass.e(TAG, "[Error] " + "BindID_Google" + ": Response Error!");
                    }
                });
    }

    public final void showPopupLogin() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        // The popup needs isInitialized, while the BindID_ methods check isCreated instead; the
        // two flags are separate.
        if (!isInitialized) {
            LogClass.e(TAG, ">>> Not Init DzoSDK yet!");
            return;
        }

        // The login popup appears no sooner than 100 ms after this call, and this method may be
        // called from any thread. currentActivity is read when the delay ends, so the popup
        // attaches to the activity that is current then.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When the runnable fires it is already on the main looper, so runOnUiThread runs
                // the body at once instead of queuing it again.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogClass.d(TAG, ">>> showPopupLogin");
                        DzoPopupLogin.getInstance().show();
                    }
                });
            }
        };
        handler.postDelayed(runnable, 100L);
    }
    public DzoGlobalClass.LogData debugLogs;
    public Thread confirmPendingThread;
    public boolean confirmPendingStarted;
    public String urlDeepLinkPage;
    public boolean pendingReceiptStarted;
    public byte floatMenuState;
    public boolean isFloating;
    public String cardName;
    public String cardSerial;
    public String cardId;
    public String lastLogName;
    public boolean isFloatingSetting;
    public boolean logStarted;
    public String keyUserName;
    public String keyPassword;
    public String keyToken;
    public String keyUserId;
    public String keyLoginType;
    public String keyReceipt;
    public String keyLog;
    public String keyDevice;

    public final void show18PlusTag() {
        // Returns early when no activity is set or CheckPermission for app_18plus_floating is
        // false.
        if (currentActivity == null) return;
        boolean isSettingActive = !permission.CheckPermission(DzoGlobalEnum.AppPermissionType.app_18plus_floating.toString());
        if (isSettingActive) return;

        // Views are created on the current activity's UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A floatMenuState of 1 selects the Style_01 view; any other value uses the
                    // default view. Each style keeps its own map.
                    if (DzoSDK.getFloating18PlusStyle(DzoSDK.this) == 1) {
                        Dzo18PlusFloating_Style_01.state = Dzo18PlusFloating_Style_01.State.Show;
                        if (DzoSDK.getFloating18PlusStyle01s(DzoSDK.this) == null) {
                            DzoSDK.setFloating18PlusStyle01Map(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(TAG, "Show Tag 18+");
                        // Views are keyed by activity class name, so each activity class gets one
                        // floating view and repeat calls reuse it.
                        boolean isExist = false;
                        for (Map.Entry entry : (Set<Map.Entry>) DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            LogClass.d(TAG, "Add New Tag 18+");
                            Dzo18PlusFloating_Style_01 floating = new Dzo18PlusFloating_Style_01(currentActivity);
                            DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), floating);
                        }
                    } else {
                        Dzo18PlusFloating.state = Dzo18PlusFloating.State.Show;
                        if (DzoSDK.getFloating18Plus(DzoSDK.this) == null) {
                            DzoSDK.setFloating18PlusMap(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(TAG, "Show Tag 18+");
                        boolean isExist = false;
                        for (Map.Entry entry : (Set<Map.Entry>) DzoSDK.getFloating18Plus(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            LogClass.d(TAG, "Add New Tag 18+");
                            Dzo18PlusFloating floating = new Dzo18PlusFloating(currentActivity);
                            DzoSDK.getFloating18Plus(DzoSDK.this).put(currentActivity.getClass().getName(), floating);
                        }
                    }

                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] Show Tag 18+: " + e);
                }

                // The callback runs in its own try block, so it still fires when creating the view
                // failed.
                try {
                    if (DzoSDK.getTag18PlusCallback() != null) {
                        LogClass.d(TAG, "Callback Show Tag 18+");
                        DzoSDK.getTag18PlusCallback().OnShow();
                    }
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] Callback Show Tag 18+: " + e);
                }
            }
        });
    }

    public final void startConfirmPendingThread() {
        // One-shot guard. The flag is set on the calling thread before start, and nothing in this
        // class sets it back to false.
        if (this.confirmPendingStarted) return;

        confirmPendingThread = new Thread(new Runnable() {
            public void run() {
                LogClass.d(TAG, "Start Run Check Receipt IAP Confirm Pending");
                // Polls once a second. It keeps waiting while the SDK is active and
                // IAPManager reports not installed, and any exception just repeats the wait.
                while (true) {
                    try {
                        Thread.sleep(1000);
                        if (DzoSDK.isActive(DzoSDK.this) && !IAPManager.GetInstance().IsInstalled())
                            continue;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // After the wait, stop unless the SDK is still active.
                if (DzoSDK.isActive(DzoSDK.this) == false) {
                    return;
                }

                if (purchaseReceiptData == null) return;

                while(true) {
                    try {
                        // The pending list is fetched again after each full pass, so entries added
                        // or changed by confirmations are picked up. The loop ends only when the
                        // list is null or empty.
                        while(true) {
                            List<DzoPurchaseReceiptDetail> listPendingTransaction = purchaseReceiptData.GetListReceiptConfirmPending(false);
                            if (listPendingTransaction == null
                                    || listPendingTransaction.size() == 0) {
                                break;
                            }

                            for (int i = 0; i < listPendingTransaction.size(); i++) {
                                if (DzoSDK.isActive(DzoSDK.this) == false) {
                                    return;
                                }

                                // Same one-element array pattern: the callback sets the flag and
                                // this thread polls it.
                                boolean[] finish = new boolean[1];
                                finish[0] = false;

                                IAPManager.GetInstance().ConfirmPendingPurchase(listPendingTransaction.get(i), new MyCallback<DzoPurchaseReceiptDetail>() {
                                    @Override
                                    public void callResult(DzoPurchaseReceiptDetail model) {
                                        // A null result is not verified, but finish is still set
                                        // so the wait loop ends.
                                        if (model != null) {
                                            DzoSDK.callSetReceiptIapDone(DzoSDK.this, model);
                                        }

                                        finish[0] = true;
                                    }
                                });

                                // Confirmations run one at a time, and this thread polls the flag
                                // every 500 ms. Returning from here stops waiting but does not
                                // cancel the request already sent.
                                while(!finish[0]) {
                                    if (DzoSDK.isActive(DzoSDK.this) == false) {
                                        return;
                                    }

                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // Reached only after the pending list drains; the early returns above do not pass
                // through this call.
                DzoSDK.setConfirmPendingRunning(DzoSDK.this, false);
            }
        });

        confirmPendingStarted = true;
        confirmPendingThread.start();
    }

    public final void startPendingReceiptThread() {
        if (this.pendingReceiptStarted) return;

        pendingReceiptThread = new Thread (new Runnable() {
            public void run() {
                LogClass.d(TAG, "Start Run Check Receipt IAP Pending");

                while(true) {
                    try {
                        Thread.sleep(1000);
                        // Same one-second wait as the confirm thread.
                        if (DzoSDK.isActive(DzoSDK.this) && IAPManager.GetInstance().IsInstalled() == false) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                // Stop if the SDK stopped being active during the wait.
                if (DzoSDK.isActive(DzoSDK.this) == false) {
                    return;
                }

                ArrayList<Purchase> listINAPP = new ArrayList<Purchase>();
                ArrayList<Purchase> listSUBS = new ArrayList<Purchase>();

                // A one-element array is used because the anonymous callbacks can only capture
                // effectively final locals, yet they must change the count.
                int[] checkRequestnCallback = new int[1];
                checkRequestnCallback[0] = 0;

                MyCallback<List<Purchase>> callbackINAPP = new MyCallback<List<Purchase>>() {
                    @Override
                    public void callResult(List<Purchase> model) {
                        LogClass.d(TAG, ">>> IAP Check have purchase INAPP pending | Count: " + model.size());

                        for (int i = 0; i < model.size(); i++) {
                            listINAPP.add(model.get(i));
                            LogClass.d(TAG, ">>> INAPP i: " + i + " | " + model.get(i));
                        }

                        checkRequestnCallback[0]++;
                    }
                };
                IAPManager.GetInstance().GetListHistoryPurchased(callbackINAPP, "inapp");

                MyCallback<List<Purchase>> callbackSUBS = new MyCallback<List<Purchase>>() {
                    @Override
                    public void callResult(List<Purchase> model) {
                        LogClass.d(TAG, ">>> IAP Check have purchase SUBS pending | Count: " + model.size());

                        for (int i = 0; i < model.size(); i++) {
                            listSUBS.add(model.get(i));
                            LogClass.d(TAG, ">>> SUBS i: " + i + " | " + model.get(i));
                        }

                        checkRequestnCallback[0]++;
                    }
                };
                IAPManager.GetInstance().GetListHistoryPurchased(callbackSUBS, "subs");

                if (DzoSDK.isActive(DzoSDK.this) == false) {
                    return;
                }

                while(true) {
                    try {
                        Thread.sleep(1000);
                        // Both history callbacks increment the counter, so it reaches 2 only after
                        // INAPP and SUBS have both answered. If one never answers, this loop ends
                        // only once the SDK stops being active.
                        if (DzoSDK.isActive(DzoSDK.this) && checkRequestnCallback[0] < 2) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                try {
                    if (DzoSDK.isActive(DzoSDK.this) == false) {
                        return;
                    }

                    boolean isChangeLog = false;
                    // Created here when absent so the reconciliation below can always read its
                    // list.
                    if (purchaseReceiptData == null) purchaseReceiptData = new DzoPurchaseReceiptData();
                    // First pass adds Play purchases whose token is not stored locally. An
                    // exception in the comparison, such as a null token, counts as no match.
                    for(int i = 0; i < listINAPP.size(); i++) {
                        boolean isExist = false;
                        for(int j = 0; j < DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size(); j++) {
                            try {
                                if (listINAPP.get(i).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(j).tokenPurchase)) {
                                    isExist = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (isExist == false) {
                            LogClass.d(TAG, ">>> IAP add new Purchase INAPP miss: " + listINAPP.get(i).getOriginalJson());

                            DzoPurchaseReceiptDetail purchaseReceiptDetail = new DzoPurchaseReceiptDetail();

                            purchaseReceiptDetail.timePurchase = listINAPP.get(i).getPurchaseTime();
                            purchaseReceiptDetail.serverGameID = DzoSDK.getServerGameId(DzoSDK.this);
                            purchaseReceiptDetail.dzoOrderId = "";
                            // Only the first product of a purchase is recorded as the sku.
                            purchaseReceiptDetail.sku = listINAPP.get(i).getProducts().get(0);
                            purchaseReceiptDetail.productType = "inapp";
                            purchaseReceiptDetail.itemID = "";
                            purchaseReceiptDetail.roleID = DzoSDK.getRoleId(DzoSDK.this);
                            purchaseReceiptDetail.gameTransaction = "";
                            purchaseReceiptDetail.transactionID = listINAPP.get(i).getOrderId();
                            purchaseReceiptDetail.purchaseData = listINAPP.get(i).getOriginalJson();
                            purchaseReceiptDetail.purchaseState = listINAPP.get(i).getPurchaseState();
                            purchaseReceiptDetail.isAcknowledged = listINAPP.get(i).isAcknowledged();
                            purchaseReceiptDetail.tokenPurchase = listINAPP.get(i).getPurchaseToken();

                            try{
                                if(DzoSDK.GetInstance().purchaseReceiptData.AddPurchaseReceipt(purchaseReceiptDetail) == true){
                                    isChangeLog = true;
                                }
                            }catch(Exception e){}
                        }
                    }
                    for(int i = 0; i < listSUBS.size(); i++) {
                        boolean isExist = false;
                        for(int j = 0; j < DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size(); j++) {
                            try {
                                if (listSUBS.get(i).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(j).tokenPurchase)) {
                                    isExist = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (isExist == false) {
                            LogClass.d(TAG, ">>> IAP add new Purchase SUBS miss: " + listSUBS.get(i).getOriginalJson());

                            DzoPurchaseReceiptDetail purchaseReceiptDetail = new DzoPurchaseReceiptDetail();

                            purchaseReceiptDetail.timePurchase = listSUBS.get(i).getPurchaseTime();
                            purchaseReceiptDetail.serverGameID = DzoSDK.getServerGameId(DzoSDK.this);
                            purchaseReceiptDetail.dzoOrderId = "";
                            purchaseReceiptDetail.sku = listSUBS.get(i).getProducts().get(0);
                            purchaseReceiptDetail.productType = "subs";
                            purchaseReceiptDetail.itemID = "";
                            purchaseReceiptDetail.roleID = DzoSDK.getRoleId(DzoSDK.this);
                            purchaseReceiptDetail.gameTransaction = "";
                            purchaseReceiptDetail.transactionID = listSUBS.get(i).getOrderId();
                            purchaseReceiptDetail.purchaseData = listSUBS.get(i).getOriginalJson();
                            purchaseReceiptDetail.purchaseState = listSUBS.get(i).getPurchaseState();
                            purchaseReceiptDetail.isAcknowledged = listSUBS.get(i).isAcknowledged();
                            purchaseReceiptDetail.tokenPurchase = listSUBS.get(i).getPurchaseToken();

                            try{
                                if(DzoSDK.GetInstance().purchaseReceiptData.AddPurchaseReceipt(purchaseReceiptDetail) == true){
                                    isChangeLog = true;
                                }
                            }catch(Exception e){}
                        }
                    }

                    //Check have local reciept not found in google play
                    {
                        ArrayList<Purchase> listAll = new ArrayList<Purchase>();
                        for(int i = 0; i < listINAPP.size(); i++) {
                            listAll.add(listINAPP.get(i));
                        }
                        for(int i = 0; i < listSUBS.size(); i++) {
                            listAll.add(listSUBS.get(i));
                        }
                        // Second pass drops local receipts whose token is absent from what Play
                        // returned for both types. If Play returns no purchases at all, every
                        // stored receipt is removed here.
                        for(int i=0;i<DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.size();i++){
                            boolean isFound = false;
                            for (int j = 0; j < listAll.size(); j++) {
                                try{
                                    if(listAll.get(j).getPurchaseToken().equals(DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).tokenPurchase)){
                                        isFound = true;
                                        break;
                                    }
                                }catch(Exception e){}
                            }

                            if(isFound == false){
                                LogClass.d(TAG, ">>> IAP remove old receipt | sku:"+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).sku+" | transactionID: "+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).transactionID+" | tokenPurchase: "+DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.get(i).tokenPurchase);

                                DzoSDK.this.purchaseReceiptData.listPurchaseReceiptDetail.remove(i);
                                // Step back after remove so the element that shifted into index i
                                // is not skipped. For example, removing index 2 of 5 moves the old
                                // index 3 down to 2.
                                i--;
                                isChangeLog = true;
                            }
                        }
                    }

                    // The log is written only when a receipt was added or removed.
                    if(isChangeLog == true){
                        GetInstance().SaveLogIAP();
                    }
                } catch (Exception e) {
                }

                if (DzoSDK.isActive(DzoSDK.this) == false) {
                    return;
                }

                DzoSDK.onPendingReceiptsChecked(DzoSDK.this);

                // Runs only after the local list has been reconciled with Play's history.
                ResendReceiptPending();

                // Reports pending status every 10 seconds until the SDK stops being active. A null
                // receipt store counts as nothing pending.
                while (true) {
                    try {
                        while (DzoSDK.isActive(DzoSDK.this)) {
                            Thread.sleep(10000);
                            if (DzoSDK.isActive(DzoSDK.this) == false) {
                                break;
                            }

                            if (purchaseReceiptData == null) {
                                DzoSDK.onNoReceiptPending(DzoSDK.this);
                            } else {
                                if (purchaseReceiptData.GetCountReceiptPending(true) > 0) {
                                    DzoSDK.onReceiptPending(DzoSDK.this);
                                } else {
                                    DzoSDK.onNoReceiptPending(DzoSDK.this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                DzoSDK.setPendingReceiptRunning(DzoSDK.this, false);
            }
        });

        pendingReceiptStarted = true;
        pendingReceiptThread.start();
    }

    public final void startLogThread() {
        // Nothing starts unless the crash/debug log feature is available. Both log holders are
        // created before the thread starts, so the worker never sees them null.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)) return;
        if (this.logStarted) return;
        if (errorLogData == null) errorLogData = new DzoGlobalClass.LogData();
        if (debugLogs == null) debugLogs = new DzoGlobalClass.LogData();

        logThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // An initial 5-second delay runs before the first collection; an interrupt
                    // only cuts it short.
                    Thread.sleep(5000);
                } catch (Exception e) {
                }

                LogClass.d(TAG, "Start Get Logs");
                // Each round collects new log lines, then calls both process helpers, then sleeps
                // 2.5 seconds.
                while (DzoSDK.isActive(DzoSDK.this)) {
                    List<String> logs = LogClass.GetLogs();
                    if (logs.size() != 0) {
                        // The key is read once per batch of collected lines.
                        String secretKey = DzoSDK.GetInstance().GetSecrectKey();
                        for (int i = 0; i < logs.size(); i++) {
                            // Splitting on single spaces keeps empty fields for repeated spaces,
                            // so rejoining with " " restores the original spacing of the message.
                            String[] parts = Utilities.Trim(logs.get(i)).split(" ");
                            try {
                                if (parts.length > 5) {
                                    // Log line fields from index 5 on form the message; index 4 is the level
                                    String message = "";
                                    for (int j = 5; j < parts.length; j++) {
                                        message = message + parts[j];
                                        if (j < parts.length - 1) {
                                            message = message + " ";
                                        }
                                    }

                                    // Only level "e" and "d" lines are kept; every other level,
                                    // "w" included, is ignored. Debug lines also go through a
                                    // non-blocking tryLock and are dropped when it fails.
                                    if (parts[4].toLowerCase().equals("e")) {
                                        // tryLock does not wait. If the error list is locked at
                                        // this moment, the line is dropped, not queued.
                                        if (DzoSDK.getErrorLogLock(DzoSDK.this).tryLock()) {
                                            try {
                                                DzoGlobalClass.LogDetail detail = new DzoGlobalClass.LogDetail();
                                                // Content passes through Encryptor.EncryptString
                                                // with the secret key before it is added to the
                                                // list.
                                                detail.content = Encryptor.EncryptString(secretKey, "[Error] " + message);
                                                DzoSDK.getErrorLogData(DzoSDK.this).listDetail.add(detail);
                                                // Cap the error list: at 101 entries the 5 oldest
                                                // are removed, leaving 96.
                                                if (DzoSDK.getErrorLogData(DzoSDK.this).listDetail.size() > 100) {
                                                    for (int j = 0; j < 5; j++) {
                                                        DzoSDK.getErrorLogData(DzoSDK.this).listDetail.remove(0);
                                                    }
                                                }
                                            } finally {
                                                DzoSDK.getErrorLogLock(DzoSDK.this).unlock();
                                            }
                                        }
                                    } else if (!parts[4].toLowerCase().equals("w") && parts[4].toLowerCase().equals("d")
                                            && DzoSDK.getDebugLogLock(DzoSDK.this).tryLock()) {
                                        try {
                                            DzoGlobalClass.LogDetail detail = new DzoGlobalClass.LogDetail();
                                            detail.content = Encryptor.EncryptString(secretKey, "[Debug] " + message);
                                            DzoSDK.getDebugLogs(DzoSDK.this).listDetail.add(detail);
                                            // Cap the debug list: at 201 entries the 10 oldest are
                                            // removed, leaving 191.
                                            if (DzoSDK.getDebugLogs(DzoSDK.this).listDetail.size() > 200) {
                                                for (int j = 0; j < 10; j++) {
                                                    DzoSDK.getDebugLogs(DzoSDK.this).listDetail.remove(0);
                                                }
                                            }
                                        } finally {
                                            DzoSDK.getDebugLogLock(DzoSDK.this).unlock();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    DzoSDK.callStartErrorLogUpload(DzoSDK.this);
                    DzoSDK.callStartDebugLogUpload(DzoSDK.this);

                    try {
                        Thread.sleep(2500);
                    } catch (Exception e) {
                    }
                }
            }
        });

        logStarted = true;
        logThread.start();
    }

    public String GetUrlTermsOfUse() {
        ManifestInfo info = manifestInfo;
        // Never returns null: a missing manifest or empty URL yields "".
        return info != null && !Utilities.IsEmpty(info.termsOfUse_Url) ? manifestInfo.termsOfUse_Url : "";
    }

    // Log data
    public DzoGlobalClass.LogData sdkLogData;
    public String backgroundAction;
    public String versionCheckResult;
    public String apiKey;
    public String fbAppCheckLike;
    public boolean dialogPending;
    public boolean dialogShown;
    public boolean taskInProgress;
    public boolean actionInProgress;
    public boolean requestInProgress;
    public byte serverMode;
    public boolean autoStartInGameScheduled;
    public boolean debugLogWorkerStarted;
    public String fbAppGroupId;
    public String fbAppFanpageId;
    public String reportErrorUrl;
    public String authUrl;
    public boolean errorLogThreadStarted;
    public String appsFlyerParam1;
    public boolean debugLogDisabled;

    // Uploads pending debug log entries in batches of up to five, every five seconds.
    public final void startDebugLogUpload() {
        // The feature is checked on every call. When it is off, no worker starts and queued
        // entries stay where they are.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            return;
        if (this.debugLogThreadStarted) {
            return;
        }
        this.debugLogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The condition is checked once per pass, so a send already in progress still
                // completes and its result is applied after the condition turns false.
                while (isActive(DzoSDK.this)) {
                    try {
                        if (getDebugLogs(DzoSDK.this) != null && getDebugLogs(DzoSDK.this).listDetail != null &&
                                getDebugLogs(DzoSDK.this).listDetail.size() != 0) {

                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            // tryLock never blocks this worker. If the lock is held elsewhere,
                            // nothing is taken this pass.
                            if (getDebugLogLock(DzoSDK.this).tryLock()) {
                                try {

                                    for (int i = 0; i < getDebugLogs(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getDebugLogs(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getDebugLogLock(DzoSDK.this).unlock();
                                }
                            }


                            // The queue was non-empty just above, so an empty batch here means the
                            // lock was busy. The pass is retried after five seconds.
                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // Debug entries are sent to the log URL with the fourth argument
                            // false.
                            invokeHandleList(DzoSDK.this, getReportErrorUrl(DzoSDK.this), listItemNeedToRemove, false, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            // invokeHandleList reports through the callback, so this thread polls
                            // once a second until it fires. The next batch is never taken before
                            // the previous result is known.
                            while (!completed.get()) {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }


                            if (result.get() == true) {
                                if (getDebugLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // Sent entries are removed as objects rather than by
                                        // position, because the list may have been appended to or
                                        // trimmed while the upload was in flight. An entry that
                                        // was already trimmed away is simply not found.
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getDebugLogs(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getDebugLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getDebugLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // After a failed send the entries stay queued. Once the
                                        // queue holds more than 200, each failed pass drops the
                                        // oldest 10, so repeated failures trim it instead of
                                        // letting it grow unchecked.
                                        if (getDebugLogs(DzoSDK.this).listDetail.size() > 200) {
                                            for (int i = 0; i < 10; i++) {
                                                getDebugLogs(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getDebugLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(DzoSDK.TAG, "[Error] Process SendLogsDebug ex: " + ex);
                        // Any unexpected exception ends this worker rather than retrying. The
                        // started flag is cleared below so a later call can start a new one.
                        break;
                    }
                }
                // This is reached whenever the loop ends, whether the condition turned false or an
                // exception broke out.
                setDebugLogThreadStarted(DzoSDK.this, false);
            }
        });
        // The flag is set on the calling thread before start, so a repeated call returns at the
        // check above instead of launching a second worker.
        this.debugLogThreadStarted = true;
        this.debugLogThread.start();
    }

    // Uploads pending error log entries in batches of up to five, every five seconds.
    public final void startErrorLogUpload() {
        // The feature is checked on every call. When it is off, no worker starts and queued error
        // entries stay where they are.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            return;
        if (errorLogThreadStarted) {
            return;
        }

        this.errorLogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isActive(DzoSDK.this)) {
                    try {
                        if (getErrorLogData(DzoSDK.this) != null && getErrorLogData(DzoSDK.this).listDetail != null &&
                                getErrorLogData(DzoSDK.this).listDetail.size() != 0) {
                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            if (getErrorLogLock(DzoSDK.this).tryLock()) {
                                try {
                                    for (int i = 0; i < getErrorLogData(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getErrorLogData(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getErrorLogLock(DzoSDK.this).unlock();
                                }
                            }

                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // Unlike the debug uploaders, error entries are sent under getUserId
                            // with the fourth argument true.
                            invokeHandleList(DzoSDK.this, getReportErrorUrl(DzoSDK.this), listItemNeedToRemove, true, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            while (!completed.get()) {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }

                            // Check if get result successfully
                            if (result.get() == true) {
                                if (getErrorLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getErrorLogData(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getErrorLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getErrorLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // This follows the same rule as the debug queues with
                                        // smaller numbers: above 100 entries, each failed pass
                                        // drops the oldest 5.
                                        if (getErrorLogData(DzoSDK.this).listDetail.size() > 100) {
                                            for (int i = 0; i < 5; i++) {
                                                getErrorLogData(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getErrorLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(DzoSDK.TAG, "[Error] Process SendLogsError ex: " + ex);
                        break;
                    }
                }
                setErrorLogThreadStarted(DzoSDK.this, false);
            }
        });
        this.errorLogThreadStarted = true;
        this.errorLogThread.start();
    }

    // Without the feature or the debug log permission, pending debug logs are dropped instead of sent.
    public final void startDebugLogUploadOrClear() {
        if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug)
                && permission.CheckPermission(DzoGlobalEnum.AppPermissionType.send_log_debug_sdk.toString())) {
        } else {
            // The flag is set before clearing, so it stays set even if the clear throws or the
            // lock is busy.
            this.debugLogDisabled = true;
            try {
                if (this.sdkLogData != null && this.sdkLogData.listDetail != null && this.sdkLogData.listDetail.size() > 0) {
                    // If the lock is held elsewhere, the clear is skipped and the entries stay
                    // queued.
                    if (this.sdkLogLock.tryLock()) {
                        try {
                            this.sdkLogData.listDetail.clear();
                        } finally {
                            this.sdkLogLock.unlock();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        }

        // This is reached only when both the feature and the send_log_debug_sdk permission allow
        // sending.
        if (this.debugLogWorkerStarted) {
            return;
        }
        this.debugLogWorkerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isActive(DzoSDK.this)) {
                    try {
                        if (getSdkLogData(DzoSDK.this) != null && getSdkLogData(DzoSDK.this).listDetail != null &&
                                getSdkLogData(DzoSDK.this).listDetail.size() != 0) {

                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            if (getSdkLogLock(DzoSDK.this).tryLock()) {
                                try {

                                    for (int i = 0; i < getSdkLogData(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getSdkLogData(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getSdkLogLock(DzoSDK.this).unlock();
                                }
                            }


                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // This is the same batching as startDebugLogUpload, but it reads
                            // the SDK's own log.
                            invokeHandleList(DzoSDK.this, getReportErrorUrl(DzoSDK.this), listItemNeedToRemove, false, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            while (!completed.get()) {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }


                            if (result.get() == true) {
                                if (getSdkLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getSdkLogData(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getSdkLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getSdkLogLock(DzoSDK.this).tryLock()) {
                                    try {
                                        if (getSdkLogData(DzoSDK.this).listDetail.size() > 200) {
                                            for (int i = 0; i < 10; i++) {
                                                getSdkLogData(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getSdkLogLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        }
                    } catch (Exception ex) {
                        LogClass.e(DzoSDK.TAG, "[Error] Process SendLogsDebug ex: " + ex);
                        break;
                    }
                }
                setDebugLogWorkerStarted(DzoSDK.this, false);
            }
        });
        this.debugLogWorkerStarted = true;
        this.debugLogWorkerThread.start();
    }

    public final void cancelAutoStartInGame() {
        if (!this.autoStartInGameScheduled) {
            return;
        }
        // The scheduled flag is cleared only after the callback is removed. With no handler it
        // stays true, so a later call can still try to cancel.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(this.autoStartInGameTask);
        this.autoStartInGameScheduled = false;
    }

    public final void clearActionInProgress() {
        this.actionInProgress = false;
    }

    public final void clearRequestInProgress() {
        this.requestInProgress = false;
    }

    public final void clearTaskInProgress() {
        this.taskInProgress = false;
    }

    public final void resetDialogFlags() {
        this.dialogShown = false;
        this.dialogPending = false;
    }

    public void trackLoginEvent() {
        // The analytics calls below need an activity, and the method must run after the SDK is
        // created.
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!this.isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_Login Error: Not Created DzoSDK yet!");
            return;
        }

        // loginType must be set before this call, because toString is called on it directly.
        String typeLogin = this.loginType.toString();
        // For Dzo logins the build target is reported as the login type.
        if (this.loginType == DzoGlobalEnum.TypeLogin.Dzo) {
            typeLogin = this.buildTarget.toString();
        }
        Gson gson = new Gson();
        // keySet and valueSet are parallel: the value at each index belongs to the key at the same
        // index. "Login" is sent with an empty value.
        ArrayList<String> keySet = new ArrayList<String>();
        ArrayList<String> valueSet = new ArrayList<String>();

        keySet.add("Login");
        valueSet.add("");

        keySet.add("TypeLogin");
        valueSet.add(typeLogin);

        final String eventName;
        Hashtable<String, Object> data = null;
        Bundle bundle = null;
        // data stays null when AppsFlyer is off, and bundle stays null when Firebase is off. Each
        // is used only inside its own enabled check below.
        if (appsFlyerEnabled) {
            // For example, a login type of "X" gives the AppsFlyer event name "Login|TypeLogin_X".
            // Without AppsFlyer the name is plain "Login".
            eventName = "Login|TypeLogin_" + typeLogin;
            data = new Hashtable<String, Object>();
            data.put("TypeLogin", typeLogin);
            data.put("af_param_1", this.appsFlyerParam1);
        } else {
            eventName = "Login";
        }

        if (firebaseEnabled) {
            bundle = new Bundle();
            bundle.putString("PackageName", this.bundleId2);
            bundle.putString("TypeLogin", typeLogin);
        }

        if (appsFlyerEnabled) {
            try {
                final String dataLogString = gson.toJson(data);
                AppsFlyerLib.getInstance().logEvent(currentActivity, eventName, data, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        // The log always names the event "Login", whatever eventName was sent.
                        LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "Login" + " | data: " + dataLogString);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "Login" +
                                " | data: " + dataLogString + " | i: " + i + " | s: " + s);
                    }
                });
            } catch (Exception ex) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_Login: " + ex);
            }
        }

        if (firebaseEnabled) {
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
                String dataLogString = gson.toJson(bundle);
                LogClass.d(TAG, "[Firebase] >>> eventName: login | data: " + dataLogString);
            } catch (Exception ex) {
                LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_Login: " + ex);
            }
        }

        // The AppsFlyer and Firebase events above are sent even without a track URL. Only the
        // event passed to trackEvent is skipped.
        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_Login Error: URL_TRACK_EVENT = NULL!");
            return;
        }
        trackEvent(keySet, valueSet);
    }

    public final void trackLoginSuccess() {
        this.TrackEventGame("SDK_Login_Success", null);
    }

    public final void processBannerData() {
        try {
            // This is true only when no banner data existed before this call. In that case an
            // empty set is saved when the manifest lists no banners.
            final boolean needToAddBannerFromConfig = this.bannerData == null;
            if (needToAddBannerFromConfig) {
                this.bannerData = new DzoBannerData();
            }

            if (this.manifestInfo != null && this.manifestInfo.url_banner != null
                    && this.manifestInfo.url_banner.length != 0) {
                ArrayList<DzoBannerDetail> listBanner = new ArrayList<DzoBannerDetail>();
                for (int i = 0; i < this.manifestInfo.url_banner.length; i++) {
                    // Empty URLs are skipped. Each kept URL becomes a banner with no redirect URL
                    // and show type 0.
                    if (!Utilities.IsEmpty(this.manifestInfo.url_banner[i])) {
                        listBanner.add(new DzoBannerDetail(this.manifestInfo.url_banner[i], "", 0x00));
                        continue;
                    }
                }
                this.AddBannerDetails(listBanner);
                this.addBannersToNeedToShow(listBanner);
            } else if (needToAddBannerFromConfig) {
                this.SaveBannerData();
            }
        } catch (Exception ex) {
            // A failure here is only logged, and bannerData may already have been created above.
            LogClass.e(TAG, "[Error] GetManifest | Process BannerData: " + ex);
        }
    }

    public final void loadBannerData() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        // The show list is replaced on every load, even when no banner data was stored.
        this.listBannersDetailNeedToShow = new ArrayList<DzoBannerDetail>();

        SharedPreferences pre = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The empty default means a first run ends with a fresh, empty DzoBannerData.
        String data = pre.getString("KEY_BANNER_DATA", "");
        int step = 0;

        if (Utilities.IsEmpty(data)) {
            this.bannerData = new DzoBannerData();
        } else {
            try {
                this.bannerData = new Gson().fromJson(data, DzoBannerData.class);
                for (int i = 0; i < this.bannerData.listBannerDetail.size(); i++) {
                    // Expired banners are dropped, and i is stepped back because remove shifts the
                    // next entry into slot i.
                    if (System.currentTimeMillis() >= this.bannerData.listBannerDetail.get(i).timeToRemove) {
                        this.bannerData.listBannerDetail.remove(i);
                        i--;
                    } else {
                        // Banners restored from storage start inactive, while banners built by the
                        // DzoBannerDetail constructor start active.
                        this.bannerData.listBannerDetail.get(i).SetActive(false);
                    }
                }
                // The step in the log line means 0 when nothing was stored, 2 when parsed and
                // pruned, and 3 when that failed and the data was reset.
                step = 2;
            } catch (Exception ex) {
                // Any failure while parsing or pruning replaces the set with an empty one, so the
                // log line below can always read its size on this path.
                this.bannerData = new DzoBannerData();
                LogClass.e(TAG, "[Error] LoadBannerData [3]: " + data + " | " + ex);
                step = 3;
            }
        }

        LogClass.d(TAG, ">>> LoadBannerData [" + step + "]: " + data + " | " + bannerData.listBannerDetail.size());
    }

    public final void loadCrashLog() {
        if (currentActivity == null) {
            LogClass.e(TAG, "[Error] LoadLogCrash: currentActivity == null");
            return;
        }

        if (!this.isCreated) {
            LogClass.e(TAG, "[Error] LoadLogCrash: Not Created DzoSDK yet!");
            return;
        }

        // This needs an activity and a created SDK. Without them crashLogData is left unchanged.
        try {
            LogClass.d(TAG, "Start Load Log Crash");

            String dataEncrypt = Utilities.ReadFromFile(currentActivity, DzoSDK.LOG_CRASH_FILENAME);
            if (Utilities.IsEmpty(dataEncrypt)) {
                LogClass.d(TAG, "LoadLogCrash | dataEncrypt is Null");
                // An empty file leaves crashLogData null, while an exception while reading, decrypting
                // or parsing leaves an empty LogData. Callers see null only when nothing was
                // stored.
                this.crashLogData = null;
                return;
            }

            LogClass.d(TAG, "LoadLogCrash | dataEncrypt: " + dataEncrypt);

            // The key comes from GetInstance(), not from this object's own fields.
            String dataDecrypt = Encryptor.DecryptString(GetInstance().GetSecrectKey(), dataEncrypt);
            if (Utilities.IsEmpty(dataDecrypt)) {
                LogClass.d(TAG, "LoadLogCrash | dataDecrypt is Null");
                this.crashLogData = null;

                // A file that decrypts to nothing is emptied, so later loads take the early
                // empty-file return instead of decrypting it again.
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");

                return;
            }

            this.crashLogData = new Gson().fromJson(dataDecrypt, DzoGlobalClass.LogData.class);
            LogClass.d(TAG, "LoadLogCrash | dataDecrypt: " + dataDecrypt);

        } catch (Exception ex) {
            this.crashLogData = new DzoGlobalClass.LogData();
            LogClass.e(TAG, "[Error] LoadLogCrash ex: " + ex);
        }

    }
    public String apiDomain;
    public String sdkCode;
    public String appStateC;

    public byte configFlag;
    public String signKey;

    public boolean coinsLoaded;

    // Set while the crash log thread is sending
    public boolean isSendingLogCrash;

    public String hashKey;
    public String logTag;

    public final void sendClientConfig() {
        if (!isInitialized) {
            LogClass.e(TAG,"[Error] SendClientConfig: Not Init DzoSDK yet!");
            return;
        }

        if (!connected) {
            LogClass.e(TAG,"[Error] SendClientConfig: Not Connect DzoSDK yet!");
            return;
        }

        // Read the clock once and reuse the same seconds string for the sign, ClientTime and the
        // bundleID encryption, so all three agree. For example, 12345678 ms becomes "12345".
        final String time = String.valueOf(System.currentTimeMillis() / 1000L);

        JsonObject postData = new JsonObject();
        postData.addProperty("publicKey", publicKey);
        postData.addProperty("serviceID", serviceId);
        postData.addProperty("deviceId", deviceId3);
        postData.addProperty("advertisingID", advertisingId);
        postData.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", time, "", ""));
        postData.addProperty("serverGameID", serverGameId);
        postData.addProperty("SDK_Ver", sdkVersion);
        postData.addProperty("SDK_SubVer", sdkSubVersion);
        // Parsed back from the same string the sign used, so the number sent matches the signed
        // value.
        postData.addProperty("ClientTime", Long.parseLong(time));// seconds == milisec / 1000
        postData.addProperty("platform", platform);
        postData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, time, bundleId2));
        postData.addProperty("sdkToken", sdkToken);

        postData.addProperty("language", Utilities.GetLanguageCode(language));
        postData.addProperty("timeZone", Utilities.GetTimeZoneInfo());

        Gson gSon = new Gson();
        String jsonString = gSon.toJson(postData);
        // The payload carries the SDK token, so only the URL is logged
        LogClass.d(TAG, ">>> SendClientConfig <<<\nURL: " + urlClientConfig);

        // The request is asynchronous and both callbacks only log, so nothing here changes state
        // whether the request succeeds or fails.
        Utilities.PostMethodRequest(currentActivity, urlClientConfig, jsonString,
            response -> LogClass.d(TAG, ">>> SendClientConfig Response: " + response.toString()),
            error -> {
                if (error != null)
                    LogClass.e(TAG,"[Error] SendClientConfig: " + error.toString());
                else
                    LogClass.e(TAG,"[Error] SendClientConfig!");
            });
    }

    public final void sendDataCheck() {
        // Returns silently, unlike the other guards, when there is no activity to send the request
        // through.
        if (currentActivity == null)
            return;

        if (!isInitialized) {
            LogClass.e(TAG, ">>> SendDataCheck Error: Not Init DzoSDK yet!");
            return;
        }

        // Both the maintenance check and the manifest load must have passed. The else branch
        // reports which one did not.
        if (isMaintenancePassed && isManifestLoaded) {
            if (!connected) {
                LogClass.e(TAG, ">>> SendDataCheck Error: Not Connect DzoSDK yet!");
                return;
            }

            if (manifestInfo.pathsDataCheck == null || manifestInfo.pathsDataCheck.length == 0) {
                LogClass.d(TAG, ">>> SendDataCheck: pathsDataCheck is empty");
                return;
            }

            if (Utilities.IsEmpty(appStateC)) {
                LogClass.e(TAG, ">>> SendDataCheck Error: URL_FILES_DATACHECK is Null!");
                return;
            }

            // One entry per path, in the same order as pathsDataCheck. A file that fails adds ""
            // so the positions still line up.
            List<String> listCheckSum = new ArrayList<>();
            int countError = 0;
            for (int i = 0; i < manifestInfo.pathsDataCheck.length; i++) {
                try {
                    listCheckSum.add(Encryptor.GetMD5ChecksumFile(manifestInfo.pathsDataCheck[i]));
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] SendDataCheck process file: " + manifestInfo.pathsDataCheck[i] + " | ex: " + ex);
                    listCheckSum.add("");
                    countError++;
                }
            }
            // Only aborts when every file failed. A partial result is still sent, with "" for the
            // files that failed.
            if (countError == manifestInfo.pathsDataCheck.length) {
                LogClass.e(TAG, ">>> SendDataCheck Error: All Files DataCheck is Failed");
                return;
            }

            Gson gson = new Gson();
            final String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

            JsonObject postData = new JsonObject();
            postData.addProperty("publicKey", publicKey);
            postData.addProperty("serviceID", serviceId);
            postData.addProperty("deviceId", deviceId3);
            postData.addProperty("advertisingID", advertisingId);
            postData.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", timeStamp, "", ""));
            postData.addProperty("serverGameID", serverGameId);
            postData.addProperty("SDK_Ver", sdkVersion);
            postData.addProperty("SDK_SubVer", sdkSubVersion);
            postData.addProperty("ClientTime", Long.parseLong(timeStamp));
            // The app version is encrypted with publicKey rather than sent as plain text.
            postData.addProperty("version", Encryptor.EncryptString(publicKey, appVersion));
            postData.addProperty("platform", platform);
            postData.addProperty("tokenAuthen", sdkToken);
            postData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timeStamp, bundleId2));
            // The checksum list is serialized to a JSON string and stored as a string property, so
            // it is encoded twice in the final payload.
            postData.addProperty("listDataCheck", gson.toJson(listCheckSum));

            String jsonString = gson.toJson(postData);
            // The payload carries the auth token, so only the URL is logged
            LogClass.d(TAG, ">>> SendDataCheck <<<\nURL: " + appStateC);

            Utilities.PostMethodRequest(currentActivity, appStateC, jsonString,
                response -> LogClass.d(TAG, ">>> SendDataCheck Response: " + response.toString()),
                error -> {
                    if (error != null)
                        LogClass.d(TAG, ">>> SendDataCheck Error: " + error.toString());
                    else
                        LogClass.d(TAG, ">>> SendDataCheck Error");
                });
        } else {
            if (!isMaintenancePassed)
                LogClass.e(TAG, ">>> SendDataCheck Error: CheckMaintenance is Failed!");
            else
                LogClass.e(TAG, ">>> SendDataCheck Error: GetManifest is Failed!");
        }
    }

    public final void sendLogCrash() {
        // Only one send runs at a time. The flag is cleared by the worker thread when it finishes.
        if (isSendingLogCrash)
            return;

        if (currentActivity == null) {
            LogClass.e(TAG, "[Error] SendLogCrash: currentActivity == null");
            return;
        }

        // Needs only isCreated, not isInitialized or connected like the other senders.
        if (!isCreated) {
            LogClass.e(TAG, "[Error] SendLogCrash: Not Created DzoSDK yet!");
            return;
        }

        // Returns silently when the crash-log feature is switched off.
        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            return;

        try {
            LogClass.d(TAG, "Start check send log crash");

            // Load from file only when nothing is held in memory yet.
            if (crashLogData == null)
                loadCrashLog();

            // With no log data or an empty list, the crash file is reset to "" instead of starting
            // a thread.
            if (crashLogData == null) {
                crashLogData = null;
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
            } else if (crashLogData.listDetail == null || crashLogData.listDetail.size() == 0) {
                crashLogData = null;
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
            } else {

                // Sending runs off the calling thread because it waits on each response and sleeps
                // between sends.
                logCrashThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int index = 0;
                        while (isActive(DzoSDK.this)) {
                            if (getCrashLogData(DzoSDK.this) == null)
                                break;

                            if (getCrashLogData(DzoSDK.this).listDetail == null)
                                break;

                            if (getCrashLogData(DzoSDK.this).listDetail.size() == 0)
                                break;

                            if (index >= getCrashLogData(DzoSDK.this).listDetail.size())
                                break;

                            // Send one log detail at a time
                            final DzoGlobalClass.LogDetail logDetail = getCrashLogData(DzoSDK.this).listDetail.get(index);

                            final List<DzoGlobalClass.LogDetail> listLogDetail = new ArrayList<>();
                            listLogDetail.add(logDetail);

                            // Both flags are set from the callback thread. AtomicBoolean makes
                            // those writes visible to this thread.
                            final AtomicBoolean isWaitingResponse = new AtomicBoolean(false);
                            final AtomicBoolean isSuccess = new AtomicBoolean(false);

                            invokeHandleList(DzoSDK.this,getReportErrorUrl(DzoSDK.this), listLogDetail, true, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean result) {
                                    isSuccess.set(result);
                                    isWaitingResponse.set(true);
                                }
                            });

                            // Polls once a second until the callback reports a result.
                            while (!isWaitingResponse.get()) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception ex) {
                                }
                            }

                            // On success the entry is removed and the next one moves into the same
                            // index, so the index stays put. On failure the index advances and the
                            // entry is kept so it is saved again.
                            if (isSuccess.get())
                                getCrashLogData(DzoSDK.this).listDetail.remove(logDetail);
                            else
                                index++;

                            if (getCrashLogData(DzoSDK.this).listDetail.size() == 0)
                                break;

                            if (index >= getCrashLogData(DzoSDK.this).listDetail.size())
                                break;

                            try {
                                // Waits 5 seconds between sends.
                                Thread.sleep(5000);
                            } catch (Exception ex) {
                            }

                        }

                        // When everything was sent, the file is emptied. Otherwise the entries
                        // that are left are encrypted with GetSecrectKey and written back for a
                        // later attempt.
                        if (getCrashLogData(DzoSDK.this).listDetail.size() == 0) {
                            getCrashLogData(DzoSDK.this).listDetail.clear();
                            Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");
                        } else {
                            final String json = new Gson().toJson(getCrashLogData(DzoSDK.this));
                            final String encrypt = Encryptor.EncryptString(GetInstance().GetSecrectKey(), json);
                            Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, encrypt);
                        }

                        setSendingLogCrash(DzoSDK.this, false);
                    }
                });

                // Set before start() so a second call made while the thread is starting returns
                // early.
                isSendingLogCrash = true;
                logCrashThread.start();
            }

        } catch (Exception ex) {
            LogClass.e(TAG, "[Error] SendLogCrash ex: " + ex);
        }
    }
    public int popupStyle;
    public String statusMessage;
    public boolean isConnected;
    public String deviceId2;
    public boolean isHideUI;
    public String forceRestartUrl;
    public String fbBindAccountUrl;
    public String ggBindAccountUrl;
    public byte statusFlags;
    public String appleBindAccountUrl;
    public String extraConfig;
    public boolean isPingThreadRunning;
    public String appleAccessTokenUrl;
    public boolean hasReport;
    public String urlReferer;
    public String appIdentifier;
    public String clientIdentifier;
    public String serviceIdentifier;
    public String deviceIdentifier;
    public String gameIdentifier;
    public String signIdentifier;
    public String advertisingIdentifier;
    public String languageIdentifier;
    public long timeout;

    // Send RequestTrackingAppPing: starts a background thread that pings the server periodically
    public final void sendRequestTrackingAppPing() {
        // Checks run in this order: activity, init, maintenance, then manifest. Only the first
        // failing one is logged, and nothing starts unless all pass.
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        } else if (!isInitialized) {
            LogClass.e(TAG, ">>> SendRequestTrackingAppPing Error: Not Init DzoSDK yet!");
            return;
        } else if (!isMaintenancePassed || !isManifestLoaded) {
            if (!isMaintenancePassed) {
                LogClass.e(TAG, ">>> SendRequestTrackingAppPing Error: CheckMaintenance is Failed!");
            } else {
                LogClass.e(TAG, ">>> SendRequestTrackingAppPing Error: GetManifest is Failed!");
            }
            return;
        }
        // Only one ping loop at a time. A second call while the flag is set does nothing.
        if (isPingThreadRunning) {
            return;
        }
        pingThread = new Thread(new Runnable() {
            public long startTime;
            public long delayMillis;
            public boolean requestDone = false;

            @Override
            public void run() {
                // delayMillis starts at 0, as a long field does, so the first ping goes out
                // without waiting. Later waits come from the server reply or from the 300,000 ms
                // fallbacks.
                while (isPingThreadRunning(DzoSDK.this)) {
                    try {
                        Thread.sleep(delayMillis);
                        if (!isPingThreadRunning(DzoSDK.this)) {
                            return;
                        }
                        // With no pending bind id the loop stops and clears the running flag, so a
                        // later call can start a fresh thread.
                        if (Utilities.IsEmpty(getSdkToken(DzoSDK.this))) {
                            setPingThreadRunning(DzoSDK.this, false);
                            break;
                        }
                        // startTime is read in the response callback to measure the ping's round
                        // trip.
                        startTime = System.currentTimeMillis();

                        // Whole seconds since the epoch. For example, 1,234,567 ms becomes 1234.
                        // The same value is used in Sign and sent as ClientTime, so both must come
                        // from this one variable.
                        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
                        String currentTime2 = String.valueOf(currentTimeInSeconds);
                        JsonObject object = new JsonObject();
                        object.addProperty("publicKey", getPublicKey(DzoSDK.this));
                        object.addProperty("serviceID", getServiceId(DzoSDK.this));
                        object.addProperty("SDK_Token", getSdkToken(DzoSDK.this));
                        object.addProperty("advertisingID", getAdvertisingId(DzoSDK.this));
                        // Sign is the MD5 of token, device key, fixed salt and the seconds string,
                        // joined in that order. Changing the order or the time value changes the
                        // hash.
                        object.addProperty("Sign", Encryptor.GetMd5Hash(getSdkToken(DzoSDK.this) + getDeviceKey(DzoSDK.this) + "YOUR_SIGN_SALT" + currentTime2));
                        object.addProperty("SDK_Ver", getSdkVersion(DzoSDK.this));
                        object.addProperty("SDK_SubVer", getSdkSubVersion(DzoSDK.this));
                        object.addProperty("ClientTime", currentTimeInSeconds);

                        String jsonString = new com.google.gson.Gson().toJson(object);
                        LogClass.d(TAG, ">>> SendRequestTrackAppPing <<<\n" + "URL: " + getUrlPing(DzoSDK.this));
                        // Both the response and the error callback set requestDone back to true;
                        // the wait loop below polls it.
                        requestDone = false;
                        Utilities.PostMethodRequest(currentActivity, getUrlPing(DzoSDK.this), jsonString, response -> {
                            // Record the time taken for the request
                            setLagPingValue(DzoSDK.this, System.currentTimeMillis() - startTime);

                            if (callbackUpdateTimeLagPing != null) {
                                callbackUpdateTimeLagPing.callResult(getLagPingValue(DzoSDK.this));
                            }

                            // An empty response skips all status handling but still sets
                            // requestDone.
                            if (!Utilities.IsEmpty(response.toString())) {
                                LogClass.d(TAG, ">>> RequestTrackAppPing Response: <<<\n" + response.toString() + " | lagTime: " + getLagPingValue(DzoSDK.this));
                                JsonObject jsObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                                // Status codes: 101 exits the app, 102 restarts it, 100 logs out,
                                // and 0 is a normal reply. Any other value stops the ping loop.
                                int status = jsObject.get("status").getAsInt();
                                String msg = "";
                                try {
                                    msg = jsObject.get("msg").getAsString();
                                } catch (Exception ignored) {
                                }
                                // <editor-fold defaultstate="collapsed" desc="Exit App">
                                if (status == 101) {
                                    // The running flag is cleared and delayMillis set to 0 before
                                    // the dialog is shown.
                                    setPingThreadRunning(DzoSDK.this, false);
                                    delayMillis = 0;
                                    String contentStr = "Bạn bị ép thoát khỏi ứng dụng!";
                                    if (!Utilities.IsEmpty(msg)) {
                                        String[] splitArr2 = msg.split("\\|");
                                        // The notice text is taken only when msg has exactly three
                                        // '|' fields and the third is not empty. For example,
                                        // "a|b|Bye" shows "Bye"; anything else keeps the default
                                        // text.
                                        if (splitArr2.length == 3 && !Utilities.IsEmpty(splitArr2[2])) {
                                            contentStr = splitArr2[2];
                                        }
                                    }
                                    final String finalContentStr = contentStr;
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            Runnable exitRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utilities.ExitApp(currentActivity);
                                                }
                                            };
                                            // The app exits by itself after 5000 ms. Pressing the
                                            // button removes that pending runnable first, so
                                            // ExitApp runs only once.
                                            handler.postDelayed(exitRunnable, 5000);
                                            String txtNotice = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                            String confirm = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit);
                                            DzoDialogButton acceptBtn = new DzoDialogButton(confirm, new MyCallback() {
                                                @Override
                                                public void callResult() {
                                                    handler.removeCallbacks(exitRunnable);
                                                    Utilities.ExitApp(currentActivity);
                                                }
                                            });
                                            Utilities.CreateDialog(currentActivity, txtNotice, finalContentStr, acceptBtn, null);
                                        }
                                    });
                                    // Returning here skips the requestDone = true at the end of
                                    // this callback.
                                    return;
                                }
                                // </editor-fold>
                                // <editor-fold defaultstate="collapsed" desc="Restart App">
                                else if (status == 102) {
                                    setPingThreadRunning(DzoSDK.this, false);
                                    delayMillis = 0;
                                    String content2Str = "Bạn bị ép khởi động lại ứng dụng!";
                                    if (!Utilities.IsEmpty(msg)) {
                                        String[] splitArr2 = msg.split("\\|");
                                        if (splitArr2.length == 3 && !Utilities.IsEmpty(splitArr2[2])) {
                                            content2Str = splitArr2[2];
                                        }
                                    }
                                    final String finalContentStr2 = content2Str;
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            Runnable restartAppRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Data is cleared before the restart, on both the
                                                    // timed path and the button path.
                                                    ClearData();
                                                    Utilities.RestartApp(currentActivity);
                                                }
                                            };
                                            // Same 5000 ms auto-action as the exit branch; the
                                            // button cancels it before acting itself.
                                            handler.postDelayed(restartAppRunnable, 5000);
                                            String txtNotice = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                            String m = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose);
                                            DzoDialogButton acceptBtn = new DzoDialogButton(m, new MyCallback() {
                                                @Override
                                                public void callResult() {
                                                    handler.removeCallbacks(restartAppRunnable);
                                                    ClearData();
                                                    Utilities.RestartApp(currentActivity);
                                                }
                                            });
                                            Utilities.CreateDialog(currentActivity, txtNotice, finalContentStr2, acceptBtn, null);
                                        }
                                    });
                                    // Like the exit branch, this return skips setting requestDone.
                                    return;
                                }
                                // </editor-fold>
                                // <editor-fold defaultstate="collapsed" desc="Force Logout">
                                else if (status == 100) {
                                    // Unlike 101 and 102, this branch does not return, so
                                    // requestDone is still set after the dialog is posted.
                                    setPingThreadRunning(DzoSDK.this, false);
                                    delayMillis = 0;
                                    String content2Str = "Đã có sự cố, vui lòng đăng nhập lại!";
                                    if (!Utilities.IsEmpty(msg)) {
                                        String[] splitArr2 = msg.split("\\|");
                                        if (splitArr2.length == 3 && !Utilities.IsEmpty(splitArr2[2])) {
                                            content2Str = splitArr2[2];
                                        }
                                    }
                                    final String finalContentStr2 = content2Str;
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            Runnable restartAppRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    ClearData();
                                                    // initCallback must be set by the time this fires,
                                                    // on both the timed path and the button path.
                                                    initCallback.OnLogoutSuccess();
                                                }
                                            };
                                            handler.postDelayed(restartAppRunnable, 5000);
                                            String txtNotice = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                            String m = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose);
                                            DzoDialogButton acceptBtn = new DzoDialogButton(m, new MyCallback() {
                                                @Override
                                                public void callResult() {
                                                    handler.removeCallbacks(restartAppRunnable);
                                                    ClearData();
                                                    initCallback.OnLogoutSuccess();
                                                }
                                            });
                                            Utilities.CreateDialog(currentActivity, txtNotice, finalContentStr2, acceptBtn, null);
                                        }
                                    });
                                }
                                // </editor-fold>
                                // <editor-fold defaultstate="collapsed" desc="Success">
                                else if (status == 0) {
                                    // <editor-fold defaultstate="collapsed" desc="Process showClip | redirectToWebView">
                                    try {
                                        // redirect_url has the form "type|value", for example
                                        // "1|abc" to show clip "abc". A missing field or a
                                        // non-numeric type throws, and the catch below skips the
                                        // whole redirect step.
                                        String redirectUrlLink = jsObject.get("redirect_url").getAsString();
                                        if (!Utilities.IsEmpty(redirectUrlLink)) {
                                            String[] splitArr2 = redirectUrlLink.split("\\|");
                                            // At least two fields are needed. Fields after the
                                            // second are ignored.
                                            if (splitArr2.length >= 2) {
                                                // 0 - redirectToWebview
                                                // 1 - showClip
                                                int typeRedirect = Integer.parseInt(splitArr2[0]);
                                                switch (typeRedirect) {
                                                    case 0: { // redirectWebView
                                                        // Kiem tra ham co dang available hay khong?
                                                        if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing)) {
                                                            String urlStr = splitArr2[1];
                                                            if (!Utilities.IsEmpty(urlStr)) {
                                                                SwitchWebViewScene(DzoGlobalEnum.WebType.RedirectFromBanner, urlStr);
                                                            }
                                                        } else
                                                            LogClass.e(TAG, ">>> RequestTrackAppPing Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing));
                                                    }
                                                    break;
                                                    case 1: { // showClip
                                                        // Kiem tra ham co dang available hay khong?
                                                        if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing)) {
                                                            String idStr = splitArr2[1];
                                                            if (!Utilities.IsEmpty(idStr)) {
                                                                DzoPopupShowClip.GetInstance().Show(idStr);
                                                            }
                                                        } else
                                                            LogClass.e(TAG, ">>> RequestTrackAppPing Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing));
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // </editor-fold>
                                    // <editor-fold defaultstate="collapsed" desc="Process BannerDetailList">
                                    try {
                                        // Any parse failure here is swallowed, so a bad banner
                                        // list leaves the rest of the reply handling intact.
                                        String BannerDetailJson = jsObject.get("Banner_List_Json").getAsString();
                                        if (!Utilities.IsEmpty(BannerDetailJson)) {
                                            Type listType = new TypeToken<ArrayList<DzoBannerDetail>>() {
                                            }.getType();
                                            ArrayList<DzoBannerDetail> bList = (ArrayList<DzoBannerDetail>) new Gson().fromJson(BannerDetailJson, listType);
                                            callAddBannerDetails(DzoSDK.this, bList);
                                            callAddBannersToNeedToShow(DzoSDK.this, bList);
                                            LogClass.d(TAG, ">>> RequestTrackAppPing Response | AddBannerDetails: " + BannerDetailJson);
                                            ShowBanners();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    // </editor-fold>
                                    // <editor-fold defaultstate="collapsed" desc="Other Process">
                                    if (!Utilities.IsEmpty(msg)) {
                                        // Example: "1000|30|Hello|200|3" gives timeStamp 1000, a
                                        // 30,000 ms delay, toast "Hello", setTimeout(800) and a
                                        // notification count of 3.
                                        String[] splitArr = msg.split("\\|");
                                        final int splitArrLength = splitArr.length;
                                        // 0. Time stamp
                                        // 1. Delay before the next ping, in seconds
                                        // 2. Toast Content
                                        // 3. Time stamp subtracted from the first one
                                        // 4. Notification Number
                                        long timeStamp = 0, timeD = 0;
                                        String toastContent = "";
                                        // Padding to five empty strings lets a shorter msg leave
                                        // its trailing fields empty, so the checks below simply
                                        // skip them.
                                        String[] splitArr2 = new String[5];
                                        for (int i = 0; i < splitArr2.length; i++) {
                                            splitArr2[i] = "";
                                        }
                                        for (int i = 0; i < splitArrLength; i++) {
                                            splitArr2[i] = splitArr[i];
                                        }
                                        // Get TimeStamp
                                        if (!Utilities.IsEmpty(splitArr2[0])) {
                                            try {
                                                timeStamp = Long.parseLong(splitArr2[0]);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // Get Delay Ping Timer
                                        if (!Utilities.IsEmpty(splitArr2[1])) {
                                            try {
                                                // Seconds become milliseconds. If the field is
                                                // missing or not a number, the delay falls back to
                                                // 300,000 ms (five minutes).
                                                delayMillis = Long.parseLong(splitArr2[1]) * 1000;
                                            } catch (Exception ignored) {
                                                delayMillis = 300 * 1000;
                                            }
                                        } else {
                                            delayMillis = 300 * 1000;
                                        }
                                        // Get Toast Content
                                        toastContent = splitArr2[2];
                                        // Apply the time difference
                                        if (!Utilities.IsEmpty(splitArr2[3])) {
                                            try {
                                                timeD = Long.parseLong(splitArr2[3]);
                                                long newTimeStamp = timeStamp - timeD;
                                                // A negative difference is ignored, and the previous
                                                // timeout value is kept.
                                                if (newTimeStamp >= 0) {
                                                    setTimeout(DzoSDK.this, newTimeStamp);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        if (!Utilities.IsEmpty(splitArr2[4])) {
                                            try {
                                                int count = Integer.parseInt(splitArr2[4]);
                                                // Popup state 1 selects the Style_01 float menu's
                                                // counter; any other state uses DzoFloatMenu's.
                                                if (getFloatMenuStyle(DzoSDK.this) == 1) {
                                                    currentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // The home-icon callback fires only when the posted
                                                                // check sees a count different from the menu's
                                                                // stored count.
                                                                if (DzoFloatMenu_Style_01.GetCountNotification() != count) {
                                                                    if (getIconHomeCallback() != null) {
                                                                        LogClass.d(TAG, "DzoIdon | Callback Update Count Notification: " + count);
                                                                        getIconHomeCallback().OnUpdateCountNotification(count);
                                                                    }
                                                                }
                                                            } catch (Exception ignored) {
                                                            }

                                                        }
                                                    });

                                                    DzoFloatMenu_Style_01.SetCountNotification(count);
                                                } else {
                                                    currentActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                if (DzoFloatMenu.GetCountNotification() != count) {
                                                                    if (getIconHomeCallback() != null) {
                                                                        LogClass.d(TAG, "DzoIdon | Callback Update Count Notification: " + count);
                                                                        getIconHomeCallback().OnUpdateCountNotification(count);
                                                                    }
                                                                }
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    });
                                                    DzoFloatMenu.SetCountNotification(count);
                                                }
                                            } catch (Exception exception) {
                                                if (getFloatMenuStyle(DzoSDK.this) == 1) {
                                                    DzoFloatMenu_Style_01.SetCountNotification(0);
                                                } else {
                                                    DzoFloatMenu.SetCountNotification(0);
                                                }
                                            }
                                        }
                                        // Show ToastContent
                                        if (!Utilities.IsEmpty(toastContent)) {
                                            try {
                                                // The toast is forwarded only while isAppReady
                                                // holds.
                                                if (isDefaultAlertEnabled(DzoSDK.this)) {
                                                    callAddAlertContent(DzoSDK.this, toastContent);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                                // </editor-fold>
                                // <editor-fold defaultstate="collapsed" desc="Passed">
                                else {
                                    // Any status not handled above ends the ping loop with no
                                    // dialog.
                                    setPingThreadRunning(DzoSDK.this, false);
                                    delayMillis = 0;
                                    LogClass.d(TAG, "RequestTrackingAppPing Pass");
                                }
                                // </editor-fold>
                            }
                            requestDone = true;
                        }, error -> {
                            if (error != null) {
                                LogClass.e(TAG, ">>> RequestTrackAppPing Error: " + error.toString());
                            } else {
                                LogClass.e(TAG, ">>> RequestTrackAppPing Error!");
                            }
                            // Failed: wait 5 minutes
                            delayMillis = 300 * 1000; // s to ms.
                            requestDone = true;
                        });
                        // The worker blocks here, checking every 100 ms until a callback sets
                        // requestDone or isPingThreadRunning turns false.
                        while (!requestDone) {
                            Thread.sleep(100);
                            if (!isPingThreadRunning(DzoSDK.this)) {
                                return;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The flag is set before start(), so a repeat call from the same thread sees it even if
        // the new thread has not run yet.
        isPingThreadRunning = true;
        pingThread.start();
    }

    // Builds every endpoint URL from the server type and build target
    public final void initServerUrls() {
        // SERVER_FOCUS always begins and ends with '/', so each path below is appended with no
        // leading slash.
        String prefixUrl; // prefix domain
        String SERVER_FOCUS; // API folder differs between Test and Real

        // serverType must be set first, since switching on a null enum throws
        // NullPointerException. Any value other than TEST uses the real key.
        switch (serverType) {
            case TEST:
                publicKey = currentActivity.getString(R.string.publicKeyTest);
                break;
            default: //REAL
                publicKey = currentActivity.getString(R.string.publicKeyReal);
                break;
        }

        // PlayPark builds use a different domain per server type. Other builds share one domain
        // and differ only by API folder.
        if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
            if (serverType == DzoGlobalEnum.TypeServerSDK.TEST) {
                prefixUrl = "https://sdktest.partner.example";
                SERVER_FOCUS = "/";
            } else {
                prefixUrl = "https://sdk.partner.example";
                SERVER_FOCUS = "/Product/";
            }
            // PlayPark builds get an empty urlVoiceServer; other builds point it at the voice
            // server on port 8520.
            urlVoiceServer = "";
        } else {
            prefixUrl = "https://api.vendor.example";
            if (serverType == DzoGlobalEnum.TypeServerSDK.TEST) {
                SERVER_FOCUS = "/SDK_Test/";
                urlVoiceServer = "https://voice-sdk-test.vendor.example:8520";
            } else {
                SERVER_FOCUS = "/SDK/";
                urlVoiceServer = "https://voice-sdk.vendor.example:8520";
            }
        }
        // a setting points the SDK at another server, e.g. the stand-in in stubs/
        prefixUrl = System.getProperty("dzo.server.url", prefixUrl);

        // buildTarget must not be null here, since toString() is called on it.
        LogClass.d(TAG, "Init URL | PrefixUrl: " + prefixUrl + " | BuildTarget: " + buildTarget.toString() + "| SERVER_FOCUS = " + SERVER_FOCUS);

        if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
            urlLoginFacebook = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/fb/AccessToken";
            urlLoginGoogle = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/gg/AccessToken";
            appleLoginUrl = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/apple/AccessToken";
            urlLoginDzo = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/loginPlayID";
            urlBindFacebook = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/fb/BindAccount";
            urlBindGoogle = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/gg/BindAccount";
            urlBindApple = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/apple/BindAccount";
        } else {
            // FB Login
            urlLoginFacebook = prefixUrl + SERVER_FOCUS + "v1/Authen/fb/AccessToken";
            // GG Login
            urlLoginGoogle = prefixUrl + SERVER_FOCUS + "v1/Authen/gg/AccessToken";
            // Apple Login
            appleLoginUrl = prefixUrl + SERVER_FOCUS + "v1/Authen/apple/AccessToken";
            // DzoID Login
            urlLoginDzo = prefixUrl + SERVER_FOCUS + "v1/Authen/loginDzoID";
        }

        // Ping token
        urlPingToken = prefixUrl + SERVER_FOCUS + "v1/Authen/pingToken";
        // Guest Login
        urlLoginGuest = prefixUrl + SERVER_FOCUS + "v1/Authen/loginGuest";
        // User info
        urlGetUserInfo = prefixUrl + SERVER_FOCUS + "v1/Authen/getUserInfo";
        // Layout page
        urlLayoutPage = prefixUrl + SERVER_FOCUS + "Pages/layout.html";
        // Manifest
        manifestUrl = prefixUrl + SERVER_FOCUS + "asset/manifest/";
        // Referer tracking
        urlReferer = prefixUrl + SERVER_FOCUS + "TrackingApp/Referer";
        // Track Event
        trackEventUrl = prefixUrl + SERVER_FOCUS + "TrackingApp/TrackingEvent";
        // Ping
        urlPing = prefixUrl + SERVER_FOCUS + "TrackingApp/Ping";

        // Logout
        urlLogout = prefixUrl + SERVER_FOCUS + "v1/Authen/Logout";
        // Voice Chat
        urlVoiceChat = prefixUrl + SERVER_FOCUS + "v1/VoiceChat/";
        // Close page
        urlCloseDzoVi = prefixUrl + SERVER_FOCUS + "Pages/close.html";
        // Close page
        urlCloseUpdateProfile = prefixUrl + SERVER_FOCUS + "Pages/close.html";
        // Notification
        sendTokenUrl = prefixUrl + SERVER_FOCUS + "asset/notification";
        // Maintenance
        maintenanceUrl = prefixUrl + SERVER_FOCUS + "asset/maintenance";
        // Event score request
        urlEventScoreRequest = prefixUrl + SERVER_FOCUS + "v1/Payment/EventScoreRequest";
        // Forced logout page
        urlForcedUserLogout = prefixUrl + SERVER_FOCUS + "Pages/forgelogout.html";
        // Forced restart page
        urlForcedUserRestart = prefixUrl + SERVER_FOCUS + "Pages/forgerestart.html";
        // Set role info
        urlSetRoleInfo = prefixUrl + SERVER_FOCUS + "v1/Authen/SetRoleInfo";
        // Gift code tracking
        urlUseGiftCode = prefixUrl + SERVER_FOCUS + "TrackingApp/TrackingUseGiftCode";
        // Referer tracking
        appsFlyerTrackingUrl = prefixUrl + SERVER_FOCUS + "TrackingApp/Referer";
        // Deeplink page
        urlDeepLinkPage = prefixUrl + SERVER_FOCUS + "Pages/Deeplink.aspx";
        // Share Facebook
        urlRequestFBShareLinkInstallApp = prefixUrl + SERVER_FOCUS + "Pages/sharefb.html";
        // Repair page
        urlRequestRepairIAP = prefixUrl + SERVER_FOCUS + "Pages/repair.html";
        // Payment type check
        urlMultiPaymentCheckType = prefixUrl + SERVER_FOCUS + "v1/Payment/MultiPayment_CheckType";
        // Client config
        urlClientConfig = prefixUrl + SERVER_FOCUS + "asset/Clientconfig";
        // Logs (debug, error and crash logs: SendAPILogsDetail)
        reportErrorUrl = prefixUrl + SERVER_FOCUS + "TrackingApp/LogsDetail";
    }
    public String hashID;
    public String url_fbShareReferCode_LinkInstallApp;
    public byte uiStyle;
    public boolean isBroadcastEnabled;
    public String inviteFbUrl;
    public String sdkPublicKey;
    public String sdkServiceId;
    public String configTag;
    public List<String> alertContents;
    // endregion

    // region Dzo_Broadcast
    public final void showBroadcast() {
        if (currentActivity == null) {
            return;
        }

        if (!useDefaultBroadcast) {
            return;
        }

        // isSdkReady is set by this method and cleared only by hideBroadcast; while it is set no
        // new broadcast thread is started.
        if (isSdkReady) {
            return;
        }

        if (broadcastStyle == 1) {
            if (dzoBroadcast_Style_01 == null) {
                dzoBroadcast_Style_01 = new Hashtable<>();
            }

            DzoBroadcast_Style_01.state = DzoBroadcast_Style_01.State.Show;
            DzoBroadcast_Style_01.showAtStart = true;
        } else {
            if (dzoBroadcast_Style_00 == null) {
                dzoBroadcast_Style_00 = new Hashtable<>();
            }

            DzoBroadcast.state = DzoBroadcast.State.Show;
            DzoBroadcast.showAtStart = true;
        }

        // The loop runs while the SDK is active; hideBroadcast does not interrupt it.
        // The wait that ends when the existing broadcast is hidden is what keeps two banners from
        // overlapping on one activity.
        broadcastThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at "now", so the first pass skips the sleep and checks for work at once.
                long expiredTime = System.currentTimeMillis();

                while (true) {
                    try {
                        long intervalWork = expiredTime - System.currentTimeMillis();

                        // Sleeps are capped at 1000 ms so overlay visibility is rechecked at least
                        // once a second. For example, with 600000 ms left the thread wakes 600
                        // times before the next periodic message.
                        if (intervalWork > 1000) {
                            intervalWork = 1000;
                        } else if (intervalWork < 0) {
                            intervalWork = 0;
                        }

                        if (intervalWork > 0) {
                            if (!isActive(DzoSDK.this)) {
                                return;
                            }


                            Thread.sleep(intervalWork);

                            if (!isActive(DzoSDK.this)) {
                                return;
                            }
                        }

                        // A queued alert bypasses the interval timer and is shown as soon as any
                        // current banner is gone.
                        boolean hasAlert = isDefaultAlertEnabled(DzoSDK.this) && getBannerState(DzoSDK.this) == 0
                                && getAlertContentsList(DzoSDK.this).size() > 0;

                        // With no alert and no periodic message there is nothing to show, so the
                        // thread waits 5 s and tries again.
                        if (!hasAlert && (getBroadCastInfo(DzoSDK.this) == null
                                || Utilities.IsEmpty(BroadCastInfo.getMessage(getBroadCastInfo(DzoSDK.this))))) {
                            expiredTime = System.currentTimeMillis() + 5000;
                            continue;
                        }

                        // Not due yet: go round again, and the next pass sleeps for up to 1 s of
                        // the remaining time.
                        if (!hasAlert && System.currentTimeMillis() < expiredTime) {
                            continue;
                        }

                        if (getBroadcastStyle(DzoSDK.this) == 1) {
                            DzoBroadcast_Style_01 broadcastObject = null;
                            for (Map.Entry<String, DzoBroadcast_Style_01> entry : dzoBroadcast_Style_01.entrySet()) {
                                if (entry.getKey().equals(currentActivity.getClass().getName())) {
                                    broadcastObject = entry.getValue();
                                    break;
                                }
                            }

                            // If this activity already shows a banner, wait in 1 s steps until it
                            // is Hide or gone before showing the next. Leaving the overlay ends
                            // the wait, and the check after it then stops the thread.
                            if (broadcastObject != null && broadcastObject.originalState == DzoBroadcast_Style_01.State.Show) {
                                // Wait until the broadcast shown on the current activity is hidden
                                do {

                                    Thread.sleep(1000);

                                    if (!isActive(DzoSDK.this)) {
                                        break;
                                    }

                                    // The entry is looked up again on every pass because the UI
                                    // thread replaces it when a new banner is shown.
                                    broadcastObject = null;
                                    for (Map.Entry<String, DzoBroadcast_Style_01> entry : dzoBroadcast_Style_01.entrySet()) {
                                        if (entry.getKey().equals(currentActivity.getClass().getName())) {
                                            broadcastObject = entry.getValue();
                                            break;
                                        }
                                    }
                                } while (broadcastObject != null
                                        && broadcastObject.originalState != DzoBroadcast_Style_01.State.Hide);
                            }
                        } else {
                            DzoBroadcast broadcastObject = null;
                            for (Map.Entry<String, DzoBroadcast> entry : dzoBroadcast_Style_00.entrySet()) {
                                if (entry.getKey().equals(currentActivity.getClass().getName())) {
                                    broadcastObject = entry.getValue();
                                    break;
                                }
                            }

                            // Same wait as the style 01 branch, for the default banner map.
                            if (broadcastObject != null && broadcastObject.originalState == DzoBroadcast.State.Show) {
                                // Wait until the broadcast shown on the current activity is hidden
                                do {

                                    Thread.sleep(1000);

                                    if (!isActive(DzoSDK.this)) {
                                        break;
                                    }

                                    broadcastObject = null;
                                    for (Map.Entry<String, DzoBroadcast> entry : dzoBroadcast_Style_00.entrySet()) {
                                        if (entry.getKey().equals(currentActivity.getClass().getName())) {
                                            broadcastObject = entry.getValue();
                                            break;
                                        }
                                    }
                                } while (broadcastObject != null
                                        && broadcastObject.originalState != DzoBroadcast.State.Hide);
                            }
                        }

                        if (!isActive(DzoSDK.this)) {
                            return;
                        }

                        LogClass.d(TAG, "Show Broadcast");

                        // A copy of hasAlert is needed because the UI runnable can only capture an
                        // effectively final local.
                        boolean positionB = hasAlert;
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String message = "";

                                    if (!positionB) {
                                        message = BroadCastInfo.getMessage(getBroadCastInfo(DzoSDK.this));
                                    } else {
                                        // Alerts are taken from the head of the list and removed
                                        // once shown, so they appear in the order queued.
                                        String mainMessage = (String) getAlertContentsList(DzoSDK.this).get(0);
                                        message = mainMessage;

                                        getAlertContentsList(DzoSDK.this).remove(0);
                                    }

                                    if (getBroadcastStyle(DzoSDK.this) == 1) {
                                        // The map is keyed by activity class name, so a new banner
                                        // replaces the entry for the same activity class.
                                        DzoBroadcast_Style_01 broadcastObject = new DzoBroadcast_Style_01(currentActivity, message);
                                        dzoBroadcast_Style_01.put(currentActivity.getClass().getName(), broadcastObject);
                                    } else {
                                        DzoBroadcast broadcastObject = new DzoBroadcast(currentActivity, message);
                                        dzoBroadcast_Style_00.put(currentActivity.getClass().getName(), broadcastObject);
                                    }

                                    // region Callback
                                    try {
                                        if (getBroadcastCallback() != null) {
                                            LogClass.d(TAG, "Callback Show Broadcast!");
                                            getBroadcastCallback().OnShow(message);
                                        }
                                    } catch (Exception exception) {
                                        LogClass.e(TAG, "[Error] Callback Show Broadcast: " + exception);
                                    }
                                    // endregion
                                } catch (Exception exception) {
                                }
                            }
                        });

                        // Only the periodic message re-arms the timer. Alerts leave expiredTime
                        // alone, so they don't delay the next periodic message.
                        if (!positionB) {
                            expiredTime = System.currentTimeMillis() + BroadCastInfo.getInterval(getBroadCastInfo(DzoSDK.this));
                        }
                    } catch (Exception exception) {
                        LogClass.e(TAG, ">>> [Error] Show Broadcast: " + exception);
                    }
                }
            }
        });

        // Set before the thread starts, so a second showBroadcast call returns at the isSdkReady
        // check and cannot start a second thread.
        isSdkReady = true;
        broadcastThread.start();
    }
    // endregion

    public static String setFbShareLink(DzoSDK sdk, String link) {
        sdk.url_fbShareReferCode_LinkInstallApp = link;
        return link;
    }

    public static String setReferCode(DzoSDK sdk, String referCode) {
        sdk.referCode = referCode;
        return referCode;
    }

    public static Hashtable setIconRepairStyle01(DzoSDK sdk, Hashtable hashtable) {
        sdk.iconRepairStyle01 = hashtable;
        return hashtable;
    }

    public static Hashtable setIconRepairs(DzoSDK sdk, Hashtable hashtable) {
        sdk.iconRepairs = hashtable;
        return hashtable;
    }

    public static void callAddAlertContent(DzoSDK sdk, String content) {
        sdk.addAlertContent(content);
    }

    /**
     * Builds a "Login" test event from the login type, device ID and hash ID. If any of these is
     * null, either loginType.toString() or Hashtable.put throws NullPointerException, which the
     * catch below logs.
     */
    public void TestAppsflyer(){
        try {
            String typeLogin = this.loginType.toString();
            String deviceID = GetDeviceID();
            String hashID = GetHashID();
            String eventName = "Login";
            Gson gson = new Gson();
            String jsonData;
            String logEvent = "Test|Login|TypeLogin_" + typeLogin + "_" + deviceID +"_"+ hashID;
            Hashtable<String, Object> hash =new Hashtable<String, Object>();
            hash.put("TypeLogin",typeLogin);
            hash.put("af_param_1",deviceID);
            hash.put("af_param_2",hashID);
            hash.put("afSub1","haha"+deviceID);
            hash.put("afSub2","haha"+hashID);
            jsonData = gson.toJson(hash);
            Activity context = DzoSDK.currentActivity;

            final String data = jsonData;

            AppsFlyerLib.getInstance().logEvent(context, logEvent, hash, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + data);
                }

                @Override
                public void onError(int i, String s) {
                    LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + eventName + " | data: " + data + " | i: " + i + " | s: " + s);
                }
            });
        }catch (Exception ex)
        {
            LogClass.e(TAG, "[Error] TestAppsflyer: " + ex);
        }
    }

    /**
     * Add alert content.
     *
     * @param content the content
     */
    public final void addAlertContent(String content) {
        // Content is dropped when alerts are disabled or empty. The list is created on first use
        // and duplicates are kept.
        if (!isAlertEnabled) {
            return;
        }

        if (Utilities.IsEmpty(content)) {
            return;
        }

        if (alertContents == null) {
            alertContents = new ArrayList<>();
        }

        alertContents.add(content);
        LogClass.d(TAG, "[Alert] Add content: " + content + " | " + alertContents.size());
    }

    public final void loginWithToken(String token) {
        // region For CallBack
        LoadingDialog.GetInstance().Show();

        final DzoLogInCallback callback = new DzoLogInCallback() {

            /**
             * @param statusCode Error Status Code & Message
             */
            @Override
            public void callbackOnError(int statusCode, String message) {
                LogClass.e(TAG, "msg: " + message + " | code: " + statusCode);
                LoadingDialog.GetInstance().Hide();
                // Any failure, including the init and manifest checks, clears stored data. The
                // login state is reset only when the login popup is hidden.
                DzoSDK.this.ClearData();

                if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                    callShowPopupLogin(DzoSDK.this);
                }
            }

            /**
             * @param result Information login
             */
            @Override
            public void callbackResult(DzoLogInCallback.Result result) {
                LoadingDialog.GetInstance().Hide();
                callHandleLoginResult(DzoSDK.this, result);
            }
        };
        // endregion

        // region check logic
        if (!isInitialized) {
            callback.callbackOnError(
                    DzoGlobalEnum.TypeError.NotConnected.GetValue(),
                    ">>> Login Error: Not Init DzoSDK yet!");
            return;
        }

        // Maintenance is tested first, so when both checks fail the maintenance error is the one
        // reported.
        if (!isMaintenancePassed || !isManifestLoaded) {
            String messageError = !isMaintenancePassed
                    ? ">>> Login Error: CheckMaintenance is Failed!"
                    : ">>> Login Error: GetManifest is Failed!";

            callback.callbackOnError(
                    !isMaintenancePassed
                            ? DzoGlobalEnum.TypeError.CheckMaintainanceFailed.GetValue()
                            : DzoGlobalEnum.TypeError.GetManifestFailed.GetValue(),
                    messageError);

            return;
        }
        // endregion

        long time = System.currentTimeMillis() / 1000;
        // The same seconds value feeds the sign, ClientTime and both timestamped encryptions, so
        // they agree.
        String timeStamp = String.valueOf(time);

        // region Prepare body info
        JsonObject body = new JsonObject();
        body.addProperty("publicKey", publicKey);
        body.addProperty("serviceID", serviceId);
        body.addProperty("deviceId", deviceId3);
        body.addProperty("advertisingID", advertisingId);
        body.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_SECRET_PLACEHOLDER", timeStamp, "", ""));
        body.addProperty("serverGameID", serverGameId);

        body.addProperty("SDK_Ver", sdkVersion);
        body.addProperty("SDK_SubVer", sdkSubVersion);
        body.addProperty("ClientTime", Long.valueOf(time));
        body.addProperty("version", Encryptor.EncryptString(publicKey, appVersion));
        body.addProperty("platform", Byte.valueOf(platform));

        body.addProperty("tokenAuthen", token);
        body.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timeStamp, bundleId2));

        // Collected once and kept in the field, so later logins reuse the same device info.
        if (Utilities.IsEmpty(deviceInfoJson)) {
            deviceInfoJson = DeviceInfo.GetStringJson(currentActivity);
        }

        // Fields are joined with "|" and the boolean prints as "true" or "false", e.g.
        // key|true|bundle|{device json}.
        String dataCheck = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2 + "|" + deviceInfoJson;
        body.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, timeStamp, dataCheck));
        // endregion

        // region Request
        String jsonString = new Gson().toJson(body);
        LogClass.d(TAG, ">>> VerifyToken <<<\nURL: " + urlPingToken);

        Utilities.PostMethodRequest(
                currentActivity,
                urlPingToken,
                jsonString,
                response -> {
                    LogClass.d(TAG, ">>> VerifyToken Response received");

                    JsonObject responseObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                    DzoLogInCallback.Result result = new DzoLogInCallback.Result();

                    // Each field is read in its own try, so a missing or non-string field becomes
                    // "" (status becomes Error) without losing the rest.
                    try {
                        result.status = DzoLogInCallback.Result.Status.Parse(responseObject.get("status").getAsInt());
                    } catch (Exception ex) {
                        result.status = DzoLogInCallback.Result.Status.Error;
                    }

                    try {
                        result.message = responseObject.get("msg").getAsString();
                    } catch (Exception ex) {
                        result.message = "";
                    }

                    try {
                        result.tokenAuthen = responseObject.get("tokenAuthen").getAsString();
                    } catch (Exception ex) {
                        result.tokenAuthen = "";
                    }

                    try {
                        result.redirect_url = responseObject.get("redirect_url").getAsString();
                    } catch (Exception ex) {
                        result.redirect_url = "";
                    }

                    try {
                        result.referCode = responseObject.get("referCode").getAsString();
                    } catch (Exception ex) {
                        result.referCode = "";
                    }

                    try {
                        result.Banner_List_Json = responseObject.get("Banner_List_Json").getAsString();
                    } catch (Exception ex) {
                        result.Banner_List_Json = "";
                    }

                    try {
                        result.hashID = responseObject.get("HashId").getAsString();
                    } catch (Exception ex) {
                        result.hashID = "";
                    }

                    try {
                        result.url_fbShareReferCode_LinkInstallApp = responseObject.get("invite_fb_url").getAsString();
                    } catch (Exception ex) {
                        result.url_fbShareReferCode_LinkInstallApp = "";
                    }

                    try {
                        result.fbShare_HagTag = responseObject.get("fbShare_HagTag").getAsString();
                    } catch (Exception ex) {
                        result.fbShare_HagTag = "";
                    }

                    callback.callbackResult(result);
                },
                exception -> {
                    // The network error callback may receive a null exception, so the message is
                    // built without it in that case.
                    if (exception != null) {
                        callback.callbackOnError(
                                DzoGlobalEnum.TypeError.Network.GetValue(),
                                ">>> VerifyToken Error: " + exception.toString());
                    } else {
                        callback.callbackOnError(
                                DzoGlobalEnum.TypeError.Network.GetValue(),
                                ">>> VerifyToken Error");
                    }
                });
        // endregion
    }

    public final void hideBroadcast() {

        if (!useDefaultBroadcast) {
            return;
        }

        // Nothing to hide unless showBroadcast started a thread. Clearing isSdkReady below lets
        // showBroadcast start again.
        if (!isSdkReady) {
            return;
        }

        try {
            if (broadcastStyle == 1) {
                // If already hidden, return early: no Hide calls and no OnHide callback.
                if (DzoBroadcast_Style_01.state == DzoBroadcast_Style_01.State.Hide) {
                    return;
                }

                LogClass.d(TAG, "Hide Broadcast");

                DzoBroadcast_Style_01.state = DzoBroadcast_Style_01.State.Hide;
                // showAtStart is set to true on both show and hide.
                DzoBroadcast_Style_01.showAtStart = true;

                isSdkReady = false;

                if (dzoBroadcast_Style_01 == null) {
                    dzoBroadcast_Style_01 = new Hashtable<>();
                } else {
                    // Keys are copied to an array so the loop does not iterate over the live key
                    // set while banners are hidden.
                    Object[] keys = dzoBroadcast_Style_01.keySet().toArray();

                    for (int i = 0; i < keys.length; i++) {
                        DzoBroadcast_Style_01 value = dzoBroadcast_Style_01.get(keys[i]);
                        if (value != null) {
                            value.Hide();
                        }
                    }

                    dzoBroadcast_Style_01.clear();
                }
            } else {
                if (DzoBroadcast.state == DzoBroadcast.State.Hide) {
                    return;
                }

                LogClass.d(TAG, "Hide Broadcast");

                DzoBroadcast.state = DzoBroadcast.State.Hide;
                DzoBroadcast.showAtStart = true;

                isSdkReady = false;

                if (dzoBroadcast_Style_00 == null) {
                    dzoBroadcast_Style_00 = new Hashtable<>();
                } else {
                    Object[] keys = dzoBroadcast_Style_00.keySet().toArray();

                    for (int i = 0; i < keys.length; i++) {
                        DzoBroadcast value = dzoBroadcast_Style_00.get(keys[i]);
                        if (value != null) {
                            value.Hide();
                        }
                    }

                    dzoBroadcast_Style_00.clear();
                }
            }

            // region Callback
            try {
                if (broadcastCallback != null) {
                    LogClass.d(TAG, "Callback Hide Broadcast!");
                    broadcastCallback.OnHide();
                }
            } catch (Exception exception) {
                LogClass.e(TAG, "[Error] Callback Hide Broadcast: " + exception);
            }
            // endregion
        } catch (Exception exception) {
            LogClass.e(TAG, "[Error] Hide Broadcast: " + exception);
        }
    }

    public final void hideFloatingMenu() {
        // The activity is read once, so the null check and runOnUiThread use the same instance
        // even if currentActivity changes.
        final Activity context = currentActivity;
        if (context == null) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getFloatMenuStyle(DzoSDK.this) == 1) {
                        DzoFloatMenu_Style_01.state = DzoFloatMenu_Style_01.State.Hide;

                        LogClass.d(TAG, "Hide Dzo Floating");

                        if (getFloatMenuStyle01s(DzoSDK.this) == null) {
                            setFloatMenuStyle01s(DzoSDK.this, new Hashtable());
                        } else {
                            // Keys are copied so removing entries inside the loop is allowed.
                            // clear() afterwards also drops keys whose value was null.
                            Object[] keys = getFloatMenuStyle01s(DzoSDK.this).keySet().toArray();

                            for (int i = 0; i < keys.length; i++) {
                                DzoFloatMenu_Style_01 value = (DzoFloatMenu_Style_01) getFloatMenuStyle01s(DzoSDK.this).get(keys[i]);
                                if (value != null) {
                                    value.Hide();
                                    getFloatMenuStyle01s(DzoSDK.this).remove(keys[i]);
                                }
                            }

                            getFloatMenuStyle01s(DzoSDK.this).clear();
                            DzoFloatMenu_Style_01.FirstInitViewAgain();
                        }
                    } else {
                        DzoFloatMenu.state = DzoFloatMenu.State.Hide;

                        LogClass.d(TAG, "Hide Dzo Floating");

                        if (getFloatMenus(DzoSDK.this) == null) {
                            setFloatMenus(DzoSDK.this, new Hashtable());
                        } else {
                            Object[] keys = getFloatMenus(DzoSDK.this).keySet().toArray();

                            for (int i = 0; i < keys.length; i++) {
                                DzoFloatMenu value = (DzoFloatMenu) getFloatMenus(DzoSDK.this).get(keys[i]);
                                if (value != null) {
                                    value.Hide();
                                    getFloatMenus(DzoSDK.this).remove(keys[i]);
                                }
                            }

                            getFloatMenus(DzoSDK.this).clear();
                            DzoFloatMenu.FirstInitViewAgain();
                        }
                    }
                } catch (Exception exception) {
                    LogClass.e(TAG, "[Error] Hide Dzo Floating: " + exception);
                }

                // region Callback
                try {
                    if (getIconHomeCallback() != null) {
                        LogClass.d(TAG, "Callback Hide Dzo Floating");
                        getIconHomeCallback().OnHide();
                    }
                } catch (Exception exception) {
                    LogClass.e(TAG, "[Error] Callback Hide Dzo Floating: " + exception);
                }
                // endregion
            }
        });
    }
	//region UI METHOD
	public final void hideIconRepairs()
	{
		if (currentActivity == null)
			return;

		// Floating views are touched only on the UI thread, so this method may be called from any
		// thread.
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Style type 1 uses the Style_01 icons
					if (DzoSDK.getIconRepairStyle(DzoSDK.this) == 1)
					{
						// The state flag makes repeated calls cheap: once hidden, later calls
						// return before touching the map.
						if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Hide)
							return;

						// The state is set before the views are hidden, so it stays Hide even if
						// hiding a view throws below.
						DzoIconRepair_Style_01.state = DzoIconRepair_Style_01.State.Hide;
						LogClass.d(TAG, "Hide Icon Repair");

						// A missing map is replaced with an empty one, so later show or hide calls
						// always find a map.
						if (DzoSDK.getIconRepairStyle01s(DzoSDK.this) == null)
							DzoSDK.setIconRepairStyle01(DzoSDK.this, new Hashtable());
						else
						{
							// The loop walks a copied key array because entries are removed during
							// it. Walking the live key set would make the Hashtable iterator fail
							// on the first removal.
							for (Object key : DzoSDK.getIconRepairStyle01s(DzoSDK.this).keySet().toArray())
							{
								DzoIconRepair_Style_01 iconView = (DzoIconRepair_Style_01) DzoSDK.getIconRepairStyle01s(DzoSDK.this).get(key);
								if (iconView != null)
								{
									iconView.Hide();
									DzoSDK.getIconRepairStyle01s(DzoSDK.this).remove(key);
								}
							}
							// Drops any entry the loop did not remove, leaving the map empty.
							DzoSDK.getIconRepairStyle01s(DzoSDK.this).clear();
						}
					}
					else
					{
						// Any style type other than 1 uses the plain DzoIconRepair icons and their
						// separate map.
						if (DzoIconRepair.state == DzoIconRepair.State.Hide)
							return;

						DzoIconRepair.state = DzoIconRepair.State.Hide;
						LogClass.d(TAG, "Hide Icon Repair");

						if (DzoSDK.getIconRepairs(DzoSDK.this) == null)
							DzoSDK.setIconRepairs(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getIconRepairs(DzoSDK.this).keySet().toArray())
							{
								DzoIconRepair iconView = (DzoIconRepair) DzoSDK.getIconRepairs(DzoSDK.this).get(key);
								if (iconView != null)
								{
									iconView.Hide();
									DzoSDK.getIconRepairs(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getIconRepairs(DzoSDK.this).clear();
						}
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Hide Icon Repair: " + e);
				}
			}
		});
	}
	public final void hidePopupLogin()
	{
		// Unlike the other UI methods, this one also requires isInitialized and logs each failed
		// precondition.
		if (!isInitialized)
		{
			LogClass.e(TAG, ">>> Not Init DzoSDK yet!");
			return;
		}

		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogClass.d(TAG, ">>> HidePopupLogin");
				DzoPopupLogin.getInstance().hide();
			}
		});
	}
	public final void hideTag18Plus()
	{
		if (currentActivity == null)
			return;

		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Style type 1 uses the Style_01 tags
					if (DzoSDK.getFloating18PlusStyle(DzoSDK.this) == 1)
					{
						// Unlike hideIconRepairs, there is no early return on an already hidden
						// state. Every call redoes the hide and fires the callback again.
						Dzo18PlusFloating_Style_01.state = Dzo18PlusFloating_Style_01.State.Hide;
						LogClass.d(TAG, "Hide Tag 18+");

						if (DzoSDK.getFloating18PlusStyle01s(DzoSDK.this) == null)
							DzoSDK.setFloating18PlusStyle01Map(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).keySet().toArray())
							{
								Dzo18PlusFloating_Style_01 floating = (Dzo18PlusFloating_Style_01) DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).get(key);
								if (floating != null)
								{
									floating.Hide();
									DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getFloating18PlusStyle01s(DzoSDK.this).clear();
						}
					}
					else
					{
						Dzo18PlusFloating.state = Dzo18PlusFloating.State.Hide;
						LogClass.d(TAG, "Hide Tag 18+");

						if (DzoSDK.getFloating18Plus(DzoSDK.this) == null)
							DzoSDK.setFloating18PlusMap(DzoSDK.this, new Hashtable());
						else
						{
							for (Object key : DzoSDK.getFloating18Plus(DzoSDK.this).keySet().toArray())
							{
								Dzo18PlusFloating floating = (Dzo18PlusFloating) DzoSDK.getFloating18Plus(DzoSDK.this).get(key);
								if (floating != null)
								{
									floating.Hide();
									DzoSDK.getFloating18Plus(DzoSDK.this).remove(key);
								}
							}
							DzoSDK.getFloating18Plus(DzoSDK.this).clear();
						}
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Hide Tag 18+: " + e);
				}

				// The callback has its own try block, so OnHide still runs when hiding the views
				// throws.
				try
				{
					if (DzoSDK.getTag18PlusCallback() != null)
					{
						LogClass.d(TAG, "Callback Hide Tag 18+");
						DzoSDK.getTag18PlusCallback().OnHide();
					}
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Error] Callback Hide Tag 18+: " + e);
				}
			}
		});
	}
	public String roleName;

	//endregion

	//region PUBLIC METHOD
	public void TrackEventGame(final String eventName, final Hashtable<String, String> dataLog)
	{
		try
		{
			if (Utilities.IsEmpty(eventName))
			{
				LogClass.e(TAG, "TrackEventGame error: eventName is empty or null!");
				return;
			}

			if (currentActivity == null)
			{
				LogClass.e(TAG, getNullActivityHint());
				return;
			}

			if (!isCreated)
			{
				final String lineInfo = ">>> TrackEventGame Error: Not Created DzoSDK yet!";
				LogClass.e(TAG, lineInfo);
				return;
			}

			Gson gson = new Gson();
			// keys and values are parallel lists: index i of one pairs with index i of the other.
			// Index 0 is always the event name, paired with an empty value.
			ArrayList<String> keys = new ArrayList<>();
			ArrayList<String> values = new ArrayList<>();

			// Add EventName
			keys.add(eventName);
			values.add("");

			// Default Param Log
			Hashtable<String, Object> appsflyerDefaultDataLog = null;
			if (appsFlyerEnabled)
			{
				appsflyerDefaultDataLog = new Hashtable<String, Object>();
				// Hashtable rejects null values; appsFlyerParam1 is the device id set in Create.
				appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			}

			Bundle firebaseDefaultDataLog = null;
			if (firebaseEnabled)
			{
				firebaseDefaultDataLog = new Bundle();
				firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			}

			// A null dataLog sends only the event name and the default params.
			if (dataLog != null)
				for (Map.Entry<String, String> set : dataLog.entrySet())
				{
					// Add Log to the track-event server
					keys.add(set.getKey());
					values.add(set.getValue());

					// Add Log to AppsFlyer
					if (appsFlyerEnabled)
					{
						// This map is non-null here because it was created under the same
						// appsFlyerEnabled check. A dataLog key equal to a default key such as
						// af_param_1 overwrites the default.
						appsflyerDefaultDataLog.put(set.getKey(), set.getValue());
					}

					// Add Log to Firebase
					if (firebaseEnabled)
					{
						// A dataLog key of PackageName overwrites the default bundleId2 value.
						firebaseDefaultDataLog.putString(set.getKey(), set.getValue());
					}
				}

			// AppsFlyer Log
			if (appsFlyerEnabled)
			{
				try
				{
					final Hashtable<String, Object> finalAppsflyerDefaultDataLog = appsflyerDefaultDataLog;
					final String finalJson = gson.toJson(finalAppsflyerDefaultDataLog);

					// Delivery is reported asynchronously. The listener only logs, so a failed
					// send is never retried.
					AppsFlyerLib.getInstance().logEvent(currentActivity, eventName, finalAppsflyerDefaultDataLog, new AppsFlyerRequestListener() {
						@Override
						public void onSuccess() {
							LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + finalJson);
						}

						@Override
						public void onError(int i, String s) {
							LogClass.e(TAG, "[AppsFlyerLib] [ERROR] >>> EventName: " + eventName + " | data: " + finalJson + " | i: " + i + " | s: " + s);
						}
					});
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame: " + e);
				}
			}

			// Firebase Log
			if (firebaseEnabled)
			{
				try
				{

					FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
					mFirebaseAnalytics.logEvent(eventName, firebaseDefaultDataLog);
					String firebaseJson = gson.toJson(firebaseDefaultDataLog);

					LogClass.d(TAG, "[Firebase] >>> eventName: " + eventName + " | data: " + firebaseJson);
				}
				catch (Exception e)
				{
					LogClass.e(TAG, "[Firebase] [Error] TrackEventGame: " + e);
				}
			}

			// Checked only after the analytics calls, so a missing URL skips the server alone.
			if (Utilities.IsEmpty(trackEventUrl))
			{
				LogClass.e(TAG, ">>> TrackEventGame Error: URL_TRACK_EVENT = NULL!");
				return;
			}

			// Track-event server Log
			trackEvent(keys, values);
		}
		catch (Exception e)
		{
			LogClass.e(TAG, "[Error] TrackEventGame: " + e);
		}
	}

	/**
	 * Unlike TrackEventGame, this method has no outer catch. With AppsFlyer enabled, a null
	 * content or appsFlyerParam1 makes Hashtable.put throw straight to the caller.
	 */
	public void TrackEventGame_AchievementUnlocked(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_AchievementUnlocked Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("AchievementUnlocked");
		values.add("");

		// Add Content
		keys.add("Content");
		values.add(content);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "AchievementUnlocked";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			appsflyerDefaultDataLog.put("af_content", content);
			// The AppsFlyer event name carries the content. For example, content "boss1" gives
			// "AchievementUnlocked|Content_boss1". The listener logs only the base name.
			appsFlyerEventName += "|" + "Content_" + content;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("achievement_id", content);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "AchievementUnlocked" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "AchievementUnlocked" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_AchievementUnlocked: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase gets its predefined achievement event instead of the custom name, with
				// the content under achievement_id.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, firebaseDefaultDataLog);
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_AchievementUnlocked: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_AchievementUnlocked Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_LevelAchieved(final int level)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_LevelAchieved Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		// One string form of the level feeds all three sinks. For example, level 5 gives server
		// value "5", af_level "5" and AppsFlyer name "LevelAchieved|Level_5".
		String contentID = String.valueOf(level);
		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("LevelAchieved");
		values.add("");

		// Add Level
		keys.add("Level");
		values.add(contentID);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "LevelAchieved";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			appsflyerDefaultDataLog.put("af_level", contentID);
			appsFlyerEventName += "|" + "Level_" + contentID;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("level", contentID);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "LevelAchieved" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "LevelAchieved" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_LevelAchieved: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase receives the predefined level-up event with the level under "level".
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, firebaseDefaultDataLog);
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.LEVEL_UP + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_LevelAchieved: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_LevelAchieved Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_CompleteRegistration(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_CompleteRegistration Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("CompleteRegistration");
		values.add("");

		// Content is optional here. When null or empty, no Content pair is sent and the AppsFlyer
		// name stays plain "CompleteRegistration".
		if (!Utilities.IsEmpty(content))
		{
			// Add Content
			keys.add("Content");
			values.add(content);
		}

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "CompleteRegistration";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			// af_success is always true, because this method is only called for a completed
			// registration.
			appsflyerDefaultDataLog.put("af_success", Boolean.TRUE);

			if (!Utilities.IsEmpty(content))
			{
				appsflyerDefaultDataLog.put("af_content", content);
				appsFlyerEventName += "|" + "Content_" + content;
			}
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);

			if (!Utilities.IsEmpty(content))
			{
				firebaseDefaultDataLog.putString("content", content);
			}
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "CompleteRegistration" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [ERROR] >>> EventName: " + "CompleteRegistration" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_CompleteRegistration: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase records this as its predefined sign-up event.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, firebaseDefaultDataLog);
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.SIGN_UP + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_CompleteRegistration: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_CompleteRegistration Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}

	public void TrackEventGame_CompleteTutorial(final String content)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			final String lineInfo = ">>> TrackEventGame_CompleteTutorial Error: Not Created DzoSDK yet!";
			LogClass.e(TAG, lineInfo);
			return;
		}

		Gson gson = new Gson();
		ArrayList<String> keys = new ArrayList<>();
		ArrayList<String> values = new ArrayList<>();

		// Add EventName
		keys.add("CompleteTutorial");
		values.add("");

		// Add Content
		keys.add("Content");
		// Content is added without an emptiness check, unlike CompleteRegistration. A null content
		// is passed as-is to the server list and the Bundle.
		values.add(content);

		// AppsFlyer SDK
		String appsFlyerEventName = null;
		final Hashtable<String, Object> appsflyerDefaultDataLog;
		if (appsFlyerEnabled)
		{
			appsFlyerEventName = "CompleteTutorial";

			appsflyerDefaultDataLog = new Hashtable<String, Object>();
			appsflyerDefaultDataLog.put("af_param_1", this.appsFlyerParam1);
			// With AppsFlyer enabled, content must be non-null, because Hashtable.put rejects null
			// values.
			appsflyerDefaultDataLog.put("af_success", Boolean.TRUE);
			appsflyerDefaultDataLog.put("af_content", content);
			appsFlyerEventName += "|" + "Content_" + content;
		}
		else
			appsflyerDefaultDataLog = null;

		// Firebase SDK
		Bundle firebaseDefaultDataLog = null;
		if (firebaseEnabled)
		{
			firebaseDefaultDataLog = new Bundle();
			firebaseDefaultDataLog.putString("PackageName", this.bundleId2);
			firebaseDefaultDataLog.putString("content", content);
		}

		// AppsFlyer Log
		if (appsFlyerEnabled)
		{
			try
			{
				final String finalJson = gson.toJson(appsflyerDefaultDataLog);

				AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsflyerDefaultDataLog, new AppsFlyerRequestListener() {
					@Override
					public void onSuccess() {
						LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "CompleteTutorial" + " | data: " + finalJson);
					}

					@Override
					public void onError(int i, String s) {
						LogClass.e(TAG, "[AppsFlyerLib] [Error] >>> EventName: " + "CompleteTutorial" + " | data: " + finalJson + " | i: " + i + " | s: " + s);
					}
				});
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_CompleteTutorial: " + e);
			}
		}

		// Firebase Log
		if (firebaseEnabled)
		{
			try
			{

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
				// Firebase records this as its predefined tutorial-complete event.
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, firebaseDefaultDataLog);
				String firebaseJson = gson.toJson(firebaseDefaultDataLog);

				LogClass.d(TAG, "[Firebase] >>> eventName: " + FirebaseAnalytics.Event.TUTORIAL_COMPLETE + " | data: " + firebaseJson);
			}
			catch (Exception e)
			{
				LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_CompleteTutorial: " + e);
			}
		}

		if (Utilities.IsEmpty(trackEventUrl))
		{
			LogClass.e(TAG, ">>> TrackEventGame_CompleteTutorial Error: URL_TRACK_EVENT = NULL!");
			return;
		}

		// Track-event server Log
		trackEvent(keys, values);
	}
	//endregion

	//region RECEIPT METHOD
	public final void setReceiptDone(String orderCode)
	{
		if (purchaseReceiptData != null)
		{
			LogClass.d(TAG, "SetReceiptIAPDone: " + orderCode);
			// The receipt is removed and the icon refreshed only when it was marked done.
			// Otherwise nothing changes and nothing is saved.
			if (purchaseReceiptData.SetDonePurchaseReceipt(orderCode))
			{
				purchaseReceiptData.RemovePurchaseReceipt(orderCode);

				// The remaining pending count decides the repair icon: any pending receipt shows
				// it, zero hides it.
				int countRemain = purchaseReceiptData.GetCountReceiptPending(true);
				LogClass.d(TAG, "SetReceiptIAPDone | countRemain: " + countRemain);
				if (countRemain > 0)
				{
					showIconRepair();
				}
				else
				{
					hideIconRepairs();
				}

				// Saved after the removal so the stored log no longer holds the finished order.
				SaveLogIAP();
			}
		}
	}
	//endregion

	//region STATIC ACCESSORS
	// Static accessors used by the nested classes of the SDK
	public static DzoGlobalClass.LogData setLogData(DzoSDK sdk, DzoGlobalClass.LogData data)
	{
		sdk.crashLogData = data;
		return data;
	}

	public static Hashtable setFloating18PlusStyle01Map(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floating18PlusStyle01Map = hashtable;
		return hashtable;
	}

	public static Hashtable setFloating18PlusMap(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floating18Plus = hashtable;
		return hashtable;
	}

	public static String setUrlPing(DzoSDK sdk, String s)
	{
		sdk.urlPing = s;
		return s;
	}

	public static void invokeHandleList(DzoSDK sdk, String s, List list, boolean z, MyCallback callback)
	{
		sdk.SendAPILogsDetail(s, list, z, callback);
	}

	public static Hashtable setFloatMenus(DzoSDK sdk, Hashtable hashtable)
	{
		sdk.floatMenus = hashtable;
		return hashtable;
	}
    public String pendingUrl;
    public String savedConfig;
    public String serverConfig;
    public Thread retryThread;
    public String sessionData;
    public String lastHashIdKey;
    public String deviceType;
    public String languageCode;
    public String channelName;
    public String signatureKey;


    /**
     * @desc        Lấy deviceId từ Google
     */
    public final void fetchAdvertisingId() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and may not be called on the main thread, hence
                    // the separate thread. On failure the error is only logged and no ID is set.
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity).getId();
                    LogClass.d(TAG, "[AdvertisingInfo] AdvertisingID: " + advertisingId);

                    setAdvertisingId(advertisingId);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    LogClass.e(TAG, "[AdvertisingInfo] Get Info: " + e);
                }
            }
        }).start();
    }

    // Static accessors used from the SDK's callbacks
    public static void accessSetPurchaseCallback(DzoSDK sdk, DzoIAPPurchaseCallback callback) {
        sdk.setIapPurchaseCallback(callback);
    }

    public static void callAddBannersToNeedToShow(DzoSDK sdk, ArrayList list) {
        sdk.addBannersToNeedToShow(list);
    }

    /**
     * Returns the thread it was given, so the caller can store and use it in one expression.
     */
    public static Thread setRetryThread(DzoSDK sdk, Thread retryThread) {
        sdk.retryThread = retryThread;
        return retryThread;
    }

    /**
     * @desc        Lưu lại ReferCode
     */
    public final void setReferCode(String referCode) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        // The field is set before the asynchronous apply(), so getReferCode returns the new value
        // at once, even before the write reaches disk.
        this.referCode = referCode;

        SharedPreferences settings = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("KEY_REFERCODE", this.referCode);
        editor.apply();

        LogClass.d(TAG, ">>> SetReferCode: " + referCode);
    }

    /**
     * @desc        Lấy lại ReferCode đã lưu
     */
    public final String getReferCode() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return "";
        }
        // The in-memory value is used as a cache. When it is empty, the value is re-read from
        // preferences, and "" comes back if nothing was saved. "" is also returned when there is
        // no activity.
        if (Utilities.IsEmpty(this.referCode)) {
            SharedPreferences settings = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            this.referCode = settings.getString("KEY_REFERCODE", "");
        }

        LogClass.d(TAG, ">>> GetReferCode: " + this.referCode);
        return this.referCode;
    }

    // Start loading (Popup) --------------------------------------------------------------------
    public final void scheduleDelayedStart() {
        // Scheduled on the main looper 50 ms later. The actual waiting and connecting happen on
        // the worker thread created below, not on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentActivity == null) {
                    LogClass.e(TAG, getNullActivityHint());
                    return;
                }

                // Only one worker thread runs at a time. A start requested while the previous one
                // is still alive is dropped, not queued.
                if (workerThread != null && workerThread.isAlive()) {
                    return;
                }

                workerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogClass.d(TAG, ">>> Init Thread Start!");

                            // The loading dialog and connect() run only while not connected. Once
                            // connected, a later start just logs and returns.
                            if (!connected) {
                                // The 200 ms wait gives the activity window time to attach. A
                                // dialog shown before the window has a token has nothing to attach
                                // to, so that case only logs and connect() still runs.
                                Thread.sleep(200);
                                if (currentActivity == null) {
                                    LogClass.e(TAG, getNullActivityHint());
                                    return ;
                                }
                                if (currentActivity.getWindow().getDecorView().getWindowToken() != null) {
                                    LoadingDialog.GetInstance().Show();
                                } else {
                                    LogClass.e(TAG, "Create thread show x loading fail. Decor View is not valid.");
                                }
                                connect();
                            } else {
                                LogClass.d(TAG, ">>> This thread is update user loop!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                workerThread.start();
            }
        }, 50);
    }

    /**
     * @desc        Hiển thị thông báo connect xong UI + khởi tạo các callback + tạo các trường dữ liệu
     */
    public final void connect() {
        // The guards run in this order: activity, init, already connected, connect thread still
        // alive. A duplicate call while a connect is in flight is rejected with a log.
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }
        if (!isInitialized) {
            LogClass.e(TAG, ">>> Connect Error: Not Init DzoSDK yet!");
            return;
        }
        if (connected) {
            LogClass.d(TAG, "App has been already connected");
            return;
        }
        if (connectThread != null && connectThread.isAlive()) {
            LogClass.e(TAG, "Connect failed: threadConnect != null && threadConnect.isAlive()");
            return;
        }

        final DzoConnectCallBack connectCallback = new DzoConnectCallBack() {
            @Override
            public void callbackOnError(int code, String msg) {
                LogClass.e(TAG, "msg: " + msg + " | code: " + code);

                // The retry thread is stored first and started further down through the same
                // accessor. A connect error therefore always leaves retryThread pointing at the
                // newest attempt.
                setRetryThread(DzoSDK.this, new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The 100 ms pause comes before the loading dialog is hidden and the
                            // counter is bumped.
                            Thread.sleep(100);

                            LoadingDialog.GetInstance().Hide();
                            incrementRetryCount(DzoSDK.this);

                            // At or past the threshold the user chooses between Try Again and
                            // Exit. Below it, a reconnect starts without asking.
                            if (getRetryCount(DzoSDK.this) >= 1) {
                                String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Connect_Title_Connect_Error);
                                String msgPopupRequestFail = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Connect_Msg_Connect_Error);
                                // The localized error text must carry exactly one format
                                // placeholder for the code. For an exception raised in the connect
                                // thread, it shows -1.
                                String message = String.format(msgPopupRequestFail, Integer.valueOf(code));
                                DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtTryAgain), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        // The result code is reset to 0 before reconnecting, so
                                        // the new attempt does not start from the failed state.
                                        setRetryCount(DzoSDK.this, 0);
                                        LogClass.d(TAG, ">>> Re-Connect!");
                                        callScheduleDelayedStart(DzoSDK.this);
                                    }
                                });
                                DzoDialogButton button_2 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        Utilities.ExitApp(currentActivity);
                                    }
                                });

                                Utilities.CreateDialog(currentActivity, title, message, button_1, button_2);
                            } else {
                                LogClass.d(TAG, ">>> Re-Connect!");
                                callScheduleDelayedStart(DzoSDK.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));

                getRetryThread(DzoSDK.this).start();
            }

            @Override
            public void callbackResult(Status status) {
                LoadingDialog.GetInstance().Hide();

                // Both notices prefer the banner popup when the data holds a non-empty banner URL.
                // Otherwise they fall back to a one-button dialog built from the server message.
                if (status == Status.HaveNewVersion) {
                    if (getResultCheckVersion(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getResultCheckVersion(DzoSDK.this).GetData().GetUrlBanner())) {
                        LogClass.d(TAG, ">>> Have new version. Version: " + getResultCheckVersion(DzoSDK.this).GetData().GetVersion() + " | Redirect Link: " + getResultCheckVersion(DzoSDK.this).GetData().GetUrl() + " | Banner: " + getResultCheckVersion(DzoSDK.this).GetData().GetUrlBanner());

                        DzoSDK.this.ShowPopupMaintenace(DzoPopupMaintenace.Type.Update, getResultCheckVersion(DzoSDK.this).GetData().GetUrl(), getResultCheckVersion(DzoSDK.this).GetData().GetUrlBanner());
                    } else {
                        LogClass.d(TAG, ">>> Have new version. Msg: " + getResultCheckVersion(DzoSDK.this).GetMsg());

                        String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Title_HaveNewVersion);
                        String msg = getResultCheckVersion(DzoSDK.this).GetMsg();
                        DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtUpdate), new MyCallback() {
                            @Override
                            public void callResult() {
                                // Both branches exit the app, so the user cannot continue on the
                                // old version. The store URL is opened first only when one is
                                // present.
                                if (getResultCheckVersion(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getResultCheckVersion(DzoSDK.this).GetData().GetUrl())) {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResultCheckVersion(DzoSDK.this).GetData().GetUrl()));
                                    currentActivity.startActivity(myIntent);
                                    Utilities.ExitApp(currentActivity);
                                } else {
                                    Utilities.ExitApp(currentActivity);
                                }
                            }
                        });

                        Utilities.CreateDialog(currentActivity, title, msg, button_1, null);
                    }
                } else if (status == Status.HaveMaintenanceNotice){
                    if (getMaintenanceInfo(DzoSDK.this).GetData() != null && !Utilities.IsEmpty(getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner())) {
                        LogClass.d(TAG, ">>> Have Maintenance Notice. Banner: " + getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner());

                        DzoSDK.this.ShowPopupMaintenace(DzoPopupMaintenace.Type.Maintenance, "", getMaintenanceInfo(DzoSDK.this).GetData().GetUrlBanner());
                    } else {
                        LogClass.d(TAG, ">>> Have Maintenance Notice. Msg: " + getMaintenanceInfo(DzoSDK.this).GetMsg());

                        String title = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_Title_HaveMaintenanceNotice);
                        String msg = getMaintenanceInfo(DzoSDK.this).GetMsg();
                        DzoDialogButton button_1 = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                            @Override
                            public void callResult() {
                                Utilities.ExitApp(currentActivity);
                            }
                        });

                        Utilities.CreateDialog(currentActivity, title, msg, button_1, null);
                    }
                } else {
                    // On success, a purchase callback is installed that only logs the outcome of
                    // resending earlier purchases. Any status not listed here falls to the last
                    // branch, which reads paymentResendData.
                    accessSetPurchaseCallback(DzoSDK.this, new DzoIAPPurchaseCallback() {
                        @Override
                        public void callbackOnResult(Result result) {
                            if (result.status == Result.Status.Success) {
                                LogClass.d(TAG, ">>> Resend IAP Success --- money: " + result.money + " | transactionID: " + result.transactionID + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID);
                            } else if (result.status == Result.Status.Success_Payment_OtherAccount) {
                                LogClass.d(TAG, ">>> Resend IAP Success_Payment_OtherAccount --- money: " + result.money + " | transactionID: " + result.transactionID + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID);
                            }
                            else if (result.status == Result.Status.CheckLogicError) {
                                LogClass.d(TAG, ">>> Resend IAP method error: --- errorCode: " + result.errorCode);
                            } else if (result.status == Result.Status.ErrorProcessToStore) {
                                LogClass.d(TAG, ">>> Resend IAP Process to Store error: --- errorCode: " + result.errorCode);
                            } else if (result.status == Result.Status.User_Canceled) {
                                LogClass.d(TAG, ">>> Resend IAP | User_Canceled");
                            } else {
                                LogClass.e(TAG, ">>> Resend IAP Success but verify to server error. You must save this receiptData and re-send to server.\nsku: " + result.paymentResendData.sku + " | dzoOrderId: " + result.paymentResendData.dzoOrderId + " | itemID: " + result.paymentResendData.itemID + " | roleID: " + result.paymentResendData.roleID + " | gameTransaction: " + result.paymentResendData.gameTransaction + " | errorCode: " + result.errorCode + " | jsonStringPayment: " + result.paymentResendData.jsonStringPayment);
                            }
                        }
                    });
                    // initCallback may be null. OnInitSuccess fires only on the Success status,
                    // never for maintenance or a new version.
                    if (initCallback != null) {
                        initCallback.OnInitSuccess();
                    }
                }
            }
        };
        final MyCallback callback = new MyCallback() {
            @Override
            public void callResult() {
                // connected is set before the maintenance and version checks. A maintenance notice
                // or a required update still counts as connected, so later connect() calls return
                // early instead of starting again.
                setConnected(DzoSDK.this, true);

                // Check maintenance
                if (getMaintenanceInfo(DzoSDK.this) != null && getMaintenanceInfo(DzoSDK.this).GetStatus() == 0) {
                    setMaintenance(DzoSDK.this, true);
                    connectCallback.callbackResult(DzoConnectCallBack.Status.HaveMaintenanceNotice);
                } else if (getResultCheckVersion(DzoSDK.this) != null && getResultCheckVersion(DzoSDK.this).GetStatus() == 0) {
                    setNewVersion(DzoSDK.this, true);
                    connectCallback.callbackResult(DzoConnectCallBack.Status.HaveNewVersion);
                } else {
                    LogClass.d(TAG, ">>> Connect Success!");
                    connectCallback.callbackResult(DzoConnectCallBack.Status.Success);

                    // These steps run only on the plain success path and only after
                    // callbackResult(Success). OnInitSuccess has already fired by the time the
                    // pending token is sent and ConnectSDK is tracked.
                    callSendInstallReferrers(DzoSDK.this);
                    if (!Utilities.IsEmpty(getPendingUrl(DzoSDK.this))) {
                        DzoSDK.this.SendTokenFirebaseToDzoSDKServer(getPendingUrl(DzoSDK.this));
                    }
                    DzoSDK.this.TrackEventGame("ConnectSDK", null);

                    // uiManager runs only when the UI is not blocked and a pending bind value
                    // exists. Otherwise nothing is shown after connecting.
                    if (!isUiBlocked(DzoSDK.this) && !Utilities.IsEmpty(getPendingBindIdField(DzoSDK.this))) {
                        callDeepLinkToPendingBindId(DzoSDK.this);
                    }
                }
            }
        };
        // Runs the connection sequence and reports through the callbacks above
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown by the sequence is routed to callbackOnError with code
                    // -1. This starts the retry thread, which hides the loading dialog and either
                    // asks the user or reconnects.
                    new ConnectTask(DzoSDK.this, connectCallback, callback).run();
                } catch (Exception e) {
                    e.printStackTrace();
                    connectCallback.callbackOnError(-1, e.toString());
                }
            }
        });

        connectThread.start();
    }

    /**
     * @desc        Bắt đầu gọi Install Referrer để kiểm tra
     */
    public final void checkInstallReferrer() {
        // A referrer that is already stored ends the check here. Because the JSON is saved before
        // processLoginToken runs, the query is made at most once per stored value.
        if (!Utilities.IsEmpty(GetInstallReferer())) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogClass.d(TAG, ">>> Start CheckInstallReferrer <<<");

                    final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(currentActivity).build();
                    referrerClient.startConnection(new InstallReferrerStateListener() {

                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            String caseCheck;
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    // Connection established
                                    caseCheck = "OK";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);

                                    ReferrerDetails response = null;
                                    try {
                                        // If reading the details throws RemoteException, nothing
                                        // is stored. The next checkInstallReferrer call will query
                                        // again.
                                        response = referrerClient.getInstallReferrer();

                                        // The stored JSON has six keys: installReferrer, the two
                                        // click and the two install-begin timestamps (device and
                                        // server seconds), and installVersion.
                                        JsonObject params = new JsonObject();
                                        params.addProperty("installReferrer", response.getInstallReferrer());
                                        params.addProperty("referrerClickTimestampSeconds", response.getReferrerClickTimestampSeconds());
                                        params.addProperty("installBeginTimestampSeconds", response.getInstallBeginTimestampSeconds());
                                        params.addProperty("referrerClickTimestampServerSeconds", response.getReferrerClickTimestampServerSeconds());
                                        params.addProperty("installBeginTimestampServerSeconds", response.getInstallBeginTimestampServerSeconds());
                                        params.addProperty("installVersion", response.getInstallVersion());

                                        Gson gson = new Gson();
                                        final String json = gson.toJson(params);


                                        SetInstallReferer(json);

                                        // processLoginToken is posted to the UI thread and
                                        // receives the same JSON string that was just stored.
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callSendReferer(DzoSDK.this, json);
                                            }
                                        });
                                    } catch (RemoteException e) {
                                        LogClass.e(TAG, "[Error] CheckInstallReferrer process response: " + e);
                                    }

                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                    // API not available in the current Play Store app
                                    caseCheck = "FEATURE_NOT_SUPPORTED - API not available on the current Play Store app.";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                    // Connection couldn't be established
                                    caseCheck = "SERVICE_UNAVAILABLE - Connection couldn't be established.";
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: " + caseCheck);
                                    break;
                                default:
                                    LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: UNKNOWN" + " - Code: " + responseCode);
                            }
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {
                            LogClass.d(TAG, ">>> CheckInstallReferrer caseCheck: ReferrerServiceDisconnected");
                        }
                    });
                } catch (Exception e) {
                    LogClass.e(TAG, "[Error] CheckInstallReferrer: " + e);
                }
            }
        }, 50);
    }

    // Gửi sự kiện ReEngagements lên AppsFlyer, Firebase và server
    public void TrackEventGame_ReEngagements(String content) {

        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }

        // Tracking requires a created SDK; connecting is not required. These events can be sent
        // before connect() succeeds.
        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_ReEngagements Error: Not Created DzoSDK yet!");
            return;
        }

        Gson gson = new Gson();
        String eventName = "ReEngagements";

        // titles and cells are paired by index for the server row. Here they are ReEngagements→""
        // and Content→content.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> cells = new ArrayList<>();

        titles.add("ReEngagements");
        cells.add("");
        titles.add("Content");
        cells.add(content);

        // App Flyer
        Hashtable params = null;
        String eventNameAppsFlyer = eventName;
        if (appsFlyerEnabled) {
            // Init params and event name
            params = new Hashtable();
            params.put("af_param_1", appsFlyerParam1);
            params.put("af_content", content);
            // For content "abc" the AppsFlyer event name becomes "ReEngagements|Content_abc".
            // Firebase still logs the plain "ReEngagements" name.
            eventNameAppsFlyer += "|" + "Content_" + content;
        }
        // Firebase
        Bundle bundle = null;
        if (firebaseEnabled) {
            // Init params
            bundle = new Bundle();
            bundle.putString("PackageName", bundleId2);
            bundle.putString("content", content);
        }


        if (appsFlyerEnabled) {
            try {
                final Hashtable finnalParams = params;

                // The JSON is built only for the log lines in the listener below.
                final String json = gson.toJson(params);
                AppsFlyerLib.getInstance().logEvent(currentActivity, eventNameAppsFlyer, finnalParams, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogClass.d(TAG,"[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + json);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogClass.e(TAG,"[AppsFlyerLib] [Error] >>> EventName: " + eventName + " | data: " + json + " | i: " + i + " | s: " + s);
                    }
                });
            } catch (Exception e) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_ReEngagements: " + e);
            }
        }
        if (firebaseEnabled) {
            try {
                FirebaseAnalytics.getInstance(currentActivity).logEvent(eventName, bundle);
                final String json = gson.toJson(bundle);
                LogClass.d(TAG,"[Firebase] >>> eventName: " + eventName + " | data: " + json);
            } catch (Exception e) {
                LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_ReEngagements: " + e);
            }
        }

        // AppsFlyer and Firebase are sent before this check. An empty trackEventUrl skips only the
        // server event.
        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_ReEngagements Error: URL_TRACK_EVENT = NULL!");
            return;
        }
        trackEvent(titles, cells);
    }

    // Gửi sự kiện ScreenView lên AppsFlyer, Firebase và server
    public void TrackEventGame_ScreenView(String screenName) {

        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ;
        }

        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_Login Error: Not Created DzoSDK yet!");
            return;
        }

        Gson gson = new Gson();
        String eventName = "ScreenView";

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> cells = new ArrayList<>();

        titles.add("ScreenView");
        cells.add("");
        titles.add("ScreenName");
        cells.add(screenName);

        // App Flyer
        Hashtable params = null;
        String eventNameAppsFlyer = eventName;
        if (appsFlyerEnabled) {
            // Init params and event name
            params = new Hashtable();
            params.put("ScreenName", screenName);
            params.put("af_param_1", appsFlyerParam1);
            params.put("af_content", screenName);
            // For screenName "Shop" the AppsFlyer event name becomes "ScreenView|ScreenName_Shop".
            eventNameAppsFlyer += "|" + "ScreenName" + "_" + screenName;
        }
        // Firebase
        Bundle bundle = null;
        // Firebase receives its standard screen_view event with screen_name, and screen_class
        // taken from the current activity's local class name.
        if (firebaseEnabled) {
            // Init params
            bundle = new Bundle();
            bundle.putString("PackageName", bundleId2);
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", currentActivity.getLocalClassName());
        }


        if (appsFlyerEnabled) {
            try {
                final Hashtable finnalParams = params;

                final String json = gson.toJson(params);
                AppsFlyerLib.getInstance().logEvent(currentActivity, eventNameAppsFlyer, finnalParams, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogClass.d(TAG,"[AppsFlyerLib] >>> EventName: " + eventName + " | data: " + json);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogClass.e(TAG,"[AppsFlyerLib] [Error] >>> EventName: " + eventName + " | data: " + json + " | i: " + i + " | s: " + s);
                    }
                });
            } catch (Exception e) {
                LogClass.e(TAG, "[AppsFlyerLib] [Error] TrackEventGame_ScreenView: " + e);
            }
        }
        if (firebaseEnabled) {
            try {
                FirebaseAnalytics.getInstance(currentActivity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                final String json = gson.toJson(bundle);
                LogClass.d(TAG,"[Firebase] >>> eventName: " + FirebaseAnalytics.Event.SCREEN_VIEW + " | data: " + json);
            } catch (Exception e) {
                LogClass.e(TAG, "[Firebase] [Error] TrackEventGame_ScreenView: " + e);
            }
        }

        // As with ReEngagements, the analytics events have already been sent. Only the server
        // event depends on trackEventUrl.
        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_ScreenView Error: URL_TRACK_EVENT = NULL!");
            return;
        }
        trackEvent(titles, cells);
    }
    //region DEFINE
    public class DzoCheckMultiPuchase_Response {
        @Expose
        public int status;

        @Expose
        public String msg;

        @Expose
        public String dzoOrderId;

        @Expose
        public String extendValue;

        @Expose
        public int purchaseType;
    }

    public String partnerName;
    public String extraParam;
    public String channelCode;
    public String buildCode;
    public String urlHome;
    public String urlVerifyInAppPayment;

    public String urlResetPassword;
    //endregion

    //region METHOD
    public static int setLoginCount(DzoSDK sdk, int value) {
        sdk.loginCount = value;
        return value;
    }

    public static DzoGlobalEnum.Language setLanguage(DzoSDK sdk, DzoGlobalEnum.Language language) {
        sdk.language = language;
        return language;
    }

    public static void callRequestCheckMaintenance(DzoSDK sdk, MyCallback onSuccess, MyCallback onFailed) {
        sdk.requestCheckMaintenance(onSuccess, onFailed);
    }

    public static void callSetReceiptIapDone(DzoSDK sdk, DzoPurchaseReceiptDetail detail) {
        sdk.setReceiptIapDone(detail);
    }

    public static void callHandleLoginResult(DzoSDK sdk, DzoLogInCallback.Result result) {
        sdk.handleLoginResult(sdk.GetTypeLogin(), result);
    }

    public static Hashtable setFloatMenuStyle01s(DzoSDK sdk, Hashtable hashtable) {
        sdk.floatMenuStyle01s = hashtable;
        return hashtable;
    }

    public static long setLagPingValue(DzoSDK sdk, long value) {
        sdk.lagPingValue = value;
        return value;
    }

    public static void callAddBannerDetails(DzoSDK sdk, ArrayList list) {
        sdk.AddBannerDetails(list);
    }

    public static void callRequestEventScore(DzoSDK sdk, String s, String s1, String s2, String s3, String s4,
            DzoVi_EventScoreRequest_Callback callback) {
        sdk.purchaseDzoViEventScore(s, s1, s2, s3, s4, callback);
    }

    public static void callRequestViPay(DzoSDK sdk, String s, String s1, String s2, String s3, String s4,
            DzoViPayCallback callback) {
        sdk.purchaseDzoViProduct(s, s1, s2, s3, s4, callback);
    }

    public static void callRequestMultiPurchase(DzoSDK sdk, String s, String s1, String s2, String s3,
            DzoCheckMultiPuchase_Response response, DzoMultiPurchaseCallback callback) {
        sdk.handleMultiPurchase(s, s1, s2, s3, response, callback);
    }

    //1. Main Methods
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            Thread.setDefaultUncaughtExceptionHandler(handleAppCrash);
    }

    public final void setRoleId(String roleId) {
        // Without the static activity nothing is stored, not even the in-memory roleId.
        if (this.currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        // An empty value is ignored, so this cannot clear a stored role id.
        if (Utilities.IsEmpty(roleId)) return;

        this.roleId = roleId;

        SharedPreferences sharedPref = this.currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("KEY_ROLEID", this.roleId);
        // apply writes to disk asynchronously; the in-memory field is already updated.
        editor.apply();

        LogClass.d(TAG, ">>> SetRoleID: " + this.roleId);
    }

    public final void setHashId(String hashId) {
        if (this.currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        // As with setRoleId, an empty value is ignored and cannot clear the stored hash id.
        if (Utilities.IsEmpty(hashId)) return;

        this.hashId = hashId;

        SharedPreferences sharedPref = this.currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("KEY_HASHID", this.hashId);
        editor.apply();

        LogClass.d(TAG, ">>> SetHashID: " + this.hashId);
    }

    public final void setIapPurchaseCallback(DzoIAPPurchaseCallback callback) {
        this.iapPurchaseCallback = callback;
    }

    public final String buildAuthUrl() {
        int checkFBApp = 0;
        if (this.currentActivity != null) {
            boolean appInstalled = Utilities.isPackageInstalled("com.facebook.katana", this.currentActivity.getPackageManager());
            checkFBApp = (appInstalled == true) ? 1 : 0;
        }

        // urlHome comes from the manifest and is used as a prefix; the token is appended to it
        // directly, with no separator added here. fbapp is 1 only when the Facebook app package is
        // installed, and 0 when no activity is set.
        return this.urlHome + this.GetDzoToken() + "&fcmToken=" + this.GetFirebaseToken() + "&fbapp=" + checkFBApp;
    }

    public final void requestGetManifest(final MyCallback onSuccess, final MyCallback onError) {
        // Both callbacks may be null. One of them is called when init is missing, when the
        // manifest is already cached, or when the request completes.
        if (this.isInitialized == false) {
            LogClass.e(TAG, ">>> RequestGetConfig Error: Not Init DzoSDK yet!");
            if (onError != null) onError.callResult();
            return;
        }
        // Once loaded, success is reported without a new request.
        if (this.isManifestLoaded == true) {
            if (onSuccess != null) onSuccess.callResult();
            return;
        }

        // Seconds, not milliseconds, and read only once. The same timeStr feeds the sign, bundleID
        // and dataCheck, and the number goes out as ClientTime, so all four must come from this
        // one reading.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("publicKey", this.publicKey);
        jsonObject.addProperty("serviceID", this.serviceId);
        jsonObject.addProperty("deviceId", this.deviceId);
        jsonObject.addProperty("advertisingID", this.advertisingId);
        // The sign covers publicKey, deviceId and timeStr; the two trailing arguments are empty
        // for this request.
        jsonObject.addProperty("sign", this.computeSign(this.publicKey, this.deviceId, "<SIGN_SECRET>", timeStr, "", ""));
        jsonObject.addProperty("serverGameID", this.serverGameId);
        jsonObject.addProperty("SDK_Ver", this.sdkVersion);
        jsonObject.addProperty("SDK_SubVer", this.sdkSubVersion);
        jsonObject.addProperty("ClientTime", time);

        // Encrypted with publicKey. The maintenance request sends neither version nor language nor
        // timeZone.
        jsonObject.addProperty("version", Encryptor.EncryptString(this.publicKey, this.appVersion));

        jsonObject.addProperty("platform", this.platform);
        jsonObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timeStr, this.bundleId));
        // The plaintext is key, flag and bundle id joined by '|', with the flag printed as "true"
        // or "false".
        jsonObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, timeStr, this.dataCheckKey + "|" + this.dataCheckFlag + "|" + this.bundleId));

        jsonObject.addProperty("language", Utilities.GetLanguageCode(language));
        jsonObject.addProperty("timeZone", Utilities.GetTimeZoneInfo());

        Gson gson = new Gson();
        final String jsonString = gson.toJson(jsonObject);
        LogClass.d(TAG, ">>> RequestGetManifest <<<\nURL: " + this.manifestUrl + "\nJsonString: " + jsonString);

        Utilities.PostMethodRequest(currentActivity, manifestUrl, jsonString,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogClass.d(TAG, ">>> RequestGetManifest Response: " + response.toString());
                        // Set before parsing, so any successful response, even one that fails to
                        // parse, makes later calls report success at once without another request.
                        isManifestLoaded = true;

                        try {
                            Gson gson = new Gson();
                            manifestInfo = gson.fromJson(response.toString(), ManifestInfo.class);
                        } catch (Exception ex) {
                            manifestInfo = null;
                        }

                        // When the body cannot be parsed into ManifestInfo, the URLs, broadcast,
                        // version, permission and banner data keep their previous values, but
                        // onSuccess below is still called.
                        if (manifestInfo != null) {
                            urlHome = manifestInfo.url_home;
                            urlRegister = manifestInfo.url_register;
                            urlViPayment = manifestInfo.url_vi_payment;
                            configUrl = manifestInfo.url_verify_inapp_payment;
                            urlForgetPass = manifestInfo.url_resetpassword;

                            //Parse broadCastInfo from String: "message|minutes"
                            try {
                                if (!Utilities.IsEmpty(manifestInfo.broadCastInfo)) {
                                    String[] broadCastArr = manifestInfo.broadCastInfo.split("\\|");
                                    // Exactly two parts are required, so a message that itself
                                    // contains '|' is dropped, not truncated.
                                    if (broadCastArr.length == 2) {
                                        // An existing object is reused; only its message and
                                        // interval are replaced.
                                        if (broadCastInfo == null) {
                                            broadCastInfo = new BroadCastInfo();
                                        }

                                        BroadCastInfo.setMessage(broadCastInfo, broadCastArr[0]);
                                        // Minutes from the manifest become milliseconds, e.g.
                                        // "Update soon|5" gives 5 * 60 * 1000 = 300000. A
                                        // non-numeric count throws, and the catch below clears
                                        // broadCastInfo.
                                        BroadCastInfo.setInterval(broadCastInfo, Integer.parseInt(broadCastArr[1]) * 60 * 1000);
                                    } else {
                                        broadCastInfo = null;
                                    }
                                } else {
                                    broadCastInfo = null;
                                }
                            } catch (Exception ex) {
                                LogClass.e(TAG, "[Error] GetManifest | Parse broadCastInfo: " + ex);
                                broadCastInfo = null;
                            }

                            //Parse ResultCheckversion from String
                            try {
                                if (!Utilities.IsEmpty(manifestInfo.resultCheckversion)) {
                                    Gson gson = new Gson();
                                    // resultCheckversion arrives as a JSON string inside the
                                    // manifest. Its own data field is a further nested string,
                                    // parsed later by GetData.
                                    resultCheckVersion = gson.fromJson(manifestInfo.resultCheckversion, ResultCheckversion.class);
                                } else {
                                    resultCheckVersion = null;
                                }
                            } catch (Exception ex) {
                                LogClass.e(TAG, "[Error] GetManifest | Parse ResultCheckversion: " + ex);
                                resultCheckVersion = null;
                            }

                            //Parse Permission from String
                            try {
                                // Rebuilt on every parsed manifest, so permissions from an earlier
                                // manifest never carry over.
                                permission = new DzoPermission();
                                if (!Utilities.IsEmpty(manifestInfo.app_permission)) {
                                    // Entries are not trimmed: "a, b" yields "a" and " b", and
                                    // CheckPermission matches exactly. Empty entries, such as the
                                    // middle one in "a,,b", are skipped.
                                    String[] permissions = manifestInfo.app_permission.split("\\,");
                                    if (permissions.length > 0) {
                                        for (int i = 0; i < permissions.length; i++) {
                                            if (Utilities.IsEmpty(permissions[i])) continue;
                                            permission.AddParram(permissions[i]);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                LogClass.e(TAG, "[Error] GetManifest | Parse Permission: " + ex);
                                permission = new DzoPermission();
                            }

                            processBannerData();
                        }

                        if (onSuccess != null) onSuccess.callResult();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            LogClass.e(TAG, ">>> RequestGetManifest Error: " + error.toString());
                        }

                        if (onError != null) onError.callResult();
                    }
                });
    }

    public final void requestCheckMaintenance(final MyCallback onSuccess, final MyCallback onFailed) {
        if (this.isInitialized == false) {
            LogClass.e(TAG, ">>> RequestCheckMaintenance Error: Not Init DzoSDK yet!");
            if (onFailed != null) onFailed.callResult();
            return;
        }
        // Once a response has arrived, success is reported without a new request.
        if (this.isMaintenancePassed == true) {
            if (onSuccess != null) onSuccess.callResult();
            return;
        }

        // Same rule as the manifest request: one time reading is shared by sign, bundleID,
        // dataCheck and ClientTime.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);

        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("publicKey", this.publicKey);
        jsonObject.addProperty("serviceID", this.serviceId);
        jsonObject.addProperty("deviceId", this.deviceId);
        jsonObject.addProperty("advertisingID", this.advertisingId);
        jsonObject.addProperty("sign", this.computeSign(this.publicKey, this.deviceId, "<SIGN_SECRET>", timeStr, "", ""));
        jsonObject.addProperty("serverGameID", this.serverGameId);
        jsonObject.addProperty("SDK_Ver", this.sdkVersion);
        jsonObject.addProperty("SDK_SubVer", this.sdkSubVersion);
        jsonObject.addProperty("ClientTime", time);

        jsonObject.addProperty("platform", this.platform);
        jsonObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, timeStr, this.bundleId));
        jsonObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, timeStr, this.dataCheckKey + "|" + this.dataCheckFlag + "|" + this.bundleId));

        Gson gson = new Gson();
        final String jsonString = gson.toJson(jsonObject);
        LogClass.d(TAG, ">>> RequestCheckMaintenance <<< \nURL: " + this.maintenanceUrl + "\nJsonString: " + jsonString);

        Utilities.PostMethodRequest(currentActivity, this.maintenanceUrl, jsonString,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogClass.d(TAG, ">>> RequestCheckMaintenance Response: " + response.toString());
                        // This only records that the server answered; whether maintenance is on is
                        // in maintenanceInfo.status. It is set before parsing, so later calls skip
                        // the request even if parsing failed.
                        isMaintenancePassed = true;

                        try {
                            if (!Utilities.IsEmpty(response.toString())) {
                                Gson gson = new Gson();
                                maintenanceInfo = gson.fromJson(response.toString(), MaintenanceInfo.class);
                            } else {
                                maintenanceInfo = null;
                            }
                        } catch (Exception ex) {
                            maintenanceInfo = null;
                        }

                        if (onSuccess != null) onSuccess.callResult();
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            LogClass.e(TAG, ">>> RequestCheckMaintenance Error: " + error.toString());
                        }

                        if (onFailed != null) onFailed.callResult();
                    }
                });
    }

    public final long getDzoCoin() {
        // Without an activity there are no preferences to read, so 0 is returned and the cached
        // value is left untouched.
        if (this.currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return 0;
        }

        // -1 means not loaded yet
        if (this.dzoCoin == -1) {
            SharedPreferences sharedPref = this.currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            this.dzoCoin = sharedPref.getLong("KEY_DZOCOIN", 0);
        }

        LogClass.d(TAG, ">>> GetDzoCoin: " + this.dzoCoin);
        return this.dzoCoin;
    }

    public void FBSharePhoto(final byte[] bytes, final DzoShareCallback callback) {
        try {
            if (this.currentActivity == null) {
                String temp = "currentActivity == null";
                LogClass.e(TAG, "[Error] FBSharePhoto: " + temp);
                if (callback != null) {
                    // Error code 1 means no activity, code 2 below means an empty image, and code
                    // 10 means an exception while checking or posting.
                    callback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
                }
                return;
            }
            if (bytes == null || bytes.length == 0) {
                String temp = "bytes == null || bytes.length == 0";
                LogClass.e(TAG, "[Error] FBSharePhoto: " + temp);
                if (callback != null) {
                    callback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
                }
                return;
            }

            // Sharing is posted to the UI thread. Exceptions thrown inside the Runnable happen
            // later and are not caught by the surrounding try.
            this.currentActivity.runOnUiThread(new Runnable() { // run on UI thread
                @Override
                public void run() {
                    FacebookAPI.GetInstance().SharePhoto(bytes, GetFBShareHagTag(), callback);
                }
            });

        } catch (Exception ex) {
            String temp = "" + ex;
            LogClass.e(TAG, "[Error] FBSharePhoto: " + temp);
            if (callback != null) {
                callback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
            }
        }
    }
	public String bundleId3;
	public String key3;
	public String payFileName;
	public String serverSE;
	public String byteSource;
	
	
	/**
	 * Call this from each activity's onStart. It records the activity. Then, on the UI thread, it
	 * keeps each overlay kind (float menu, broadcast, 18+ icon, repair icon) on the new activity
	 * only and hides it elsewhere.
	 */
	public void onStart(Activity activity)
	{
		currentActivity = activity;
		if (currentActivity != null)
		{
			// Failure to set system UI visibility is ignored, so overlay handling below still
			// runs.
			try
			{
				currentActivity.getWindow().getDecorView().setSystemUiVisibility(ui_flags);
			}
			catch (Exception ex)
			{
				;
			}
			
			// Overlays are views, so all map and show/hide work runs on the UI thread.
			currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Activities in this list get no floating overlays
					boolean isExist = true;
					for (int i = 0; i < getActivityClassNames(DzoSDK.this).length; i++)
					{
						if (currentActivity.getClass().getName().toLowerCase().equals(
							getActivityClassNames(DzoSDK.this)[i].toLowerCase()))
						{
							isExist = false;
							break;
						}
					}
					
					// Each overlay kind has its own try, so an exception in one still lets the
					// later kinds run.
					try
					{
						if (getFloatMenuStyle(DzoSDK.this) == 1)
						{
							if (DzoFloatMenu_Style_01.state == DzoFloatMenu_Style_01.State.Show)
							{
								if (getFloatMenuStyle01s(DzoSDK.this) == null)
									setFloatMenuStyle01s(DzoSDK.this, new Hashtable<String, DzoFloatMenu_Style_01>());
								// Keys are copied first so entries can be removed inside the loop.
								// Iterating the live Hashtable key set while removing would throw
								// ConcurrentModificationException.
								Object[] keyArr = getFloatMenuStyle01s(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// The current activity's entry is kept. Every other entry is
									// hidden and removed, so afterwards the map holds at most the
									// current activity's menu.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										DzoFloatMenu_Style_01 currentMenu = (DzoFloatMenu_Style_01) getFloatMenuStyle01s(
											DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloatMenuStyle01s(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								// A new menu is created only when none exists for this activity
								// and the activity is not in the excluded list. Entries for an
								// excluded activity are still hidden above.
								if (!hasJustAdd && isExist)
								{
									DzoFloatMenu_Style_01 dzoFloatMenu = new DzoFloatMenu_Style_01(currentActivity);
									getFloatMenuStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								// State is not Show, so every menu is hidden and dropped, whatever
								// activity it belongs to.
								Object[] keyArr = getFloatMenuStyle01s(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoFloatMenu_Style_01 currentMenu = (DzoFloatMenu_Style_01) getFloatMenuStyle01s(DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloatMenuStyle01s(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloatMenuStyle01s(DzoSDK.this).clear();
							}
						}
						else
						{
							if (DzoFloatMenu.state == DzoFloatMenu.State.Show)
							{
								if (getFloatMenus(DzoSDK.this) == null)
									setFloatMenus(DzoSDK.this, new Hashtable<String, DzoFloatMenu>());
								Object[] keyArr = getFloatMenus(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										DzoFloatMenu currentMenu = (DzoFloatMenu) getFloatMenus(DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloatMenus(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoFloatMenu dzoFloatMenu = new DzoFloatMenu(currentActivity);
									getFloatMenus(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								Object[] keyArr = getFloatMenus(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoFloatMenu currentMenu = (DzoFloatMenu) getFloatMenus(DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloatMenus(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloatMenus(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Float Menu: " + ex);
					}
					
					try
					{
						// The broadcast block runs only when isFloatMenuVisible returns true.
						// Otherwise existing broadcasts are left as they are.
						if (usesDefaultBroadcast(DzoSDK.this))
						{
							if (getBroadcastStyle(DzoSDK.this) == 1)
							{
								if (DzoBroadcast_Style_01.state == DzoBroadcast_Style_01.State.Show)
								{
									if (dzoBroadcast_Style_01 == null)
										dzoBroadcast_Style_01 = new Hashtable<String, DzoBroadcast_Style_01>();
									if (DzoBroadcast_Style_01.state == DzoBroadcast_Style_01.State.Show)
									{
										Object[] keyArr = dzoBroadcast_Style_01.keySet().toArray();
										boolean hasJustAdd = false;
										boolean isOriginalShow = false;
										String textContent = "";
										for (int i = 0; i < keyArr.length; i++)
										{
											if (keyArr[i].equals(currentActivity.getClass().getName()))
											{
												hasJustAdd = true;
											}
											else
											{
												// Broadcasts are hidden but stay in the map. The
												// text comes from the last non-null other entry in
												// key order.
												DzoBroadcast_Style_01 broadcast = dzoBroadcast_Style_01.get(keyArr[i]);
												if (broadcast != null)
												{
													textContent = broadcast.textContent;
													if (broadcast.originalState == DzoBroadcast_Style_01.State.Show)
													{
														isOriginalShow = true;
													}
													broadcast.Hide();
												}
											}
										}
										// The broadcast moves to the new activity only if some
										// other broadcast was originally shown and its text is not
										// empty. Otherwise nothing is recreated.
										if (!hasJustAdd && isOriginalShow && isExist
											&& !Utilities.IsEmpty(textContent))
										{
											DzoBroadcast_Style_01 broadcast = new DzoBroadcast_Style_01(currentActivity, textContent);
											dzoBroadcast_Style_01.put(currentActivity.getClass().getName(), broadcast);
										}
									}
									else
									{
										Object[] keyArr = dzoBroadcast_Style_01.keySet().toArray();
										for (int i = 0; i < keyArr.length; i++)
										{
											DzoBroadcast_Style_01 broadcast = dzoBroadcast_Style_01.get(keyArr[i]);
											if (broadcast != null)
												broadcast.Hide();
										}
									}
								}
							}
							else
							{
								if (dzoBroadcast_Style_00 == null)
									dzoBroadcast_Style_00 = new Hashtable<String, DzoBroadcast>();
								if (DzoBroadcast.state == DzoBroadcast.State.Show)
								{
									Object[] keyArr = dzoBroadcast_Style_00.keySet().toArray();
									boolean hasJustAdd = false;
									boolean isOriginalShow = false;
									String textContent = "";
									for (int i = 0; i < keyArr.length; i++)
									{
										if (keyArr[i].equals(currentActivity.getClass().getName()))
										{
											hasJustAdd = true;
										}
										else
										{
											DzoBroadcast broadcast = dzoBroadcast_Style_00.get(keyArr[i]);
											if (broadcast != null)
											{
												textContent = broadcast.textContent;
												if (broadcast.originalState == DzoBroadcast.State.Show)
													isOriginalShow = true;
												broadcast.Hide();
											}
										}
									}
									
									// Same rule as the Style_01 branch: recreate only with an
									// originally shown source and non-empty text.
									if (!hasJustAdd && isOriginalShow && isExist && !Utilities.IsEmpty(textContent))
									{
										DzoBroadcast broadcast = new DzoBroadcast(
											currentActivity, textContent);
										dzoBroadcast_Style_00.put(currentActivity.getClass().getName(), broadcast);
									}
								}
								else
								{
									Object[] keyArr = dzoBroadcast_Style_00.keySet().toArray();
									for (int i = 0; i < keyArr.length; i++)
									{
										DzoBroadcast broadcast = dzoBroadcast_Style_00.get(keyArr[i]);
										if (broadcast != null)
											broadcast.Hide();
									}
								}
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Broadcast: " + ex);
					}
					
					try
					{
						if (getFloating18PlusStyle(DzoSDK.this) == 1)
						{
							if (Dzo18PlusFloating_Style_01.state == Dzo18PlusFloating_Style_01.State.Show)
							{
								if (getFloating18PlusStyle01s(DzoSDK.this) == null)
									setFloating18PlusStyle01Map(DzoSDK.this,
										new Hashtable<String, Dzo18PlusFloating_Style_01>());
								Object[] keyArr = getFloating18PlusStyle01s(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										Dzo18PlusFloating_Style_01 currentMenu = (Dzo18PlusFloating_Style_01) getFloating18PlusStyle01s(
											DzoSDK.this).get(keyArr[i]);
										if (currentMenu != null)
										{
											currentMenu.Hide();
											getFloating18PlusStyle01s(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									Dzo18PlusFloating_Style_01 dzoFloatMenu = new Dzo18PlusFloating_Style_01(currentActivity);
									getFloating18PlusStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), dzoFloatMenu);
								}
							}
							else
							{
								Object[] keyArr = getFloating18PlusStyle01s(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									Dzo18PlusFloating_Style_01 currentMenu = (Dzo18PlusFloating_Style_01) getFloating18PlusStyle01s(
										DzoSDK.this).get(keyArr[i]);
									if (currentMenu != null)
									{
										currentMenu.Hide();
										getFloating18PlusStyle01s(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloating18PlusStyle01s(DzoSDK.this).clear();
							}
						}
						else
						{
							if (Dzo18PlusFloating.state == Dzo18PlusFloating.State.Show)
							{
								if (getFloating18Plus(DzoSDK.this) == null)
									setFloating18PlusMap(DzoSDK.this, new Hashtable<String, Dzo18PlusFloating>());
								Object[] keyArr = getFloating18Plus(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
									}
									else
									{
										Dzo18PlusFloating currentIcon = (Dzo18PlusFloating) getFloating18Plus(DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getFloating18Plus(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									Dzo18PlusFloating dzoIcon = new Dzo18PlusFloating(currentActivity);
									getFloating18Plus(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getFloating18Plus(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									Dzo18PlusFloating currentIcon = (Dzo18PlusFloating) getFloating18Plus(DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getFloating18Plus(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getFloating18Plus(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Icon 18+: " + ex);
					}
					
					try
					{
						if (getIconRepairStyle(DzoSDK.this) == 1)
						{
							if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Show)
							{
								if (getIconRepairStyle01s(DzoSDK.this) == null)
									setIconRepairStyle01(DzoSDK.this, new Hashtable<String, DzoIconRepair_Style_01>());
								Object[] keyArr = getIconRepairStyle01s(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// This loop stops at the current activity's key. Keys after it
									// in the array are neither hidden nor removed on this pass.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
										break;
									}
									else
									{
										DzoIconRepair_Style_01 currentIcon = (DzoIconRepair_Style_01) getIconRepairStyle01s(
											DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getIconRepairStyle01s(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoIconRepair_Style_01 dzoIcon = new DzoIconRepair_Style_01(currentActivity);
									getIconRepairStyle01s(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getIconRepairStyle01s(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoIconRepair_Style_01 currentIcon = (DzoIconRepair_Style_01) getIconRepairStyle01s(
										DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getIconRepairStyle01s(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getIconRepairStyle01s(DzoSDK.this).clear();
							}
						}
						else
						{
							if (DzoIconRepair.state == DzoIconRepair.State.Show)
							{
								if (getIconRepairs(DzoSDK.this) == null)
									setIconRepairs(DzoSDK.this, new Hashtable<String, DzoIconRepair>());
								Object[] keyArr = getIconRepairs(DzoSDK.this).keySet().toArray();
								boolean hasJustAdd = false;
								for (int i = 0; i < keyArr.length; i++)
								{
									// Also stops at the match, as in the Style_01 branch above.
									if (keyArr[i].equals(currentActivity.getClass().getName()))
									{
										hasJustAdd = true;
										break;
									}
									else
									{
										DzoIconRepair currentIcon = (DzoIconRepair) getIconRepairs(DzoSDK.this).get(keyArr[i]);
										if (currentIcon != null)
										{
											currentIcon.Hide();
											getIconRepairs(DzoSDK.this).remove(keyArr[i]);
										}
									}
								}
								if (!hasJustAdd && isExist)
								{
									DzoIconRepair dzoIcon = new DzoIconRepair(currentActivity);
									getIconRepairs(DzoSDK.this).put(currentActivity.getClass().getName(), dzoIcon);
								}
							}
							else
							{
								Object[] keyArr = getIconRepairs(DzoSDK.this).keySet().toArray();
								for (int i = 0; i < keyArr.length; i++)
								{
									DzoIconRepair currentIcon = (DzoIconRepair) getIconRepairs(DzoSDK.this).get(keyArr[i]);
									if (currentIcon != null)
									{
										currentIcon.Hide();
										getIconRepairs(DzoSDK.this).remove(keyArr[i]);
									}
								}
								getIconRepairs(DzoSDK.this).clear();
							}
						}
					}
					catch (Exception ex)
					{
						LogClass.e(TAG, "[Error] OnStart Icon Repair: " + ex);
					}
				}
			});
		}
	}


	/**
	 * Needs currentActivity for SharedPreferences. Without it the token is neither stored nor
	 * persisted.
	 */
	public final void setFirebaseToken(String firebaseToken)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}
		// An unchanged token skips the preference write.
		if (this.firebaseToken.equals(firebaseToken))
			return;
		this.firebaseToken = firebaseToken;
		SharedPreferences preferences = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("KEY_DZO_FIREBASE_TOKEN", this.firebaseToken);
		// apply() writes asynchronously, so the value may reach disk after this method returns.
		editor.apply();
		LogClass.d(TAG, ">>> SetFirebaseToken: " + this.firebaseToken);
	}

	/**
	 * Error codes sent to the callback: 1 when there is no activity, 2 when the bitmap is null, 10
	 * when an exception is thrown here. The callback may be null.
	 */
	public void FBSharePhoto(Bitmap bitmap, DzoShareCallback shareCallback)
	{
		try
		{
			if (currentActivity == null)
			{
				LogClass.e(TAG, "[Error] FBSharePhoto: currentActivity == null");
				if (shareCallback != null)
					shareCallback.callbackResult(DzoShareCallback.Status.Error, 1, "Error");
			}
			else
			{
				if (bitmap == null)
				{
					LogClass.e(TAG, "[Error] FBSharePhoto: bitmap == null");
					if (shareCallback != null)
						shareCallback.callbackResult(DzoShareCallback.Status.Error, 2, "Error");
				}
				else
				{
					// The share runs later on the UI thread. Exceptions thrown there are not
					// caught by the surrounding try and produce no code 10.
					currentActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							FacebookAPI.GetInstance().SharePhoto(bitmap, GetFBShareHagTag(), shareCallback);
						}
					});
				}
			}
		}
		catch (Exception ex)
		{
			LogClass.e(TAG, "[Error] FBSharePhoto: " + ex);
			if (shareCallback != null)
				shareCallback.callbackResult(DzoShareCallback.Status.Error, 10, "Error");
		}
	}

	/**
	 * Does nothing when no receipt data is loaded. data must be non-null, since the log line reads
	 * its fields.
	 */
	public final void setReceiptIapDone(DzoPurchaseReceiptDetail data)
	{
		if (purchaseReceiptData != null)
		{
			LogClass.d(TAG, "SetReceiptIAPDone | transactionID: " + data.transactionID + " | tokenPurchase: " + data.tokenPurchase);
			boolean isSuccess = purchaseReceiptData.SetDonePurchaseReceipt(data);
			// The receipt is removed only after it was marked done. The remaining pending count
			// then decides whether the repair icon stays.
			if (isSuccess)
			{
				purchaseReceiptData.RemovePurchaseReceipt(data);
				int countRemain = purchaseReceiptData.GetCountReceiptPending(true);
				LogClass.d(TAG, "SetReceiptIAPDone | countRemain: " + countRemain);
				// Any receipt still pending keeps the repair icon visible. A count of zero hides
				// it.
				if (countRemain > 0)
					showIconRepair();
				else
					hideIconRepairs();
				SaveLogIAP();
			}
		}
	}

	/**
	 * Clears queued alert text only when alerts are enabled. Exceptions are swallowed.
	 */
	public final void hideAlert()
	{
		if (!isAlertEnabled)
			return;
		try
		{
			LogClass.d(TAG, "Hide Alert");
			if (alertContents != null)
				alertContents.clear();
		}
		catch (Exception ex)
		{
			;
		}
	}

	/**
	 * Queues one SetStartInGame call on the main thread after delayMs. It only runs when auto-call
	 * is on and nothing is already queued.
	 */
	public final void scheduleAutoStartInGame(long delayMs)
	{
		if (!autoCallSetStartInGame)
			return;
		if (autoStartInGameScheduled)
			return;
		// Integer division: a delay of 2500 ms logs as 2s.
		LogClass.d(TAG, ">>> Auto call SetStartInGame after + " + delayMs / 1000 + "s <<<");
		// The runnable is built once and reused by later schedules.
		if (autoStartInGameTask == null)
			autoStartInGameTask = new Runnable()
			{
				@Override
				public void run()
				{
					if (!isAutoStartInGameScheduled(DzoSDK.this))
						return;
					SetStartInGame();
					setAutoStartInGameScheduled(DzoSDK.this, false);
				}
			};
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		// The flag is set before posting, so a call arriving while the task waits is ignored.
		autoStartInGameScheduled = true;
		handler.postDelayed(autoStartInGameTask, delayMs);
	}

	/**
	 * Needs a current activity and a created SDK. Otherwise the call only logs an error.
	 */
	public final void sendReferer(String referer)
	{
		if (currentActivity == null)
		{
			LogClass.e(TAG, getNullActivityHint());
			return;
		}

		if (!isCreated)
		{
			LogClass.e(TAG, ">>> SendReferer Error: Not Created DzoSDK yet!");
			return;
		}
		// The value is seconds, not milliseconds: 12345678 ms gives 12345. The same reading feeds
		// the sign, ClientTime and the bundleID encryption, so all three agree.
		long currentMillisecondUtc = System.currentTimeMillis() / 1000;
		String currentSecondUtc = String.valueOf(currentMillisecondUtc);
		JsonObject json = new JsonObject();
		json.addProperty("publicKey", publicKey);            // Public Key
		json.addProperty("serviceID", serviceId);
		json.addProperty("deviceId", deviceId3);            // Device ID
		json.addProperty("advertisingID", advertisingId);           // Advertising ID
		// The sign covers publicKey, deviceId3, the salt and the seconds string. Changing any of
		// these or the time value alters it.
		String sign = computeSign(publicKey, deviceId3, "YOUR_SIGN_SALT", currentSecondUtc, "", "");
		json.addProperty("sign", sign);
		json.addProperty("serverGameID", serverGameId);           // code game
		json.addProperty("SDK_Ver", sdkVersion);               // sdk Version
		json.addProperty("SDK_SubVer", sdkSubVersion);               // sdk sub Version
		json.addProperty("ClientTime", currentMillisecondUtc);               // 	Thời gian timestamp ( s )
		json.addProperty("platform", platform);   // platform
		String bundleId = Encryptor.EncryptStringForBundleID(sdkVersion, currentSecondUtc, bundleId2);
		json.addProperty("bundleID", bundleId);
		json.addProperty("trackingData", referer);
		String jsonString = (new Gson()).toJson(json);

		LogClass.d(TAG, ">>> SendReferer <<<\nURL: " + urlReferer + "\nJsonString: " + jsonString);
		// The result is only logged. There is no retry and nothing is reported to the caller.
		Utilities.PostMethodRequest(currentActivity, urlReferer, jsonString, response ->
		{
			LogClass.d(TAG, ">>> SendReferer Response: " + response.toString());
		}, error ->
		{
			if (error != null)
			{
				LogClass.e(TAG, ">>> SendReferer Error: " + error.toString());
			}
			else
			{
				LogClass.e(TAG, ">>> SendReferer Error!");
			}
		});
	}
    public byte configMode;
    public String appleLoginUrl;
    public String urlLoginGoogle;

    //0.3 Verify
    public boolean isReferrerSent;

    public String baseValue;
    public String fixedValue;
    public String presetValue;
    public String defaultValue;
    public String initialValue;
    public String reservedValue;
    public String constantValue;
    public String originValue;
    public String setupValue;

    public static class LoginObjectRequest_Dzo extends LoginObjectRequest
    {
        public String id,pass;
        public LoginObjectRequest_Dzo(String id,String pass)
        {
            this.typeLogin = DzoGlobalEnum.TypeLogin.Dzo;
            this.id = id;
            this.pass = pass;
        }
    }

    public void requestLogin(LoginObjectRequest loginObjectRequest, DzoLogInCallback callback) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (!isInitialized) {
            String message = ">>> RequestLogin Error: Not Init DzoSDK yet!";
            LogClass.e(TAG, message);
            DzoGlobalEnum.TypeError typeError = DzoGlobalEnum.TypeError.NotConnected;
            callback.callbackOnError(typeError.GetValue(), "Login Failed [Error Code: " + typeError.GetValue() + "]");
            return;
        }

        if (!isMaintenancePassed || !isManifestLoaded) {
            DzoGlobalEnum.TypeError typeError = DzoGlobalEnum.TypeError.Unknown;
            if (!isMaintenancePassed) {
                String message = ">>> RequestLogin Error: CheckMaintenance is Failed!";
                LogClass.e(TAG, message);
                typeError = DzoGlobalEnum.TypeError.CheckMaintainanceFailed;
            } else if (!isManifestLoaded) {
                String message = ">>> RequestLogin Error: GetManifest is Failed!";
                LogClass.e(TAG, message);
                typeError = DzoGlobalEnum.TypeError.GetManifestFailed;
            }

            callback.callbackOnError(typeError.GetValue(), "Login Failed [Error Code: " + typeError.GetValue() + "]");
            return;
        }

        LoadingDialog.GetInstance().Show();

        pendingLoginRequest = loginObjectRequest;
        logInCallback = callback;

        long unixTimeValue = System.currentTimeMillis() / 1000L;
        String unixTimeStr = String.valueOf(unixTimeValue);

        JsonObject jObjectRequest = new JsonObject();
        jObjectRequest.addProperty("publicKey", publicKey);
        jObjectRequest.addProperty("serviceID", serviceId);
        jObjectRequest.addProperty("deviceId", deviceId3);
        jObjectRequest.addProperty("advertisingID", advertisingId);
        jObjectRequest.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", unixTimeStr, "", ""));
        jObjectRequest.addProperty("serverGameID", serverGameId);
        jObjectRequest.addProperty("SDK_Ver", sdkVersion);
        jObjectRequest.addProperty("SDK_SubVer", sdkSubVersion);
        jObjectRequest.addProperty("ClientTime", unixTimeValue);
        jObjectRequest.addProperty("platform", platform);
        jObjectRequest.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, unixTimeStr, bundleId2));

        if (Utilities.IsEmpty(deviceInfoJson)) deviceInfoJson = DeviceInfo.GetStringJson(currentActivity);
        jObjectRequest.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, unixTimeStr, dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2 + "|" + deviceInfoJson));

        String loginUrl = "";
        if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Dzo) {
            loginUrl = urlLoginDzo;
            jObjectRequest.addProperty("loginID", ((LoginObjectRequest_Dzo) pendingLoginRequest).id);
            jObjectRequest.addProperty("password", Encryptor.GetMd5Hash(((LoginObjectRequest_Dzo) pendingLoginRequest).pass));
            jObjectRequest.addProperty("dzoViPass", Encryptor.EncryptString(publicKey, ((LoginObjectRequest_Dzo) pendingLoginRequest).pass));
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.FB) {
            loginUrl = urlLoginFacebook;
            jObjectRequest.addProperty("fb_token", ((LoginObjectRequest_FB) pendingLoginRequest).fbToken);
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Guest) {
            loginUrl = urlLoginGuest;
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Google) {
            loginUrl = urlLoginGoogle;
            jObjectRequest.addProperty("google_token", ((LoginObjectRequest_Google) pendingLoginRequest).idToken);
            jObjectRequest.addProperty("google_email", ((LoginObjectRequest_Google) loginObjectRequest).email);
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Apple) {
            loginUrl = appleLoginUrl;
            jObjectRequest.addProperty("apple_token", ((LoginObjectRequest_Apple) pendingLoginRequest).idToken);
            jObjectRequest.addProperty("apple_email", ((LoginObjectRequest_Apple) pendingLoginRequest).email);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(jObjectRequest);

        // The request body holds credentials and tokens, so only the URL is logged
        LogClass.d(TAG, ">>> RequestLogin <<<" + "\nURL: " + loginUrl);

        Utilities.PostMethodRequest(currentActivity, loginUrl, jsonString,

                response -> {
                    LoadingDialog.GetInstance().Hide();
                    String dataResponse = response.toString();
                    LogClass.d(TAG, ">>> RequestLogin Response: " + dataResponse);

                    JsonObject jObjectResponse = JsonParser.parseString(dataResponse).getAsJsonObject();
                    DzoLogInCallback.Result result = new DzoLogInCallback.Result();
                    result.status = DzoLogInCallback.Result.Status.Parse(jObjectResponse.get("status").getAsInt());
                    try { result.message = jObjectResponse.get("msg").getAsString(); }
                    catch (Exception e) { result.message = ""; }

                    try { result.tokenAuthen = jObjectResponse.get("tokenAuthen").getAsString(); }
                    catch (Exception e) { result.tokenAuthen = ""; }

                    try { result.redirect_url = jObjectResponse.get("redirect_url").getAsString(); }
                    catch (Exception e) { result.redirect_url = ""; }

                    try { result.referCode = jObjectResponse.get("referCode").getAsString(); }
                    catch (Exception e) { result.referCode = ""; }

                    try { result.Banner_List_Json = jObjectResponse.get("Banner_List_Json").getAsString(); }
                    catch (Exception e) { result.Banner_List_Json = ""; }

                    try { result.hashID = jObjectResponse.get("HashId").getAsString(); }
                    catch (Exception e) { result.hashID = ""; }

                    try { result.url_fbShareReferCode_LinkInstallApp = jObjectResponse.get("invite_fb_url").getAsString(); }
                    catch (Exception e) { result.url_fbShareReferCode_LinkInstallApp = ""; }

                    try { result.fbShare_HagTag = jObjectResponse.get("fbShare_HagTag").getAsString(); }
                    catch (Exception e) { result.fbShare_HagTag = ""; }


                    logInCallback.callbackResult(result);
                },

                error -> {
                    LoadingDialog.GetInstance().Hide();
                    if (error != null) { LogClass.e(TAG, ">>> RequestLogin Error: " + error.toString()); }
                    else { LogClass.e(TAG, ">>> RequestLogin Error!"); }
                    DzoLogInCallback loginCallback = logInCallback;
                    DzoGlobalEnum.TypeError typeError = DzoGlobalEnum.TypeError.Network;
                    loginCallback.callbackOnError(typeError.GetValue(), "Login Failed [Error Code: " + typeError.GetValue() + "]");
                });
    }

    final public void setAdvertisingId(String value) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (Utilities.IsEmpty(value)) return;

        advertisingId = value;

        SharedPreferences settings = currentActivity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("KEY_ADVERTISING_ID", advertisingId);
        editor.apply();

        LogClass.d(TAG, ">>> SetAdvertisingID: " + advertisingId);
    }

    final public void initIAP() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        // Call IAPManager Init
        DzoIAPInitProductsCallback initCallback = new DzoIAPInitProductsCallback() {
            @Override
            public void callbackOnResult(boolean isSuccess, int errorCode) {
                currentActivity.runOnUiThread(
                        new Runnable() {
                            public void run() {
                                try {
                                    if (isSuccess) {
                                        LogClass.d(TAG, ">>> IAPManager Init Successful");
                                    } else {
                                        LogClass.e(TAG, ">>> IAPManager Init Failed, errorCode: " + errorCode);
                                    }
                                } catch (Exception exc) {
                                }
                            }
                        }
                );
            }
        };

        if (platform == (byte) DzoGlobalEnum.PlatformDevice.ANDROID.GetValue()) { IAPManager.GetInstance().Init(initCallback); }
    }

    final public void addBannersToNeedToShow(ArrayList<DzoBannerDetail> listBanners_FromServer) {
        try {
            if (listBannersDetailNeedToShow == null) { listBannersDetailNeedToShow = new ArrayList<>(); }
            if (listBanners_FromServer == null || listBanners_FromServer.size() == 0) { return; }

            //1. Duyệt danh sách mới, nếu là banner mới thì đưa vào danh sách cần hiển thị, nếu trùng thì cập nhật lại redirectURL và showType
            for (int i = 0; i < listBanners_FromServer.size(); i++) {
                if (Utilities.IsEmpty(listBanners_FromServer.get(i).url)) { continue; }

                String redirectUrlMain = listBanners_FromServer.get(i).redirectUrl;
                int showTypeMain = 0;
                boolean isTrackingError = false;

                //Chuẩn hóa redirectUrl: ShowType|redirectUrl
                String[] str = redirectUrlMain.split("\\|");
                if (str.length == 2) {
                    try {
                        showTypeMain = Integer.parseInt(str[0]);
                        redirectUrlMain = str[1];
                    } catch (Exception ext) {
                        isTrackingError = true;
                    }
                }

                if (!isTrackingError) {
                    listBanners_FromServer.get(i).redirectUrl = redirectUrlMain;
                    listBanners_FromServer.get(i).showType = showTypeMain;

                    int indexIsNew = 0; //1:old, 0:new
                    for (int j = 0; j < listBannersDetailNeedToShow.size(); j++) {
                        if (listBanners_FromServer.get(i).url.equals(listBannersDetailNeedToShow.get(j).url)) {
                            indexIsNew = 1;
                            listBannersDetailNeedToShow.get(j).SetActive(true);
                            listBannersDetailNeedToShow.get(j).redirectUrl = redirectUrlMain;
                            listBannersDetailNeedToShow.get(j).showType = showTypeMain;
                            listBannersDetailNeedToShow.get(j).timeToRemove = System.currentTimeMillis() + 86400000L; //24 hour
                            break;
                        }
                    }
                    if (indexIsNew == 0) {
                        listBanners_FromServer.get(i).SetActive(true);
                        listBanners_FromServer.get(i).timeToRemove = System.currentTimeMillis() + 86400000L; //24 hour
                        listBannersDetailNeedToShow.add(listBanners_FromServer.get(i));
                    }
                }
            }

            //2. Duyệt danh sách hiện tại, lấy danh sách Banners trong bộ nhớ máy hiện lên lưới, nếu trùng thì check xem có cập nhật status, xuất bản mới không
            if (bannerData != null && bannerData.listBannerDetail != null && bannerData.listBannerDetail.size() > 0) {
                for (int i = 0; i < bannerData.listBannerDetail.size(); i++) {
                    for (int j = 0; j < listBannersDetailNeedToShow.size(); j++) {
                        if (bannerData.listBannerDetail.get(i).url.equals(listBannersDetailNeedToShow.get(j).url)) {
                            if (!bannerData.listBannerDetail.get(i).IsActive() || (System.currentTimeMillis() < bannerData.listBannerDetail.get(i).nextTimeToShowAgain)) {
                                listBannersDetailNeedToShow.remove(j);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception exc) {
            String message = "[Error] AddBannersToListNeedToShow: " + exc;
            LogClass.e(TAG, message);
        }
    }

    final public void sendAppsFlyerReferrer() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (isReferrerSent) { return; }
        if (!isCreated) {
            String message = ">>> SendReferer Error: Not Created DzoSDK yet!";
            LogClass.e(TAG, message);
            return;
        }

        if (Utilities.IsEmpty(appsFlyerTrackingUrl)) {
            String message = "[Error] Send API AppsFlyer_SendTrackingInstallReferrer failed: URL_SEND_APPSFLYER_TRACKING_INSTALLREFERRER = null";
            LogClass.e(TAG, message);
            return;
        }

        if (Utilities.IsEmpty(appName)) {
            String message = "[Error] Send API AppsFlyer_SendTrackingInstallReferrer failed: appsFlyer_StrTrackInstallReferrer = null";
            LogClass.e(TAG, message);
            return;
        }

        long unixTimeValue = System.currentTimeMillis() / 1000L;
        String unixTimeStr = String.valueOf(unixTimeValue);

        JsonObject jObjectRequest = new JsonObject();
        jObjectRequest.addProperty("publicKey", publicKey);
        jObjectRequest.addProperty("serviceID", serviceId);
        jObjectRequest.addProperty("deviceId", deviceId3);
        jObjectRequest.addProperty("advertisingID", advertisingId);
        jObjectRequest.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_KEY_PLACEHOLDER", unixTimeStr, "", ""));
        jObjectRequest.addProperty("SDK_Ver", sdkVersion);
        jObjectRequest.addProperty("SDK_SubVer", sdkSubVersion);
        jObjectRequest.addProperty("ClientTime", unixTimeValue);
        jObjectRequest.addProperty("platform", platform);
        jObjectRequest.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, unixTimeStr, bundleId2));
        String sdkToken2 = sdkToken;
        jObjectRequest.addProperty("SDK_Token", sdkToken2);
        jObjectRequest.addProperty("trackingData", appName);

        Gson gson = new Gson();
        String jsonString = gson.toJson(jObjectRequest);
        LogClass.d(TAG, ">>> Send API AppsFlyer_SendTrackingInstallReferrer <<<" + "\nURL: " + appsFlyerTrackingUrl + "\nJsonString: " + jsonString);

        Utilities.PostMethodRequest(DzoSDK.currentActivity, appsFlyerTrackingUrl, jsonString,

                response -> {
                    String dataResponse = response.toString();
                    LogClass.d(TAG, ">>> AppsFlyer_SendTrackingInstallReferrer Response: " + dataResponse);
                    isReferrerSent = true;
                },

                error -> {
                    if (error != null) {
                        String message = "[Error] Send API AppsFlyer_SendTrackingInstallReferrer failed: " + error.toString();
                        LogClass.e(TAG, message);
                    } else {
                        String message = "[Error] Send API AppsFlyer_SendTrackingInstallReferrer failed!";
                        LogClass.e(TAG, message);
                    }
                });
    }

    final public String getDeviceIdHash() {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return ("");
        }

        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceIds = telephonyManager.getDeviceId();
            if (deviceIds != null) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(DzoSDK.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception ext) {
            deviceId = Settings.Secure.getString(DzoSDK.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return Encryptor.GetMd5Hash(deviceId);
    }

    final public void setServerGameId(String value) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }

        if (serverGameId.equals(value)) return;

        serverGameId = value;

        SharedPreferences settings = currentActivity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("KEY_SERVERGAME_ID", serverGameId);
        editor.apply();

        LogClass.d(TAG, ">>> SetServerGameID: " + serverGameId);
    }

    final public void multiPurchaseScore(String productID, String messageReport, String roleID, String eventName, DzoVi_EventScoreRequest_Callback eventScoreCallback) {
        if (Utilities.IsEmpty(productID)) {
            String message = "MultiPurchase_v2 error: sku is Null";
            LogClass.e(TAG, message);
            return;
        }

        if (Utilities.IsEmpty(roleID)) {
            String message = "MultiPurchase_v2 error: roleID is Null";
            LogClass.e(TAG, message);
            return;
        }

        startMultiPurchase(
                productID, //productID
                messageReport, //messageReport
                roleID, //roleID
                eventName, //eventName
                new EventScoreCheckTypeCallback(this, productID, messageReport, roleID, eventName, eventScoreCallback),
                new MyCallback() {
                    @Override
                    public void callResult(Object result) {
                        if (result != null) {
                            String message = "MultiPurchase_v2 | CheckType | Process To Server Error: " + result.toString();
                            LogClass.e(TAG, message);
                        } else {
                            String message = "MultiPurchase_v2 | CheckType | Process To Server Error!";
                            LogClass.e(TAG, message);
                        }

                        Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE.GetValue() + " - 0]", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    final public void multiPurchaseDzoVi(String productID, String messageReport, String roleID, String eventName, final DzoViPayCallback dzoViCallback) {
        if (Utilities.IsEmpty(productID)) {
            String message = "MultiPurchase_v2 error: sku is Null";
            LogClass.e(TAG, message);
            return;
        }

        if (Utilities.IsEmpty(roleID)) {
            String message = "MultiPurchase_v2 error: roleID is Null";
            LogClass.e(TAG, message);
            return;
        }

        startMultiPurchase(
                productID, //productID
                messageReport, //messageReport
                roleID, //roleID
                eventName, //eventName
                new DzoViPayCheckTypeCallback(this, productID, messageReport, roleID, eventName, dzoViCallback),
                new MyCallback() {
                    @Override
                    public void callResult(Object result) {
                        if (result != null) {
                            String message = "MultiPurchase_v2 | CheckType | Process To Server Error: " + result.toString();
                            LogClass.e(TAG, message);
                        } else {
                            String message = "MultiPurchase_v2 | CheckType | Process To Server Error!";
                            LogClass.e(TAG, message);
                        }

                        Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE.GetValue() + " - 0]", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
    public String serviceID;
    public String subSdkVersion;
    public String bundleID;
    public String presetKey;

    public Lock myLock;

    public final void startMultiPurchase(String sku, String itemID, String roleID, String gameTransaction, final MyCallback callbackment_success, final MyCallback callbackment_error) {
        String url = urlMultiPaymentCheckType;

        if(!isInitialized) {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Init DzoSDK yet!");
            return;
        }
        else if(!connected) {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Connect DzoSDK yet!");
            return;
        }

        final String ClientTime = String.valueOf(System.currentTimeMillis() / 1000L);
        String sign = computeSign(publicKey, deviceId3, "<SIGN_SALT>", ClientTime, "", "");

        JsonObject json = new JsonObject();
        json.addProperty("publicKey", publicKey);
        json.addProperty("serviceID", serviceId);
        json.addProperty("deviceId", deviceId3);
        json.addProperty("advertisingID", advertisingId);
        json.addProperty("sign", sign);
        json.addProperty("serverGameID", serverGameId);
        json.addProperty("SDK_Ver", sdkVersion);
        json.addProperty("SDK_SubVer", sdkSubVersion);
        json.addProperty("ClientTime", Long.parseLong(ClientTime));
        json.addProperty("platform", platform);

        String bundleID_encrypt = Encryptor.EncryptStringForBundleID(sdkVersion, ClientTime, bundleId2);
        json.addProperty("bundleID", bundleID_encrypt);

        String objectStringDataCheck = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2;
        String payloadEncrypted_DataCheck = Encryptor.EncryptStringForDataCheck(sdkVersion, ClientTime, objectStringDataCheck);
        json.addProperty("dataCheck", payloadEncrypted_DataCheck);

        json.addProperty("sdkToken", sdkToken);
        json.addProperty("productID", sku);
        json.addProperty("ItemID", itemID);
        json.addProperty("RoleID", roleID);
        json.addProperty("GameTransaction", gameTransaction);

        Gson gson = new Gson();
        String jsonString = gson.toJson(json);


        String logText = ">>> MultiPurchase <<<\n" +
                "URL: " + url +
                "\nJsonString: " + jsonString;
        LogClass.d(TAG, logText);


        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonString,
                strResponse -> {
                    LoadingDialog.GetInstance().Hide();

                    LogClass.d(TAG, ">>> MultiPurchase | CheckType | Response: " + strResponse.toString());

                    if(callbackment_success != null) {
                        callbackment_success.callResult(strResponse);
                    }
                },
                err -> {
                    LoadingDialog.GetInstance().Hide();
                    if(callbackment_error != null) {
                        callbackment_error.callResult(err);
                    }
                });
    }

    public final void handleMultiPurchase(final String sku, final String itemID, final String roleID, final String gameTransaction, DzoCheckMultiPuchase_Response response_data, final DzoMultiPurchaseCallback callback) {
        final String TYPE_LOG = "MultiPurchase | ";

        boolean extendValueContent = false;
        try {
            if(!Utilities.IsEmpty(response_data.extendValue)) {
                String keyMD5 = Encryptor.GetMd5Hash(publicKey + deviceId3 + "<DECRYPT_SALT>");
                String dataDecrypt = Encryptor.DecryptString(keyMD5, response_data.extendValue);

                LogClass.d(TAG, ">>> HandleMultiPurchase | dataDecrypt: " + dataDecrypt);

                String[] aryData = dataDecrypt.split("\\|");
                if (aryData != null && aryData.length > 0) {
                    extendValueContent = Boolean.parseBoolean(aryData[0]);
                }
            }
        }
        catch(Exception ex) {
            LogClass.e(TAG, "[Error] HandleMultiPurchase: " + ex);
        }


        if(response_data.status == 0) {
            // Xác định kiểu: mua bằng InApp, DzoVi hay là mua bằng Điểm
            if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE.GetValue()) {
                new StorePurchaseStart(this, response_data, sku, itemID, roleID, gameTransaction, callback).callResult();
            }
            else if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE.GetValue()) { // Purchase (by.vi)
                purchaseDzoViProduct(response_data.dzoOrderId, sku, itemID, roleID, gameTransaction, new DzoViPayCallback() {
                    @Override
                    public void callbackResult(int result, String msg, String transactionID, String resultSku, String resultGameTransaction) {
                        LogClass.d(TAG, TYPE_LOG + "Result ViDzoPay status: " + result + " | msg: " + msg + " | transactionID: "+ transactionID + " | sku: "+ resultSku + " | gameTransaction: " + resultGameTransaction);

                        if(result == 0) {
                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.Success;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE;
                                resultResponse.dzoOrderId = response_data.dzoOrderId;
                                resultResponse.transactionID = transactionID;
                                resultResponse.sku = sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.msg = TYPE_LOG + "ViDzoPay | Purchase Successful";

                                callback.callbackOnResult(resultResponse);
                            }
                        }
                        else {
                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.Failed;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE;
                                resultResponse.dzoOrderId = response_data.dzoOrderId;
                                resultResponse.transactionID = transactionID;
                                resultResponse.sku = sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.errorCode = result;
                                resultResponse.msg = TYPE_LOG + "ViDzoPay | Purchase Failed. ErrorCode: " + resultResponse.errorCode;

                                callback.callbackOnResult(resultResponse);
                            }
                        }
                    }
                });
            }
            else if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE.GetValue()) { // Purchase (by Score)
                if(Utilities.IsEmpty(response_data.msg)) {
                    response_data.msg = "";
                }

                MyCallback callbackment_OK = new EventScorePurchaseConfirmed(this, response_data, sku, itemID, roleID, gameTransaction, callback);

                MyCallback callbackment_Cancel = null;
                if(extendValueContent) {
                    callbackment_Cancel = new MyCallback() {
                        @Override
                        public void callResult() {
                        }
                    };
                }


                MyCallback callbackment_Close = new MyCallback() {
                    @Override
                    public void callResult() {
                        if (callback != null) {
                            DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                            resultResponse.status = DzoMultiPurchaseCallback.Result.Status.IAP_User_Canceled;
                            resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.Parse(response_data.purchaseType);
                            resultResponse.dzoOrderId = response_data.dzoOrderId;
                            resultResponse.sku = sku;
                            resultResponse.itemID = itemID;
                            resultResponse.roleID = roleID;
                            resultResponse.gameTransaction = gameTransaction;
                            resultResponse.msg = TYPE_LOG + resultResponse.typeMultiPurchase + " | " + "User Canceled!";

                            callback.callbackOnResult(resultResponse);
                        }
                    }
                };

                DzoMultiPurchaseDialogConfirm.GetInstance().Show(response_data.msg, callbackment_OK, callbackment_Cancel, callbackment_Close);
            }
            else { // Không xác định đuọc kiểu mua
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1]" + " [5]", Toast.LENGTH_SHORT).show();

                if(callback != null) {
                    DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                    resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                    resultResponse.dzoOrderId = response_data.dzoOrderId;
                    resultResponse.errorCode = 5;
                    resultResponse.msg = TYPE_LOG + "Handle Error: purchaseType = TypeMultiPurchase.NOT_DEFINE";

                    callback.callbackOnResult(resultResponse);
                }
            }
        }
        else {
            Toast.makeText(currentActivity, "[S] " + response_data.msg, Toast.LENGTH_SHORT).show();

            if(callback != null) {
                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                resultResponse.dzoOrderId = response_data.dzoOrderId;
                resultResponse.errorCode = 4;
                resultResponse.msg = TYPE_LOG + "Handle Error: purchaseType is invalid | " + response_data.status + " - " + response_data.msg;

                callback.callbackOnResult(resultResponse);
            }
        }
    }

    public final void setDzoToken(String SdkToken) {
        if(currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        else if(this.sdkToken.equals(SdkToken)) return;

        this.sdkToken = SdkToken;
        SharedPreferences dzoPref = currentActivity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dzoPref.edit();
        editor.putString("KEY_DZO_TOKEN", this.sdkToken);
        editor.apply();
        LogClass.d(TAG, ">>> SetDzoToken: updated");
    }
    public String regionCode;
    public String storeCode;
    public String distributorCode;
    public boolean isLogWritingDisabled;
    public byte loginMode;
    public boolean isUserLoggedIn;
    public boolean isProcessing;

    // endregion Field

    // region Log


    public void writeLog(String newLine) {
        if (debugLogDisabled) return;

        if (sdkLogData == null) {
            sdkLogData = new DzoGlobalClass.LogData();
        }

        try {
            if ( Utilities.IsEmpty(newLine)) return;

            if (sdkLogLock.tryLock()) {
                try {
                    DzoGlobalClass.LogDetail logContent = new DzoGlobalClass.LogDetail();
                    logContent.content = Encryptor.EncryptString(GetInstance().GetSecrectKey(), newLine);
                    sdkLogData.listDetail.add(logContent);

                    // Keep the list bounded: drop the 10 oldest entries once it grows past 200
                    if (sdkLogData.listDetail.size() > 200) {
                        for (int i = 1; i <= 10; i++) {
                            sdkLogData.listDetail.remove(0);
                        }
                    }
                } finally {
                    sdkLogLock.unlock();
                }

            }
        } catch (Exception ex) {

        }
    }


    // endregion Log


    // region Public Method

    public final void trackEventGame_JustToDzoServer(String eventName, Hashtable<String, String> dataMap) {
        if (Utilities.IsEmpty(eventName)) {
            String error = "TrackEventGame_JustToDzoServer error: eventName is empty or null!";
            LogClass.e(TAG, error);
            return;
        }
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_JustToDzoServer Error: Not Created DzoSDK yet!");
            return;
        }

        Gson gson = new Gson();
        ArrayList<String> fieldNames = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        fieldNames.add(eventName);
        values.add("");

        if (dataMap != null) {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                fieldNames.add(entry.getKey());
                values.add(entry.getValue());
            }
        }

        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_JustToDzoServer Error: URL_TRACK_EVENT = NULL!");
            return;
        }

        trackEvent(fieldNames, values);
    }

    public void trackEventGame_Purchase(String storeName, String sku, String itemId, int quantity, float value, String currency) {
        if (currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        if (!isCreated) {
            LogClass.e(TAG, ">>> TrackEventGame_Purchase Error: Not Created DzoSDK yet!");
            return;
        }

        String innerItemId = "";
        String fieldName_ItemID = "";
        if (!Utilities.IsEmpty(itemId)) {
            innerItemId = itemId;
            fieldName_ItemID = "ItemID";
        }

        String quantityStr = quantity + "";
        String valueStr = value + "";

        // Bat dau cau 'Just To DzoServer'
        Gson gson = new Gson();
        ArrayList<String> fieldNames = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        fieldNames.add("Purchase");
        values.add("");

        fieldNames.add("StoreName");
        values.add(storeName);

        fieldNames.add("Sku");
        values.add(sku);

        if (!Utilities.IsEmpty(itemId)) {
            fieldNames.add(fieldName_ItemID);
            values.add(innerItemId);
        }
        fieldNames.add("Quantity");
        values.add(quantityStr);

        fieldNames.add("Price");
        values.add(valueStr);

        fieldNames.add("Currency");
        values.add(currency);

        String appsFlyerEventName = "Purchase";
        Hashtable<String, Object> appsFlyerData = null;
        if (appsFlyerEnabled) {
            appsFlyerData = new Hashtable<>();
            appsFlyerData.put("StoreName", storeName);
            appsFlyerData.put("Sku", sku);

            if (!Utilities.IsEmpty(itemId)) {
                appsFlyerData.put(fieldName_ItemID, innerItemId);
            }

            // Define event parameters.
            appsFlyerData.put("af_param_1", appsFlyerParam1);

            appsFlyerData.put("af_quantity", quantity);
            appsFlyerData.put("af_revenue", value);
            appsFlyerData.put("af_currency", currency);

            appsFlyerEventName = "Purchase|" + storeName + "|" + sku + "|" + innerItemId;
        }

        String action = "";

        Bundle firebaseData = null;
        if (firebaseEnabled) {
            firebaseData = new Bundle();
            firebaseData.putString("PackageName", bundleId2);
            firebaseData.putString("StoreName", storeName);
            firebaseData.putString("Sku", sku);

            if (!Utilities.IsEmpty(itemId)) {
                firebaseData.putString("ItemID", innerItemId);
            }

            // Define event parameters.
            firebaseData.putInt("quantity", quantity);
            firebaseData.putFloat("value", value);
            firebaseData.putString("currency", currency);

            action = "purchase";
        }

        // Track AppsFlyer
        if (appsFlyerEnabled) {
            try {
                final String data = gson.toJson(appsFlyerData);

                AppsFlyerLib.getInstance().logEvent(currentActivity, appsFlyerEventName, appsFlyerData, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        LogClass.d(TAG, "[AppsFlyerLib] >>> EventName: " + "Purchase" + " | data: " + data);
                    }

                    @Override
                    public void onError(int i, String s) {
                        String error = "[AppsFlyerLib] [Error] >>> EventName: " + "Purchase" + " | data: " + data + " | i: " + i + " | s: " + s;
                        LogClass.e(TAG, error);
                    }
                });
            } catch (Exception ex) {
                String error = "[AppsFlyerLib] [Error] TrackEventGame_Purchase: " + ex;
                LogClass.e(TAG, error);
            }
        }

        // Track Firebase
        if (firebaseEnabled) {
            try {

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
                firebaseAnalytics.logEvent(action, firebaseData);
                final String data = gson.toJson(firebaseData);

                LogClass.d(TAG, "[Firebase] >>> eventName: " + action + " | data: " + data);
            } catch (Exception ex) {
                String error = "[Firebase] [Error] TrackEventGame_Purchase: " + ex;
                LogClass.e(TAG, error);
            }
        }

        if (Utilities.IsEmpty(trackEventUrl)) {
            LogClass.e(TAG, ">>> TrackEventGame_Purchase Error: URL_TRACK_EVENT = NULL!");
            return;
        }

        trackEvent(fieldNames, values);
    }

    public final void purchaseDzoViProduct(String dzoOrderId, String sku, String itemId, String roleId, String gameTransaction, DzoViPayCallback callback) {

        if (!isInitialized) {
            LogClass.e(TAG, ">>> PurchaseDzoViProduct Error: Not Init DzoSDK yet!");
            return;
        }
        if (!connected) {
            LogClass.e(TAG, ">>> PurchaseDzoViProduct Error: Not Connect DzoSDK yet!");
            return;
        }

        if (!Utilities.IsEmpty(urlViPayment) && permission.CheckPermission(DzoGlobalEnum.AppPermissionType.app_vi_payment.toString())) {
            productPurchasing = new ProductPurchasing(dzoOrderId, sku, itemId, roleId, gameTransaction, DzoGlobalEnum.ProductType.Consumable.toString(), serverGameId);
            viPayCallback = callback;

            long clientTimeLong = System.currentTimeMillis() / 1000;
            String deviceIdEnCrypt = Encryptor.EncryptString(publicKey, deviceId3);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DeviceID_Encrypt", deviceIdEnCrypt);
            jsonObject.addProperty("SDK_Ver", sdkVersion);
            jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
            jsonObject.addProperty("advertisingID", advertisingId);
            jsonObject.addProperty("sku", sku);
            jsonObject.addProperty("ItemID", itemId);
            jsonObject.addProperty("RoleID", roleId);
            jsonObject.addProperty("GameTransaction", gameTransaction);
            jsonObject.addProperty("servergameId", serverGameId);
            jsonObject.addProperty("dzoOrderId", dzoOrderId);
            jsonObject.addProperty("dbno", "0");

            Gson gson = new Gson();
            String jsonString = gson.toJson(jsonObject);

            String data = Encryptor.EncryptString(clientTimeLong + "DATA_KEY_SUFFIX_PLACEHOLDER", jsonString);
            String fullUrl = urlViPayment + sdkToken + "&data=" + data + "&k=" + clientTimeLong;

            // The session token is masked in the log
            String logUrl = urlViPayment + "***" + "&data=" + data + "&k=" + clientTimeLong;
            LogClass.d(TAG, ">>> PurchaseDzoViProduct <<<" + "\n" + "URL: " + logUrl + "\nJsonString: " + jsonString);
            SwitchWebViewScene(DzoGlobalEnum.WebType.DzoVi, fullUrl);

        } else {
            if (Utilities.IsEmpty(urlViPayment))
                LogClass.e(TAG, ">>> PurchaseDzoViProduct Error: URL_VI_PAY = NULL!");
            else {
                LogClass.e(TAG, ">>> PurchaseDzoViProduct Fail: You have no Permission");
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) +
                        " [app_vi_payment]", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void purchaseDzoViEventScore(String dzoOrderId, String productId, String itemId, String roleId, String gameTransaction, DzoVi_EventScoreRequest_Callback callback) {
        if (!isInitialized) {
            LogClass.e(TAG, ">>> PurchaseDzoVi_EventScoreRequest Error: Not Init DzoSDK yet!");
            return;
        }
        if (!connected) {
            LogClass.e(TAG, ">>> PurchaseDzoVi_EventScoreRequest Error: Not Connect DzoSDK yet!");
            return;
        }

        if (Utilities.IsEmpty(urlEventScoreRequest)) {
            LogClass.e(TAG, ">>> PurchaseDzoVi_EventScoreRequest Error: URL_PURCHASE_DZOCOIN = NULL!");
            return;
        }

        LoadingDialog dialog = LoadingDialog.GetInstance();
        dialog.Show();

        String tempUrl = urlEventScoreRequest;
        long clientTimeLong = System.currentTimeMillis() / 1000;
        String checkKey = publicKey + deviceId3 + "MD5_SALT_PLACEHOLDER";
        String clientTime = String.valueOf(clientTimeLong);
        String md5Key = Encryptor.GetMd5Hash(checkKey);
        String data = itemId + "|" + productId + "|" + roleId + "|" + gameTransaction + "|" + serverGameId;
        String sign = computeSign(publicKey, deviceId3, "SIGN_SECRET_PLACEHOLDER", clientTime, "", "");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("publicKey", publicKey);
        jsonObject.addProperty("serviceID", serviceId);
        jsonObject.addProperty("deviceId", deviceId3);
        jsonObject.addProperty("advertisingID", advertisingId);
        jsonObject.addProperty("sign", sign);
        jsonObject.addProperty("serverGameID", serverGameId);
        jsonObject.addProperty("SDK_Ver", sdkVersion);
        jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
        jsonObject.addProperty("ClientTime", clientTimeLong);
        jsonObject.addProperty("platform", platform);
        jsonObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, clientTime, bundleId2));
        jsonObject.addProperty("sdkToken", sdkToken);
        jsonObject.addProperty("productID", productId);
        jsonObject.addProperty("purchaseData", Encryptor.EncryptString(md5Key, data));

        jsonObject.addProperty("ItemID", itemId);
        jsonObject.addProperty("RoleID", roleId);
        jsonObject.addProperty("GameTransaction", gameTransaction);
        jsonObject.addProperty("dzoOrderId", dzoOrderId);

        Gson gson = new Gson();
        String jsonString = gson.toJson(jsonObject);

        // The session token is masked in the log
        JsonObject logJson = jsonObject.deepCopy();
        logJson.addProperty("sdkToken", "***");
        LogClass.d(TAG, ">>> PurchaseDzoVi_EventScoreRequest <<<" + "\n" + "URL: " + tempUrl + "\nJsonString: " + gson.toJson(logJson));

        Utilities.PostMethodRequest(currentActivity, tempUrl, jsonString, response -> {
            LoadingDialog.GetInstance().Hide();
            LogClass.d(TAG, ">>> PurchaseDzoVi_EventScoreRequest Response: " + response.toString());

            JsonObject dataJson = JsonParser.parseString(response.toString()).getAsJsonObject();

            int status = -1;
            try {
                status = dataJson.get("status").getAsInt();
            } catch (Exception ignored) {

            }

            String msg = "";
            try {
                msg = dataJson.get("msg").getAsString();
            } catch (Exception ignored) {

            }

            String finalMsg = msg;
            if (status == 0) {
                LogClass.d(TAG, "[PURCHASE] EventScoreRequest success!");

                if (!Utilities.IsEmpty(finalMsg)) {
                    String strDecrypt = Encryptor.DecryptString(md5Key, finalMsg);
                    String[] paramArray = strDecrypt.split("\\|");
                    if (paramArray.length >= 3) {
                        //Cộng và lưu số dư
                        String serverOrderId = paramArray[0];
                        boolean parsePriceSuccess = true;
                        long dz;
                        try {
                            dz = Long.parseLong(paramArray[1]);
                        } catch (Exception ex) {
                            dz = getDzoCoin();
                        }

                        // tempPrice goes back to the caller, trackPrice to the purchase tracking
                        float trackPrice = 0f;
                        float tempPrice = 0f;
                        try {
                            tempPrice = Float.parseFloat(paramArray[2]);
                        } catch (Exception ignored) {

                        }

                        String tempCurrency = "VND";
                        try {
                            tempCurrency = paramArray[3];
                        } catch (Exception ignored) {

                        }

                        if (paramArray.length >= 6) {
                            try {
                                trackPrice = Float.parseFloat(paramArray[4]);
                            } catch (Exception ex) {
                                LogClass.e(TAG, "[PURCHASE] EventScoreRequest | Parse TrackMoney error: " + ex);
                                parsePriceSuccess = false;
                            }

                            try {
                                tempCurrency = paramArray[5];
                            } catch (Exception ex) {
                                LogClass.e(TAG, "[PURCHASE] EventScoreRequest | Parse TrackCurrency error: " + ex);
                                tempCurrency = "";
                                parsePriceSuccess = false;
                            }
                        } else {
                            trackPrice = tempPrice;
                        }

                        if (parsePriceSuccess) {
                            try {
                                float finalTempPrice = trackPrice;
                                String finalTempCurrency = tempCurrency;
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        trackEventGame_Purchase("DzoVi EventScoreRequest", productId, itemId, 1, finalTempPrice, finalTempCurrency);
                                    }
                                });
                            } catch (Exception ex) {
                                LogClass.e(TAG, "PurchaseDzoVi_EventScoreRequest | TrackEvent Error: " + ex);
                            }
                        }

                        setDzoCoin(dz);
                        Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Successful), Toast.LENGTH_SHORT).show();

                        if (callback != null) {
                            callback.callbackResult(status, "Successful", tempPrice, dz, serverOrderId, productId, gameTransaction);
                        }
                    }
                }
            } else {
                if (status == -495) {
                    Toast.makeText(currentActivity, "[S] " + finalMsg, Toast.LENGTH_SHORT).show();
                } else if (Utilities.IsEmpty(finalMsg)) {
                    Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) +
                            " [" + DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE.GetValue() + "] [" + status + "]", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(currentActivity, "[S] " + finalMsg, Toast.LENGTH_SHORT).show();
                }

                if (callback != null) {
                    callback.callbackResult(status, finalMsg, 0, dzoCoin, "", productId, gameTransaction);
                }
            }
        }, error -> {
            int status = DzoMultiPurchaseCallback.Result.Status.ProcessToServerError.GetValue();

            LoadingDialog loading = LoadingDialog.GetInstance();
            loading.Hide();

            if (error != null) {
                LogClass.e(TAG, "[PURCHASE] PurchaseDzoVi_EventScoreRequest Network Error: " + error.toString());
            } else {
                LogClass.e(TAG, "[PURCHASE] PurchaseDzoVi_EventScoreRequest Network Error!");
            }

            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) +
                    " [" + DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE.GetValue() + "] [" + status + "]", Toast.LENGTH_SHORT).show();

            if (callback != null) {
                callback.callbackResult(status, "Network Error", 0, dzoCoin, "", productId, gameTransaction);
            }
        });
    }

    public final void SendAPILogsDetail(String apiUrl, List<DzoGlobalClass.LogDetail> logDetails, boolean showLogInLogCat, MyCallback<Boolean> callback) {
        try {
            if (currentActivity == null) {
                String error = "[Error] SendAPILogsDetail: currentActivity == null";
                LogClass.e(TAG, error);

                if (callback != null) {
                    callback.callResult(false);
                }

                return;
            }

            if (!isCreated) {
                String error = "[Error] SendAPILogsDetail: Not Created DzoSDK yet!";
                LogClass.e(TAG, error);

                if (callback != null) {
                    callback.callResult(false);
                }

                return;
            }

            if (logDetails == null || logDetails.size() == 0) {
                // Không có dữ liệu để gửi.
                if (callback != null) {
                    callback.callResult(true);
                }

                return;
            }

            Gson gson = new Gson();
            String logDetailsJsonString = gson.toJson(logDetails);
            long clientTimeLong = System.currentTimeMillis() / 1000;
            String clientTime = String.valueOf(clientTimeLong);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("publicKey", publicKey);
            jsonObject.addProperty("serviceID", serviceId);
            jsonObject.addProperty("deviceId", deviceId3);
            jsonObject.addProperty("advertisingID", advertisingId);
            jsonObject.addProperty("sign", computeSign(publicKey, deviceId3, "SIGN_SECRET_PLACEHOLDER", clientTime, "", ""));
            jsonObject.addProperty("serverGameID", serverGameId);
            jsonObject.addProperty("SDK_Ver", sdkVersion);
            jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
            jsonObject.addProperty("ClientTime", clientTimeLong);
            jsonObject.addProperty("platform", platform);
            jsonObject.addProperty("bundleID", Encryptor.EncryptStringForBundleID(sdkVersion, clientTime, bundleId2));
            jsonObject.addProperty("SDK_Token", sdkToken);

            String firstText = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2;
            jsonObject.addProperty("dataCheck", Encryptor.EncryptStringForDataCheck(sdkVersion, clientTime, firstText));

            jsonObject.addProperty("details", logDetailsJsonString);

            String jsonString = gson.toJson(jsonObject);
            if (showLogInLogCat) {
                // The session token is masked in the log
                JsonObject logJson = jsonObject.deepCopy();
                logJson.addProperty("SDK_Token", "***");
                LogClass.d(TAG, ">>> SendAPILogsDetail <<<" + "\n" + "URL: " + apiUrl + "\nJsonString: " + gson.toJson(logJson));
            }

            if (callback == null) {
                return;
            }
            Utilities.PostMethodRequest(currentActivity, apiUrl, jsonString,
                    response -> callback.callResult(((JSONObject) response).optInt("status", -1) == 0),
                    error -> callback.callResult(false));
        } catch (Exception ex) {
            String error = "[Error] Process SendAPILogsDetail ex: " + ex;
            LogClass.e(TAG, error);

            if (callback != null) {
                callback.callResult(false);
            }
        }
    }
    public String pendingValue;
    public String lastValue;
    public String extraText;
    public byte modeValue;
    public boolean isEnabled;
    public String sessionValue;
    public String userValue;
    public String gameValue;
    public String deviceValue;
    public String presetCode;
    public String presetName;
    public String presetPath;
    public String presetTag;
    public String presetHint;
    public String presetId;
    public String presetLabel;
    public boolean isStarted;

    /**
     * BlockedUIDetail
     */
    public class DzoBlockedUIDetail {
        @Expose
        public int x;

        @Expose
        public int y;

        @Expose
        public int width;

        @Expose
        public int height;

        @Expose
        public float alpha;

        @Expose
        public String hexColor;

        @Expose
        public String msg; //text that will be showed in view

        /**
         * Create detail of view that blocks UI
         *
         * @param x        position x
         * @param y        position y
         * @param width    width of view
         * @param height   height of view
         * @param msg      content text that will be shown in view
         * @param hexColor color of background-view
         * @param alpha    value alpha of background color in view
         */
        public DzoBlockedUIDetail(int x, int y, int width, int height, String msg, String hexColor, float alpha) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.msg = msg;
            this.hexColor = hexColor;
            this.alpha = alpha;
        }
    }

    /**
     * Record event & param & value to DZO Server
     *
     */
    public final void trackEvent(ArrayList<String> list_string, ArrayList<String> list_param) {
        if (currentActivity == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            long time = System.currentTimeMillis() / 1000;
            String timeString = String.valueOf(time);
            String sign = computeSign(publicKey, deviceId3, "SIGN_SALT_PLACEHOLDER", timeString, "", "");

            String _bundleID = Encryptor.EncryptStringForBundleID(sdkVersion, timeString, bundleId2);
            String _deviceId3 = deviceId3;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("publicKey", publicKey);
            jsonObject.addProperty("serviceID", serviceId);
            jsonObject.addProperty("deviceId", _deviceId3);
            jsonObject.addProperty("advertisingID", advertisingId);
            jsonObject.addProperty("sign", sign);
            jsonObject.addProperty("serverGameID", serverGameId);
            jsonObject.addProperty("SDK_Ver", sdkVersion);
            jsonObject.addProperty("SDK_SubVer", sdkSubVersion);
            jsonObject.addProperty("ClientTime", time);
            jsonObject.addProperty("platform", platform);
            jsonObject.addProperty("bundleID", _bundleID);
            jsonObject.addProperty("SDK_Token", sdkToken);
            jsonObject.addProperty("ParameterName", gson.toJson(list_string));
            jsonObject.addProperty("value", gson.toJson(list_param));

            DisplayMetrics displayMetrics = currentActivity.getApplicationContext().getResources().getDisplayMetrics();

            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            String cprValue = dataCheckKey + "|" + dataCheckFlag + "|" + bundleId2 + "|" + screenWidth + "|"
                    + screenHeight;
            String dataCheck = Encryptor.EncryptStringForDataCheck(sdkVersion, timeString, cprValue);
            jsonObject.addProperty("dataCheck", dataCheck);
            if (appsFlyerEnabled) {
                try {
                    if (Utilities.IsEmpty(appsFlyerUid)) {
                        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(currentActivity);
                    }
                    jsonObject.addProperty("appsFlyerUID", appsFlyerUid);
                } catch (Exception ex) {
                    // Do nothing
                }
            }
            String jsonObjectString = gson.toJson(jsonObject);

            LogClass.d(TAG, ">>> TrackEventGame <<<\n" + "URL: " + trackEventUrl + "\n" + "JsonString: "
                    + jsonObjectString);

            Utilities.PostMethodRequest(currentActivity, trackEventUrl, jsonObjectString, response -> {
                String msg = "";
                try {
                    if (Utilities.IsEmpty(response.toString())) {
                        return;
                    }
                    LogClass.d(TAG, ">>> TrackEventGame Success: " + response.toString());

                    JsonObject result = JsonParser.parseString(response.toString()).getAsJsonObject();
                    int status = result.get("status").getAsInt();
                    try {
                        msg = result.get("msg").getAsString();
                    } catch (Exception e) {
                        //Do nothing
                    }
                    if (status == 101) {
                        isActive = false; // inactive
                        String msgContent = "Bạn bị ép thoát khỏi ứng dụng!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Utilities.ExitApp(currentActivity);
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtExit), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        Utilities.ExitApp(currentActivity);
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else if (status == 102) {
                        isActive = false; // inactive
                        String msgContent = "Bạn bị ép khởi động lại ứng dụng!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ClearData();
                                        Utilities.RestartApp(currentActivity);
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        ClearData();
                                        Utilities.RestartApp(currentActivity);
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else if (status == 100) {
                        isActive = false; // inactive
                        String msgContent = "Đã có sự cố, vui lòng đăng nhập lại!";
                        if (!Utilities.IsEmpty(msg)) {
                            String[] msg_array = msg.split("\\|");
                            if (msg_array.length == 3) {
                                msgContent = Utilities.IsEmpty(msg_array[2]) ? msgContent : msg_array[2];
                            }
                        }

                        final String message = msgContent;

                        DzoSDK.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler(Looper.getMainLooper());
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ClearData();
                                        initCallback.OnLogoutSuccess();
                                    }
                                };
                                handler.postDelayed(runnable, 5 * 1000);

                                String title_dialog = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtNotice);
                                DzoDialogButton button_dialog = new DzoDialogButton(LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Global_TxtClose), new MyCallback() {
                                    @Override
                                    public void callResult() {
                                        handler.removeCallbacks(runnable);
                                        ClearData();
                                        initCallback.OnLogoutSuccess();
                                    }
                                });
                                Utilities.CreateDialog(currentActivity, title_dialog, message, button_dialog, null);
                            }
                        });
                    } else {
                        try {
                            String redirect_url = result.get("redirect_url").getAsString();

                            if (!Utilities.IsEmpty(redirect_url)) {
                                String[] redirect_url_array = redirect_url.split("\\|");
                                if (redirect_url_array.length >= 2) {
                                    switch (Integer.parseInt(redirect_url_array[0])) {
                                        case 0: {
                                            // Redirect to web
                                            if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing)) {
                                                String url = redirect_url_array[1];
                                                if (!Utilities.IsEmpty(url)) {
                                                    SwitchWebViewScene(DzoGlobalEnum.WebType.RedirectFromBanner, url);
                                                }
                                            } else {
                                                LogClass.e(TAG, ">>> TrackEventGame Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.RedirectToWebview_WhenRecieveResponseFromPing));
                                            }
                                            break;
                                        }
                                        case 1: {
                                            // Show clip
                                            if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing)) {
                                                String game_id = redirect_url_array[1];
                                                if (!Utilities.IsEmpty(game_id)) {
                                                    DzoPopupShowClip.GetInstance().Show(game_id);
                                                }
                                            } else {
                                                LogClass.e(TAG, ">>> TrackEventGame Response | " + DzoFeatureControl.GetInstance().GetVersionAvailableInfo(DzoGlobalEnum.TypeFeature.ShowClip_WhenRecieveResponseFromPing));
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Do nothing
                        }

                        try {
                            String list_json = result.get("Banner_List_Json").getAsString();
                            if (!Utilities.IsEmpty(list_json)) {
                                Type listType = new TypeToken<ArrayList<DzoBannerDetail>>() {
                                }.getType();
                                final ArrayList<DzoBannerDetail> list = new Gson().fromJson(list_json, listType);
                                addBannersToNeedToShow(list);
                                LogClass.d(TAG, ">>> TrackEventGame Response | AddBannerDetails: " + list_json);
                                ShowBanners();
                            }
                        } catch (Exception ex) {
                            // Do nothing
                        }

                        String list_blocked_uis = result.get("BlockedUI_List_Json").getAsString();
                        if (!DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.BlockedUI)) {
                            return;
                        }
                        if (!Utilities.IsEmpty(list_blocked_uis)) {
                            Type listType = new TypeToken<ArrayList<DzoBlockedUIDetail>>() {
                            }.getType();
                            ArrayList<DzoBlockedUIDetail> list = new Gson().fromJson(list_blocked_uis, listType);
                            LogClass.d(TAG, ">>> TrackEventGame Response | Have list Blocked UI: " + list_blocked_uis);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Utilities.CreateViewBlockedUI(currentActivity, list.get(i).x, list.get(i).y, list.get(i).width, list.get(i).height, list.get(i).msg, list.get(i).hexColor, list.get(i).alpha);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    //Do nothing
                }
            }, e -> {
                if (e != null) {
                    LogClass.e(TAG, ">>> TrackEventGame Error [0]: " + e.toString());
                } else {
                    LogClass.e(TAG, ">>> TrackEventGame Error [0]");
                }
            });
        } catch (Exception ex) {
            LogClass.e(TAG, ">>> TrackEventGame Error [1]: " + ex);
        }
    }

    /**
     * Handle login result
     *
     */
    public final void handleLoginResult(DzoGlobalEnum.TypeLogin typeLogin, DzoLogInCallback.Result result) {
        if (result.status == DzoLogInCallback.Result.Status.Success) {
            // Set handle token
            if (!Utilities.IsEmpty(result.tokenAuthen)) {
                setDzoToken(result.tokenAuthen);
            }
            // Set refer code
            if (!Utilities.IsEmpty(result.referCode)) {
                setReferCode(result.referCode);
            }
            if (!Utilities.IsEmpty(result.Banner_List_Json)) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<DzoBannerDetail>>() {
                    }.getType();
                    final ArrayList<DzoBannerDetail> list = gson.fromJson(result.Banner_List_Json, listType);
                    AddBannerDetails(list);
                    addBannersToNeedToShow(list);
                    LogClass.d(TAG, ">>> HandleLoginResult | AddBannerDetails: " + result.Banner_List_Json);
                } catch (Exception ex) {
                    LogClass.e(TAG, "[Error] HandleLoginResult | AddBannerDetails: " + ex);
                }
            }
            // Set hashID
            if (!Utilities.IsEmpty(result.hashID)) {
                setHashId(result.hashID);
            }
            if (!Utilities.IsEmpty(result.url_fbShareReferCode_LinkInstallApp)) {
                this.urlFBShareReferCodeLinkInstallApp = result.url_fbShareReferCode_LinkInstallApp;
            }
            // Set fbShareHashTag
            this.fbShareHashTag = result.fbShare_HagTag;
            setTypeLogin(typeLogin);
            hidePopupLogin();
            initIAP();
            // Callback for handle result of user
            initCallback.OnLoginSuccess();
            trackLoginEvent();
            trackLoginSuccess();
            sendRequestTrackingAppPing();
            show18PlusTag();
            showFloatingMenu();
            if (purchaseReceiptData != null) {
                purchaseReceiptData.RemoveReceiptsDone();
            }
            startPendingReceiptThread();
            scheduleAutoStartInGame(5000L);
        } else if (result.status == DzoLogInCallback.Result.Status.NoToken) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else if (result.status == DzoLogInCallback.Result.Status.TokenExpire) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(currentActivity,
                        LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_LoginStatusResult_TokenExpired),
                        Toast.LENGTH_SHORT).show();
            }

            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else if (result.status == DzoLogInCallback.Result.Status.NeedUpdateProfile) {
            // NEED UPDATE PROFILE
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }

            // Set handle token
            if (!Utilities.IsEmpty(result.tokenAuthen)) {
                setDzoToken(result.tokenAuthen);
            }

            DzoGlobalEnum.WebType webType = DzoGlobalEnum.WebType.Unknown;
            setTypeLogin(typeLogin);
            if (typeLogin == DzoGlobalEnum.TypeLogin.FB) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_FB;
            } else if (typeLogin == DzoGlobalEnum.TypeLogin.Google) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_Google;
            } else if (typeLogin == DzoGlobalEnum.TypeLogin.Apple) {
                webType = DzoGlobalEnum.WebType.UpdateProfile_Apple;
            }
            SwitchWebViewScene(webType, result.redirect_url);
        } else if (result.status == DzoLogInCallback.Result.Status.Fail) {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        } else {
            if (!Utilities.IsEmpty(result.message)) {
                Toast.makeText(currentActivity, "[S] " + result.message, Toast.LENGTH_SHORT).show();
            }
            // Clear token
            ClearData();
            // Show popup login
            if (DzoPopupLogin.getInstance().state == DzoPopupLogin.State.Hide) {
                showPopupLogin();
            }
        }
    }

    /**
     * Do compute Sign: MD5 of the keys joined with the first key, empty keys replaced by placeholders
     *
     */
    public final String computeSign(String key1, String key2, String key3, String key4, String key5, String key6) {
        ArrayList<String> list_keys = new ArrayList<>();
        list_keys.add(key1);
        if (!Utilities.IsEmpty(key2)) {
            list_keys.add(key2);
        } else {
            list_keys.add("param1");
        }
        if (!Utilities.IsEmpty(key3)) {
            list_keys.add(key3);
        } else {
            list_keys.add("param2");
        }
        if (!Utilities.IsEmpty(key4)) {
            list_keys.add(key4);
        } else {
            list_keys.add("param3");
        }
        if (!Utilities.IsEmpty(key5)) {
            list_keys.add(key5);
        } else {
            list_keys.add("param4");
        }
        if (!Utilities.IsEmpty(key6)) {
            list_keys.add(key6);
        } else {
            list_keys.add("param5");
        }
        String str = TextUtils.join(key1, list_keys);

        return Encryptor.GetMd5Hash(str);
    }

    //MARK: ~ SETTING & PREF
    //================================================================================//

    /**
     * Set the login type to DzoSDK
     *
     */
    public final void setTypeLogin(DzoGlobalEnum.TypeLogin value) {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) {
            LogClass.e(TAG, this.getNullActivityHint());
            return;
        }

        if (this.loginType == value) {
            return;
        }
        this.loginType = value;
        SharedPreferences pref = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_DZO_TYPELOGIN", value.GetValue());
        editor.apply();

        LogClass.d(TAG, ">>> SetTypeLogin: " + this.loginType.toString());
    }

    /**
     * Set the value of dzo coin to DzoSDK
     *
     */
    public final void setDzoCoin(long value) {
        Activity currentActivity = DzoSDK.currentActivity;
        if (currentActivity == null) {
            LogClass.e(TAG, this.getNullActivityHint());
            return;
        }

        if (this.dzoCoin == value) {
            return;
        }
        this.dzoCoin = value;
        SharedPreferences pref = currentActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("KEY_DZOCOIN", this.dzoCoin);
        editor.apply();
        LogClass.d(TAG, ">>> SetDzoCoin: " + this.dzoCoin);

        try {
            DzoCoinUpdateCallback callback = this.coinUpdateCallback;
            if (callback != null) {
                callback.callbackResult(this.dzoCoin);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Check user have old language
     *
     */
    public final boolean hasLanguage(Activity activity) {
        try {
            SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int language_old = pref.getInt("KEY_LANGUAGE", -1);
            if (language_old != -1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Save the value of language to DzoSDK
     *
     */
    public void setLanguage(Activity activity, DzoGlobalEnum.Language value) {
        this.language = value;
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_LANGUAGE", this.language.GetValue());
        editor.apply();
        LogClass.d(TAG, ">>> SetLanguage: " + this.language.toString());
    }
    public boolean needReloadData;
    public String verifyPaymentUrl;
    public String verifyPaymentUrl2;
    public String secretKey;
    public String bannerPath;

    // Merges the given banners into bannerData; a redirectUrl of the form "showType|url" sets the banner's showType
    public final void AddBannerDetails(ArrayList<DzoBannerDetail> listBannerDetail)
    {
        try
        {
            // bannerData is created before the empty check, so after this call it is never null.
            if(bannerData == null)
            {
                bannerData = new DzoBannerData();
            }

            if(listBannerDetail == null || listBannerDetail.size() == 0)
            {
                return;
            }

            for(int i = 0;i < listBannerDetail.size();i++)
            {
                if(Utilities.IsEmpty(listBannerDetail.get(i).url))
                {
                    continue;
                }

                String redirectUrl = listBannerDetail.get(i).redirectUrl;
                String[] listRes = redirectUrl.split("\\|");
                int showType = 0;
                boolean hasException = false;
                // Only an exact two-part split is read as "showType|url". With no bar, or with
                // more than one bar, redirectUrl is kept whole and showType stays 0.
                if(listRes.length == 2)
                {
                    try
                    {
                        showType = Integer.parseInt(listRes[0]); 
                        redirectUrl = listRes[1];
                    }
                    catch (Exception e)
                    {
                        hasException = true;
                    }
                }
                if(!hasException)
                {
                    listBannerDetail.get(i).redirectUrl = redirectUrl;
                    listBannerDetail.get(i).showType = showType;

                    boolean isExistBanner = false;
                    // Banners are matched by url only. The first matching entry is refreshed in
                    // place, so its bitmap and nextTimeToShowAgain are kept.
                    for(int j = 0;j < bannerData.listBannerDetail.size();j++)
                    {
                        if(listBannerDetail.get(i).url.equals(bannerData.listBannerDetail.get(j).url))
                        {
                            bannerData.listBannerDetail.get(j).SetActive(true);
                            bannerData.listBannerDetail.get(j).redirectUrl = redirectUrl;
                            bannerData.listBannerDetail.get(j).showType = showType;
                            // 86400000 ms is 24 h, so a refreshed banner lives one more day from
                            // now.
                            bannerData.listBannerDetail.get(j).timeToRemove = System.currentTimeMillis() + 86400000L;
                            isExistBanner = true;
                            break;
                        }
                    }
                    if(!isExistBanner)
                    {
                        listBannerDetail.get(i).SetActive(true);
                        listBannerDetail.get(i).timeToRemove = System.currentTimeMillis() + 86400000L;
                        // The caller's own object is stored, not a copy. Later changes to it
                        // through listBannerDetail also show in bannerData.
                        bannerData.listBannerDetail.add(listBannerDetail.get(i));
                    }
                }
            }

            // Saving happens only when the input was non-empty. The early return above still
            // leaves bannerData created but unsaved.
            SaveBannerData();

        }
        catch(Exception e)
        {
            // Any exception here stops the remaining merge and skips SaveBannerData. Entries
            // already updated in memory stay updated.
            LogClass.e(TAG,"[Error] AddBannerDetails: " + e);
        }
    }

    public void onActivityStarted2(Activity activity) {
    }

    public void onActivityStopped2(Activity activity) {
    }

    public final String getNullActivityHint()
    {
        return ">>> DzoSDK.currentActivity = null???. Pls insert this code \"DzoSDK.currentActivity = this\" in Function onCreate() of your CurrentActivity";
    }

    public class CheckIPInfo
    {
        public String countryCode;
        public String countryName;
    }

    public static class LoginObjectRequest_Guest extends LoginObjectRequest
    {
        public LoginObjectRequest_Guest()
        {
            typeLogin = DzoGlobalEnum.TypeLogin.Guest;
        }
    }

    // Static accessors the SDK's workers and helper classes call: each reads or writes the field, or
    // runs the method, that its callers use it for.
    public static Thread getLoginThread(DzoSDK sdk) {
        return sdk.loginThread;
    }

    public static Thread getResendReceiptThread(DzoSDK sdk) {
        return sdk.resendReceiptThread;
    }

    public static Thread getLogCrashThread(DzoSDK sdk) {
        return sdk.logCrashThread;
    }

    public static Thread getRetryThread(DzoSDK sdk) {
        return sdk.retryThread;
    }

    public static Thread getConnectThread(DzoSDK sdk) {
        return sdk.connectThread;
    }

    // The workers run while the SDK is active: isActive is set by Init and cleared by a crash or
    // a server stop command. The ping loop runs while its own flag holds: its stop commands clear it.
    public static boolean isPingThreadRunning(DzoSDK sdk) {
        return sdk.isPingThreadRunning;
    }

    public static boolean isActive(DzoSDK sdk) {
        return sdk.isActive;
    }

    public static void setNetworkAvailable(DzoSDK sdk, boolean value) {
        sdk.networkAvailable = value;
    }

    public static void setProcessing(DzoSDK sdk, boolean value) {
        sdk.isProcessing = value;
    }

    // Log stores: crash log (crashLogData, kept in LOG_CRASH_FILENAME), error log (errorLogData), debug
    // log (debugLogs) and the SDK's own log (sdkLogData), each with its lock.

    public static void setCrashLogData(DzoSDK sdk, DzoGlobalClass.LogData value) {
        sdk.crashLogData = value;
    }

    public static DzoGlobalClass.LogData getErrorLogData(DzoSDK sdk) {
        return sdk.errorLogData;
    }

    public static DzoGlobalClass.LogData getDebugLogs(DzoSDK sdk) {
        return sdk.debugLogs;
    }

    public static DzoGlobalClass.LogData getSdkLogData(DzoSDK sdk) {
        return sdk.sdkLogData;
    }

    public static Lock getErrorLogLock(DzoSDK sdk) {
        return sdk.errorLogLock;
    }

    public static Lock getDebugLogLock(DzoSDK sdk) {
        return sdk.debugLogLock;
    }

    public static Lock getSdkLogLock(DzoSDK sdk) {
        return sdk.sdkLogLock;
    }

    // Log API addresses (initServerUrls sets both to the logs endpoint).

    public static String getReportErrorUrl(DzoSDK sdk) {
        return sdk.reportErrorUrl;
    }

    // Ping request values
    public static String getPublicKey(DzoSDK sdk) {
        return sdk.publicKey;
    }

    public static String getServiceId(DzoSDK sdk) {
        return sdk.serviceId;
    }

    public static String getSdkToken(DzoSDK sdk) {
        return sdk.sdkToken;
    }

    public static String getAdvertisingId(DzoSDK sdk) {
        return sdk.advertisingId;
    }

    public static String getDeviceKey(DzoSDK sdk) {
        return sdk.deviceId3;
    }

    public static String getSdkVersion(DzoSDK sdk) {
        return sdk.sdkVersion;
    }

    public static String getSdkSubVersion(DzoSDK sdk) {
        return sdk.sdkSubVersion;
    }

    public static void setTimeout(DzoSDK sdk, long value) {
        sdk.timeout = value;
    }

    public static String getRoleId(DzoSDK sdk) {
        return sdk.roleId;
    }

    public static byte getBannerState(DzoSDK sdk) {
        return sdk.bannerState;
    }

    public static boolean isDefaultAlertEnabled(DzoSDK sdk) {
        return sdk.isAlertEnabled;
    }

    public static boolean usesDefaultBroadcast(DzoSDK sdk) {
        return sdk.useDefaultBroadcast;
    }

    public static boolean isFirebaseEnabled(DzoSDK sdk) {
        return sdk.firebaseEnabled;
    }

    public static boolean isAppsFlyerEnabled(DzoSDK sdk) {
        return sdk.appsFlyerEnabled;
    }

    public static boolean isMaintenancePassed(DzoSDK sdk) {
        return sdk.isMaintenancePassed;
    }

    public static boolean isManifestLoaded(DzoSDK sdk) {
        return sdk.isManifestLoaded;
    }

    public static boolean isUiBlocked(DzoSDK sdk) {
        return sdk.isHideUI;
    }

    // Deep link received from AppsFlyer or Firebase, opened once connected
    public static void setPendingBindId(DzoSDK sdk, String value) {
        sdk.pendingBindIdField = value;
    }

    public static String getPendingBindIdField(DzoSDK sdk) {
        return sdk.pendingBindIdField;
    }

    public static String getPendingUrl(DzoSDK sdk) {
        return sdk.pendingUrl;
    }

    public static void setConfirmPendingRunning(DzoSDK sdk, boolean value) {
        sdk.confirmPendingStarted = value;
    }

    public static void setDebugLogThreadStarted(DzoSDK sdk, boolean value) {
        sdk.debugLogThreadStarted = value;
    }

    public static void setDebugLogWorkerStarted(DzoSDK sdk, boolean value) {
        sdk.debugLogWorkerStarted = value;
    }

    public static void setErrorLogThreadStarted(DzoSDK sdk, boolean value) {
        sdk.errorLogThreadStarted = value;
    }

    public static void setLoginInProgress(DzoSDK sdk, boolean value) {
        sdk.loginInProgress = value;
    }

    public static void setPendingReceiptRunning(DzoSDK sdk, boolean value) {
        sdk.pendingReceiptStarted = value;
    }

    public static void setPingThreadRunning(DzoSDK sdk, boolean value) {
        sdk.isPingThreadRunning = value;
    }

    public static void setResendingReceipts(DzoSDK sdk, boolean value) {
        sdk.resendingReceipts = value;
    }

    public static void setSendingLogCrash(DzoSDK sdk, boolean value) {
        sdk.isSendingLogCrash = value;
    }

    public static void setShowBannersRunning(DzoSDK sdk, boolean value) {
        sdk.showBannersRunning = value;
    }

    public static void setStartedInGame(DzoSDK sdk, boolean value) {
        sdk.startedInGame = value;
    }

    public static void setStartInGameRunning(DzoSDK sdk, boolean value) {
        sdk.startInGameRunning = value;
    }

    public static void setMaintenance(DzoSDK sdk, boolean value) {
        sdk.isUnderMaintenance = value;
    }

    public static void setNewVersion(DzoSDK sdk, boolean value) {
        sdk.hasNewVersion = value;
    }

    public static void setRetryCount(DzoSDK sdk, int value) {
        sdk.retryCount = value;
    }

    public static int getRetryCount(DzoSDK sdk) {
        return sdk.retryCount;
    }

    public static int incrementRetryCount(DzoSDK sdk) {
        return sdk.retryCount++;
    }

    // Steps the flows run through the SDK
    public static void callRequestGetManifest(DzoSDK sdk, MyCallback onSuccess, MyCallback onFailed) {
        sdk.requestGetManifest(onSuccess, onFailed);
    }

    public static void runDeepLinkTask(DzoSDK sdk) {
        new DeepLinkTask(sdk).run();
    }

    public static void callSendInstallReferrers(DzoSDK sdk) {
        sdk.checkInstallReferrer();
        sdk.sendAppsFlyerReferrer();
    }

    public static void callDeepLinkToPendingBindId(DzoSDK sdk) {
        sdk.DeepLinkToWebview(sdk.pendingBindIdField);
    }

    public static void callScheduleDelayedStart(DzoSDK sdk) {
        sdk.scheduleDelayedStart();
    }

    public static void callSendReferer(DzoSDK sdk, String data) {
        sdk.sendReferer(data);
    }

    public static void onNoReceiptPending(DzoSDK sdk) {
        sdk.hideIconRepairs();
    }

    public static void onReceiptPending(DzoSDK sdk) {
        sdk.showIconRepair();
    }

    public static void onPendingReceiptsChecked(DzoSDK sdk) {
        sdk.startConfirmPendingThread();
    }

    public static void callStartErrorLogUpload(DzoSDK sdk) {
        sdk.startErrorLogUpload();
    }

    public static void callStartDebugLogUpload(DzoSDK sdk) {
        sdk.startDebugLogUpload();
        sdk.startDebugLogUploadOrClear();
    }

    public static void callShowBroadcast(DzoSDK sdk) {
        sdk.showBroadcast();
    }

    public static void callSendDataCheck(DzoSDK sdk) {
        sdk.sendDataCheck();
    }

    public static void callStartLogThread(DzoSDK sdk) {
        sdk.startLogThread();
    }

    public static void callResendReceiptPending(DzoSDK sdk) {
        sdk.ResendReceiptPending();
    }
}
