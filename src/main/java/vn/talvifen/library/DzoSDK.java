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

public final class DzoSDK
{
    /**
     * Inner, non-static class, so each instance needs an enclosing DzoSDK. LoginObjectRequest is
     * static and does not.
     */
    public class DzoBannerDetail {
        @Expose
        public String url;
        @Expose
        public String redirectUrl;
        @Expose
        public long nextTimeToShowAgain;
        @Expose
        public int showType;
        @Expose
        public long timeToRemove;
        public boolean active;
        @Expose
        public long serverTime;
        @Expose
        public String action;
        public Bitmap bitmap;

        /**
         * New banners start active, and showType is stored as given with no range check.
         */
        public DzoBannerDetail(String s, String s2, int i) {
            url = s;
            redirectUrl = s2;
            // The next show time starts at creation time, so a new banner is due at once.
            nextTimeToShowAgain = System.currentTimeMillis();;
            // Removed one day after creation
            timeToRemove = System.currentTimeMillis() + 86400000;
            showType = i;
            active = true;
        }

        public Bitmap GetBitMap() { return bitmap; }

        public boolean IsActive() { return active; }

        public void SetActive(boolean s) { active = s; }

        public void SetBitMap(Bitmap bm) { bitmap = bm; }
    }
    public class DzoBannerData {
        public ArrayList<DzoBannerDetail> listBannerDetail = new ArrayList<DzoBannerDetail>();
    }
    public class DzoPermission {
        public ArrayList<String> permissions = new ArrayList<>();
        /**
         * Duplicates are kept. The list is recreated if it was set to null.
         */
        public void AddParram(String param) {
            if (permissions == null)
                permissions = new ArrayList<>();
            permissions.add(param);
        }
        /**
         * Exact, case-sensitive match, and false for a null or empty list.
         */
        public boolean CheckPermission(String permission) {
            if (permissions == null || permissions.size() == 0)
                return false;
            return permissions.contains(permission);
        }
        /**
         * Returns a copy, so callers can change the result without touching the stored
         * permissions.
         */
        public ArrayList<String> GetParams() {
            if (permissions == null)
                permissions = new ArrayList<>();
            ArrayList<String> result = new ArrayList<>();
            for (int i = 0; i < permissions.size(); i++)
                result.add(permissions.get(i));
            return result;
        }
    }
    public class ResultCheckversion {
        public DataVersionGame data;
        @SerializedName("data")
        public String dataJson; // The data field is an embedded JSON string
        @SerializedName("msg")
        public String msg;
        @SerializedName("status")
        public int status;

        public DataVersionGame GetData() {
            // Parsed lazily on the first call, then cached. A null or empty string returns null. A
            // parse failure is logged and returns null, and since data stays null the next call
            // tries again.
            if (data == null && !Utilities.IsEmpty(dataJson)) {
                try {
                    // Init the embedded object
                    data = new Gson().fromJson(dataJson, DataVersionGame.class);
                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[Error] ResultCheckversion GetData: " + ex);
                }
            }
            return data;
        }
        public String GetMsg() { return msg; }
        public int GetStatus() { return status; }

        public class DataVersionGame {
            @SerializedName("version")
            public String version;
            @SerializedName("url")
            public String url;
            @SerializedName("url_bg")
            public String urlBanner;

            public String GetUrl() { return url; }
            public String GetUrlBanner() { return urlBanner; }
            public String GetVersion() { return version; }
        }
    }
    public class MaintenanceInfo {
        public Data data;
        @SerializedName("data")
        public String dataJson; // The data field is an embedded JSON string
        @SerializedName("msg")
        public String msg;
        @SerializedName("status")
        public int status;
        public Data GetData() {
            // Same lazy parse as ResultCheckversion.GetData: cached on success, null on empty
            // input or failure, and retried on the next call.
            if (data == null && !Utilities.IsEmpty(dataJson)) {
                try {
                    // Init the embedded object
                    data = new Gson().fromJson(dataJson, Data.class);
                } catch (Exception ex) {
                    LogClass.e(DzoSDK.TAG, "[Error] MaintenanceInfo GetData: " + ex);
                }
            }
            return data;
        }
        public String GetMsg() { return msg; }
        public int GetStatus() { return status; }

        public class Data {
            @SerializedName("url")
            public String url;
            @SerializedName("start")
            public String start;
            @SerializedName("end")
            public String end;

            /**
             * Returns the "url" field; this payload has no separate banner field.
             */
            public String GetUrlBanner() { return url; }
        }
    }
    public class ManifestInfo {
        public int        status;
        public String msg;
        public String fbApp_FanpageID;
        public String fbApp_GroupID;
        public String fbApp_CheckLikeFB;
        public String url_register;
        public String url_resetpassword;
        public String url_home;
        public String url_vi_payment;
        public String url_verify_inapp_payment;
        public String[] url_banner;
        public String[] pathsDataCheck;
        public String termsOfUse_Url;
        public String app_permission;
        public String resultCheckversion;
        public String broadCastInfo;
    }
    public class BroadCastInfo {
        public String message;
        public int interval;

        public BroadCastInfo(){
            message = "Chơi game quá 180 phút một ngày sẽ ảnh hưởng xấu đến sức khỏe";
            // 10 * 60 * 1000 = 600,000, which is ten minutes in milliseconds.
            interval = 10 * 60 * 1000;
        }
    }
    /**
     * Static, so it can be created without a DzoSDK instance.
     */
    public static class LoginObjectRequest {
        public DzoGlobalEnum.TypeLogin typeLogin;

        public LoginObjectRequest() {
        }
        public DzoGlobalEnum.TypeLogin GetTypeLogin() { return typeLogin; }
    }

    public static String KEY_LOG_PAD_ERROR = "Log_PAD_Error";
    public static String LOG_CRASH_FILENAME = "LogCrash.dat";
    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;
    public static Class firstClass;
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
    public String sdkVersion;
    public DzoCoinUpdateCallback coinUpdateCallback;
    public String deviceId;
    public byte platform;
    public DzoIAPPurchaseCallback iapPurchaseCallback;
    public String deviceModel;
    public String packageName;
    public DzoGlobalClass.LogData crashLogData;
    public String publicKey;
    public ProductPurchasing productPurchasing;
    public DzoGlobalClass.LogData logData;
    public String clientId;
    public BroadCastInfo broadCastInfo;
    public DzoGlobalClass.LogData purchaseLogData;
    public String encryptKey;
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
    public String accessToken;
    public String firebaseToken;
    public boolean sdkReady;
    public String lastLoginName;
    public boolean alertEnabled;
    public String gameKey;
    public boolean firebaseEnabled;
    public String sdkToken;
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
    public String pendingMessage;
    public boolean created;
    public String logUrl;
    public String installReferer;
    public boolean maintenancePassed;
    public boolean bannerEnabled;
    public String deviceInfoJson;
    public boolean manifestLoaded;
    public Thread checkThread;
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
    public boolean appsFlyerEnabled;
    public String checkVersionUrl;
    public boolean debugLogThreadStarted;
    public Thread logThread;
    public String callbackUrl;
    public byte adMode;
    public boolean bannersSaved;
    public DzoBannerData bannerData;
    public String urlClientConfig;
    public Thread iconThread;
    public MyCallback<Long> callbackUpdateTimeLagPing;
    public DzoClaimGiftCodeCallback claimGiftCodeCallback;
    public String gameId;
    public byte bannerState;
    public boolean autoCallSetStartInGame;
    public String gameVersion;
    public byte logStatus;
    public Thread iapThread;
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
    public String bindIdFacebook;
    public boolean pingRunning;
    public boolean showingBanner;
    public String maintenanceUrl;
    public boolean showingBroadcast;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;
    public String dataCheckFlag;
    public boolean showingFloatMenu;
    public Thread broadcastThread;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String dataCheckKey;
    public Thread workerThread;
    public boolean showing18Plus;
    public String bannerUrl;
    public String bannerRedirectUrl;
    public Thread bannerThread;
    public String bannerAction;
    public String serverGameId;
    public Thread backgroundThread;
    public DzoPurchaseReceiptData purchaseReceiptData;
    public String gameServerName;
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
    public Thread authThread;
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
    public Thread pingThread;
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
    public Lock bannerLock;
    public Lock iconLock;
    public Lock activityLock;
    public Lock logLock;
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
    public DzoPermission permission;
    public ArrayList<FrameLayout> listBlockedUI;
    public List<String> alertContentsList;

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
                    DzoSDK.setRunning(DzoSDK.this, false);
                    DzoSDK.setBusy(DzoSDK.this, false);
                    DzoSDK.setNetworkAvailable(DzoSDK.this, false);
                    DzoSDK.setWaiting(DzoSDK.this, false);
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
        bannerLock = new ReentrantLock();
        iconLock = new ReentrantLock();
        activityLock = new ReentrantLock();
        logLock = new ReentrantLock();
        iconCounter = 0;
        permission = new DzoPermission();
        listBlockedUI = new ArrayList<>();
        alertContentsList = new ArrayList<>();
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
        return sdk.alertContentsList;
    }

    public static Thread getBannerThread(DzoSDK sdk) {
        return sdk.bannerThread;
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

    /**
     * The invoke helpers only forward to the instance's task methods.
     */
    public static void invokeRunPendingTask(DzoSDK sdk) {
        sdk.runPendingTask();
    }

    public static boolean isMaintenance(DzoSDK sdk) {
        return sdk.maintenance;
    }

    public static boolean isAlertEnabled(DzoSDK sdk) {
        return sdk.alertEnabled;
    }

    public static Thread getBackgroundThread(DzoSDK sdk) {
        return sdk.backgroundThread;
    }

    /**
     * Returns false until the SDK is initialized and an activity is set. After that, true when
     * either the Google sign-in or the Facebook request code matches.
     */
    public static boolean IsMyRequestCode(final int n) {
        if (!GetInstance().initialized) {
            return false;
        }
        if (DzoSDK.currentActivity == null) {
            return false;
        }
        return GoogleSignInAPI.IsMyRequestCode(n) || FacebookAPI.IsMyRequestCode(n);
    }

    public static void invokeRunScheduledTask(DzoSDK sdk) {
        sdk.runScheduledTask();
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

    public static String getDataCheckFlag(DzoSDK sdk) {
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

    public static String getDeviceId(DzoSDK sdk) {
        return sdk.deviceId;
    }

    public static boolean isPurchasing(DzoSDK sdk) {
        return sdk.purchasing;
    }

    public static String getAppVersion(DzoSDK sdk) {
        return sdk.appVersion;
    }

    public static void invokeRunDeferredTask(DzoSDK sdk) {
        sdk.runDeferredTask();
    }

    public static long getLagPingValue(DzoSDK sdk) {
        return sdk.lagPingValue;
    }

    public static void invokeRunQueuedTask(DzoSDK sdk) {
        sdk.runQueuedTask();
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
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, "Hello world!", 0).show();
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
                    String s = DzoSDK.TAG;
                    ex.toString();
                }
            }
        });
    }

    public static void invokeRunBackgroundTask(DzoSDK sdk) {
        sdk.runBackgroundTask();
    }

    public static boolean isManifestRequested(DzoSDK sdk) {
        return sdk.manifestRequested;
    }

    public static void invokeRunUiTask(DzoSDK sdk) {
        sdk.runUiTask();
    }

    public static String getPendingMessage(DzoSDK sdk) {
        return sdk.pendingMessage;
    }

    public static void invokeRunCleanupTask(DzoSDK sdk) {
        sdk.runCleanupTask();
    }

    public static boolean isBannersSaved(DzoSDK sdk) {
        return sdk.bannersSaved;
    }

    public static DzoIAPPurchaseCallback getIapPurchaseCallback(DzoSDK sdk) {
        return sdk.iapPurchaseCallback;
    }

    public static Lock getBannerLock(DzoSDK sdk) {
        return sdk.bannerLock;
    }

    public static Thread getLogThread(DzoSDK sdk) {
        return sdk.logThread;
    }

    public static String getLogUrl(DzoSDK sdk) {
        return sdk.logUrl;
    }

    public static Thread getIapThread(DzoSDK sdk) {
        return sdk.iapThread;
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

    public static void invokeRunRefreshTask(DzoSDK sdk) {
        sdk.runRefreshTask();
    }

    public static boolean isLogCrashEnabled(DzoSDK sdk) {
        return sdk.logCrashEnabled;
    }

    public static void invokeRunCheckTask(DzoSDK sdk) {
        sdk.runCheckTask();
    }

    public static DzoGlobalClass.LogData getCrashLogData(DzoSDK sdk) {
        return sdk.crashLogData;
    }

    public static void invokeRunUpdateTask(DzoSDK sdk) {
        sdk.runUpdateTask();
    }
}
