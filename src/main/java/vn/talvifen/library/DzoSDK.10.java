package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

/**
 * Holds SDK state and runs three background log upload workers. Each worker has its own started
 * flag, which is set before the thread starts and cleared when its loop ends.
 */
public final class DzoSDK {
    public static String LOG_CRASH_FILENAME = "LogCrash.dat";
    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;
    public DzoGlobalClass.LogData logData;
    public DzoGlobalClass.LogData logData2;
    public String termsOfUseUrl;
    public String backgroundAction;
    public ManifestInfo manifestInfo;
    public String urlRegister;
    public String versionCheckResult;
    public String apiKey;
    public String deviceModel;
    public String broadcastMessage;
    public String loginUrl;
    public String countryCode;
    public String fbAppCheckLike;
    public boolean isCreated;
    public boolean dialogPending;
    public boolean dialogShown;
    public byte bannerState;
    public boolean taskInProgress;
    public DzoBannerData bannerData;
    public boolean actionInProgress;
    public byte adMode;
    public Thread workerThread;
    public boolean requestInProgress;
    public Handler handler;
    public Runnable autoStartInGameTask;
    public byte serverMode;
    public boolean autoStartInGameScheduled;
    public boolean appsFlyerEnabled;
    public String bundleId2;
    public boolean firebaseEnabled;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;
    public Thread debugLogWorkerThread;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public boolean debugLogWorkerStarted;
    public String fbAppGroupId;
    public String fbAppFanpageId;
    public String firebaseToken;
    public String bannerAction;
    public boolean isSdkReady;
    public Thread backgroundThread;
    public String reportErrorUrl;
    public String groupEndpoint;
    public DzoGlobalEnum.TypeLogin loginType;
    public String gameServerName;
    public Thread authThread;
    public String authUrl;
    public boolean errorLogThreadStarted;
    public String trackEventUrl;
    public String appsFlyerParam1;
    public Thread debugLogThread;
    public String gameId;
    public boolean debugLogThreadStarted;
    public String configUrl;
    public final String environment;
    public final String clientId;
    public final String appId;
    public final String deviceId;
    public final String gameKey;
    public final String platform;
    public final String callbackUrl;
    public final String bannerUrl;
    public final String bannerRedirectUrl;
    public boolean debugLogDisabled;
    public Lock logLock;
    public DzoPermission permission;

    /**
     * A banner entry kept in DzoBannerData. Entries are loaded from the KEY_BANNER_DATA preference
     * and pruned once timeToRemove has passed.
     */
    public class DzoBannerDetail {
        public Bitmap bitmap;
        @Expose
        public String action;
        @Expose
        public long serverTime;
        @Expose
        public String url;
        @Expose
        public String redirectUrl;
        @Expose
        public long nextTimeToShowAgain;
        @Expose
        public long timeToRemove;
        @Expose
        public int showType;
        public boolean active;

        public DzoBannerDetail(String url, String redirectUrl, int showType) {
            this.url = url;
            this.redirectUrl = redirectUrl;
            // The banner is due to show as soon as it is created.
            this.nextTimeToShowAgain = System.currentTimeMillis();
            // 86,400,000 ms is 24 × 60 × 60 × 1000, so loadBannerData prunes the banner once a
            // full day has passed since it was built.
            this.timeToRemove = System.currentTimeMillis() + 86400000L; // 1 day
            this.showType = showType;
            this.active = true;
        }

        public Bitmap GetBitMap() {
            return this.bitmap;
        }

        public boolean IsActive() {
            return this.active;
        }

        public void SetActive(boolean active) {
            this.active = active;
        }

        public void SetBitMap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public class DzoBannerData {
        public ArrayList<DzoBannerDetail> listBannerDetail;

        public DzoBannerData() {
            this.listBannerDetail = new ArrayList<DzoBannerDetail>();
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
                while (isTimerRunning(DzoSDK.this)) {
                    try {
                        if (getEndLogData(DzoSDK.this) != null && getEndLogData(DzoSDK.this).listDetail != null &&
                                getEndLogData(DzoSDK.this).listDetail.size() != 0) {

                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            // tryLock never blocks this worker. If the lock is held elsewhere,
                            // nothing is taken this pass.
                            if (getIconLock(DzoSDK.this).tryLock()) {
                                try {

                                    for (int i = 0; i < getEndLogData(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getEndLogData(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getIconLock(DzoSDK.this).unlock();
                                }
                            }


                            // The queue was non-empty just above, so an empty batch here means the
                            // lock was busy. The pass is retried after five seconds.
                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    getDebugLogThread(DzoSDK.this);
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // Debug entries are sent under getAccountName with the fourth argument
                            // false.
                            sendLogDetails(DzoSDK.this, getAccountName(DzoSDK.this), listItemNeedToRemove, false, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            // sendLogDetails reports through the callback, so this thread polls
                            // once a second until it fires. The next batch is never taken before
                            // the previous result is known.
                            while (!completed.get()) {
                                try {
                                    getDebugLogThread(DzoSDK.this);
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }


                            if (result.get() == true) {
                                if (getIconLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // Sent entries are removed as objects rather than by
                                        // position, because the list may have been appended to or
                                        // trimmed while the upload was in flight. An entry that
                                        // was already trimmed away is simply not found.
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getEndLogData(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getIconLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getIconLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // After a failed send the entries stay queued. Once the
                                        // queue holds more than 200, each failed pass drops the
                                        // oldest 10, so repeated failures trim it instead of
                                        // letting it grow unchecked.
                                        if (getEndLogData(DzoSDK.this).listDetail.size() > 200) {
                                            for (int i = 0; i < 10; i++) {
                                                getEndLogData(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getIconLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                getDebugLogThread(DzoSDK.this);
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                getDebugLogThread(DzoSDK.this);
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

        this.authThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoggedInFlag(DzoSDK.this)) {
                    try {
                        if (getStartLogData(DzoSDK.this) != null && getStartLogData(DzoSDK.this).listDetail != null &&
                                getStartLogData(DzoSDK.this).listDetail.size() != 0) {
                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            if (getBannerLock(DzoSDK.this).tryLock()) {
                                try {
                                    for (int i = 0; i < getStartLogData(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getStartLogData(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getBannerLock(DzoSDK.this).unlock();
                                }
                            }

                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    getPopupThread(DzoSDK.this);
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // Unlike the debug uploaders, error entries are sent under getUserId
                            // with the fourth argument true.
                            sendLogDetails(DzoSDK.this, getUserId(DzoSDK.this), listItemNeedToRemove, true, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            while (!completed.get()) {
                                try {
                                    getPopupThread(DzoSDK.this);
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }

                            // Check if get result successfully
                            if (result.get() == true) {
                                if (getBannerLock(DzoSDK.this).tryLock()) {
                                    try {
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getStartLogData(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getBannerLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getBannerLock(DzoSDK.this).tryLock()) {
                                    try {
                                        // This follows the same rule as the debug queues with
                                        // smaller numbers: above 100 entries, each failed pass
                                        // drops the oldest 5.
                                        if (getStartLogData(DzoSDK.this).listDetail.size() > 100) {
                                            for (int i = 0; i < 5; i++) {
                                                getStartLogData(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getBannerLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                getPopupThread(DzoSDK.this);
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                getPopupThread(DzoSDK.this);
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
        this.authThread.start();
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
                if (this.logData2 != null && this.logData2.listDetail != null && this.logData2.listDetail.size() > 0) {
                    // If the lock is held elsewhere, the clear is skipped and the entries stay
                    // queued.
                    if (this.logLock.tryLock()) {
                        try {
                            this.logData2.listDetail.clear();
                        } finally {
                            this.logLock.unlock();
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
                while (isBindingFlag(DzoSDK.this)) {
                    try {
                        if (getReportLogData(DzoSDK.this) != null && getReportLogData(DzoSDK.this).listDetail != null &&
                                getReportLogData(DzoSDK.this).listDetail.size() != 0) {

                            List<DzoGlobalClass.LogDetail> listItemNeedToRemove = new ArrayList<DzoGlobalClass.LogDetail>();
                            if (getOverlayLock(DzoSDK.this).tryLock()) {
                                try {

                                    for (int i = 0; i < getReportLogData(DzoSDK.this).listDetail.size() && i < 5; i++) {
                                        listItemNeedToRemove.add(getReportLogData(DzoSDK.this).listDetail.get(i));
                                    }
                                } finally {
                                    getOverlayLock(DzoSDK.this).unlock();
                                }
                            }


                            if (listItemNeedToRemove.size() == 0) {
                                try {
                                    getOverlayThread(DzoSDK.this);
                                    Thread.sleep(5 * 1000);
                                } catch (Exception ex) {
                                }
                                continue;
                            }

                            final AtomicBoolean completed = new AtomicBoolean(false);
                            final AtomicBoolean result = new AtomicBoolean(false);
                            // This is the same batching as startDebugLogUpload, but it reads
                            // getReportLogData, sends under getDebugAccountName and runs while
                            // isBindingFlag holds.
                            sendLogDetails(DzoSDK.this, getDebugAccountName(DzoSDK.this), listItemNeedToRemove, false, new MyCallback<Boolean>() {
                                @Override
                                public void callResult(Boolean value) {
                                    result.set(value.booleanValue());
                                    completed.set(true);
                                }
                            });

                            while (!completed.get()) {
                                try {
                                    getOverlayThread(DzoSDK.this);
                                    Thread.sleep(1 * 1000);
                                } catch (Exception ex) {
                                }
                            }


                            if (result.get() == true) {
                                if (getOverlayLock(DzoSDK.this).tryLock()) {
                                    try {
                                        for (int i = 0; i < listItemNeedToRemove.size(); i++) {
                                            getReportLogData(DzoSDK.this).listDetail.remove(listItemNeedToRemove.get(i));
                                        }
                                    } finally {
                                        getOverlayLock(DzoSDK.this).unlock();
                                    }
                                }

                            } else {
                                if (getOverlayLock(DzoSDK.this).tryLock()) {
                                    try {
                                        if (getReportLogData(DzoSDK.this).listDetail.size() > 200) {
                                            for (int i = 0; i < 10; i++) {
                                                getReportLogData(DzoSDK.this).listDetail.remove(0);
                                            }
                                        }
                                    } finally {
                                        getOverlayLock(DzoSDK.this).unlock();
                                    }
                                }

                            }
                            try {
                                getOverlayThread(DzoSDK.this);
                                Thread.sleep(5 * 1000);
                            } catch (Exception ex) {
                            }
                        } else {
                            try {
                                getOverlayThread(DzoSDK.this);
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
                String dataLogString = gson.toJson(bundle);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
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
                this.addBannerDetails(listBanner);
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

        // This needs an activity and a created SDK. Without them logData is left unchanged.
        try {
            LogClass.d(TAG, "Start Load Log Crash");

            String dataEncrypt = Utilities.ReadFromFile(currentActivity, DzoSDK.LOG_CRASH_FILENAME);
            if (Utilities.IsEmpty(dataEncrypt)) {
                LogClass.d(TAG, "LoadLogCrash | dataEncrypt is Null");
                // An empty file leaves logData null, while an exception while reading, decrypting
                // or parsing leaves an empty LogData. Callers see null only when nothing was
                // stored.
                this.logData = null;
                return;
            }

            LogClass.d(TAG, "LoadLogCrash | dataEncrypt: " + dataEncrypt);

            // The key comes from GetInstance(), not from this object's own fields.
            String dataDecrypt = Encryptor.DecryptString(GetInstance().GetSecrectKey(), dataEncrypt);
            if (Utilities.IsEmpty(dataDecrypt)) {
                LogClass.d(TAG, "LoadLogCrash | dataDecrypt is Null");
                this.logData = null;

                // A file that decrypts to nothing is emptied, so later loads take the early
                // empty-file return instead of decrypting it again.
                Utilities.WriteToFile(currentActivity, LOG_CRASH_FILENAME, "");

                return;
            }

            this.logData = new Gson().fromJson(dataDecrypt, DzoGlobalClass.LogData.class);
            LogClass.d(TAG, "LoadLogCrash | dataDecrypt: " + dataDecrypt);

        } catch (Exception ex) {
            this.logData = new DzoGlobalClass.LogData();
            LogClass.e(TAG, "[Error] LoadLogCrash ex: " + ex);
        }

    }
}
