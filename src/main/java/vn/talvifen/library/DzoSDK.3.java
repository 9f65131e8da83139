package vn.talvifen.library;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.OAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Map;

public final class DzoSDK {

    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public static Activity currentActivity = null;
    public static Class firstClass = null;
    public byte platform;
    public String encryptKey;
    public String callbackUrl;
    public ResultCheckversion resultCheckVersion;
    public String infoText;
    public int versionCode;
    public String dataCheckKey;
    public boolean dataCheckFlag;
    public boolean isManifestLoaded;
    public String pendingData;
    public boolean isSdkReady;
    public boolean isCreated;
    public DzoGlobalEnum.Language defaultLanguage;
    public boolean autoCallSetStartInGame;
    public String extraData;
    public boolean isAlertEnabled;
    public byte bannerState;
    public byte logStatusByte;
    public byte configFlagA;
    public boolean configFlagC;
    public boolean forcedUseMultiPurchase;
    public DzoGlobalEnum.TypeServerSDK serverType;
    public byte broadcastStyle;
    public String sdkVersion;
    public byte adMode;
    public String sdkSubVersion;
    public boolean appsFlyerEnabled;
    public String bundleId2;
    public boolean firebaseEnabled;
    public String publicKey;
    public boolean configFlagE;
    public String serviceId;
    public boolean isBannerEnabled;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String serverGameId;
    public String cachedValue;
    public String deviceId3;
    public String advertisingId;
    public String savedValue;
    public String appVersion;
    public String lastResponse;
    public String sdkToken;
    public boolean statusFlag;
    public Thread workerThread;
    public String tempData;
    public String storedText;
    public final String storeKey;
    public final String cacheKey;
    public final String recordKey;
    public final String entryKey;
    public final String slotKey;
    public final String itemKey;
    public final String fieldKey;
    public final String dataKey;
    public final String valueKey;
    public final String tagKey;
    public final String nameKey;
    public int lastStatusCode;
    public boolean iconRepairEnabled;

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
                        DzoSDK.this.setCurrentActivity2(activity);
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
        deviceId3 = getDeviceIdHash();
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
                boolean axbCheck = Boolean.parseBoolean(tempPlatform);
                if (!axbCheck) {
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
                configFlagE = Boolean.parseBoolean(DzoSDK.currentActivity.getString(R.string.playpark_use_multi_language));
            } else {
                configFlagE = Boolean.parseBoolean(DzoSDK.currentActivity.getString(R.string.dzo_use_multi_language));
            }
        } catch (Exception exception) {
            configFlagE = false;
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
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.autoCallSetStartInGame).toLowerCase();
            // Same "0"/"1"-or-boolean rule as the platform flag. Only a read failure gives true.
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    autoCallSetStartInGame = false;
                } else {
                    autoCallSetStartInGame = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                autoCallSetStartInGame = axbCheck;
            }
        } catch (Exception exception) {
            autoCallSetStartInGame = true;
        }
        //--- end get

        //--- get logStatusByte
        try {
            // Byte.parseByte accepts -128..127 only. Text such as "200" or "" throws and gives
            // style 0.
            logStatusByte = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowButtonDzoHome));
        } catch (Exception exception) {
            logStatusByte = 0;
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
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.useDefaultBroadcast).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    configFlagC = false;
                } else {
                    configFlagC = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                configFlagC = axbCheck;
            }
        } catch (Exception exception) {
            configFlagC = false;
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
            configFlagA = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowTag18Plus));
        } catch (Exception exception) {
            configFlagA = 0;
        }
        //--- end get

        //--- get isAlert
        try {
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.useDefaultAlert).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    isAlertEnabled = false;
                } else {
                    isAlertEnabled = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                isAlertEnabled = axbCheck;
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
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.useDefaultIconRepair).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    iconRepairEnabled = false;
                } else {
                    iconRepairEnabled = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                iconRepairEnabled = axbCheck;
            }
        } catch (Exception exception) {
            iconRepairEnabled = false;
        }
        //--- end get

        //--- get adMode (repair)
        try {
            adMode = Byte.parseByte(DzoSDK.currentActivity.getString(R.string.styleShowIconRepair));
        } catch (Exception exception) {
            adMode = 0;
        }
        //--- end get

        //--- get isAppsFlyerTrack
        try {
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.useAppsFlyerTracking).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    appsFlyerEnabled = false;
                } else {
                    appsFlyerEnabled = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                appsFlyerEnabled = axbCheck;
            }
        } catch (Exception exception) {
            appsFlyerEnabled = false;
        }
        //--- end get

        //--- get isFirebaseTrack
        try {
            boolean axbCheck;
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.useFirebaseTracking).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    firebaseEnabled = false;
                } else {
                    firebaseEnabled = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                firebaseEnabled = axbCheck;
            }
        } catch (Exception exception) {
            firebaseEnabled = false;
        }
        //--- end get

        //--- get isBanner
        try {
            boolean axbCheck;
            // This flag comes from the statusPanelTermsOfUse resource, and unlike the others it
            // defaults to true when the read fails.
            String tempAutoCall = DzoSDK.currentActivity.getString(R.string.statusPanelTermsOfUse).toLowerCase();
            if (tempAutoCall.equals("0") || tempAutoCall.equals("1")) {
                if (Integer.parseInt(tempAutoCall) == 0) {
                    isBannerEnabled = false;
                } else {
                    isBannerEnabled = true;
                }
            } else {
                axbCheck = Boolean.parseBoolean(tempAutoCall);
                isBannerEnabled = axbCheck;
            }
        } catch (Exception exception) {
            isBannerEnabled = true;
        }
        //--- end get

        try {
            // On failure versionName stays "", and the split below then gives [""], so appVersion
            // stays "1".
            PackageInfo packageInfo = DzoSDK.currentActivity.getPackageManager().getPackageInfo(DzoSDK.currentActivity.getPackageName(), 0);
            bundleId2 = packageInfo.packageName;
            versionName = packageInfo.versionName;
        } catch (Exception exception) {
            bundleId2 = "";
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
                                            if (isNotifyOn && isPurchaseEnabled) {
                                                runSetup();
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
                        setDzoToken(GetInstance(), MyFirebaseMessagingService.firebaseToken);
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
                DzoSDK.refreshData(DzoSDK.this);
            } // end run
        });

        isCreated = true;
        sendLogCrash();
    }

    public void DeepLinkToWebview(String content) {
        // Nothing happens on empty content, an empty token or an empty callbackUrl. Each missing
        // value after the content check is logged.
        if (Utilities.IsEmpty(content)) return;

        final String dzoToken = GetDzoToken();

        if (Utilities.IsEmpty(dzoToken)) {
            LogClass.e(TAG, "[DeepLinkToWebview] Token is Null!!!");
            return;
        }

        if (Utilities.IsEmpty(callbackUrl)) {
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
        String link = callbackUrl;
        // '?' is appended, so callbackUrl must carry no query string of its own. For example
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
            // encryptKey is used as the request URL here.
            LogClass.d(TAG, ">>> [ConsumeGiftCode] <<<\nURL: " + encryptKey + "\nJsonString: " + jsonString);
            // The response and the error are only logged. The caller gets no result.
            Utilities.PostMethodRequest(DzoSDK.currentActivity, encryptKey, jsonString, response -> {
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
}
