package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoPopupShowClip;
import vn.talvifen.library.callback.DzoInitCallback;

/**
 * Holds the SDK's shared state, the endpoint URLs built by initServerUrls, and the background ping
 * loop. The static currentActivity is read from the ping thread and from UI callbacks, so it must
 * be set before either runs.
 */
public final class DzoSDK {
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;

    public String appKey;
    public String appId;
    public String clientId;
    public String bindIdFacebook;
    public String encryptKey;
    public String appsFlyerTrackingUrl;
    public String clientVersion;
    public MaintenanceInfo maintenanceInfo;
    public ManifestInfo manifestInfo;
    public int popupStyle;
    public String deviceId;
    public String statusMessage;
    public boolean isConnected;
    public String deviceId2;
    public boolean isManifestLoaded;
    public String gameId;
    public boolean isMaintenancePassed;
    public boolean isSdkReady;
    public boolean isInitialized;
    public String sdkStateText;
    public boolean isHideUI;
    public String checkVersionUrl;
    public String sendTokenUrl;
    public String maintenanceUrl;
    public String installReferer;
    public String bannerUrl2;
    public String logUrl;
    public String forceRestartUrl;
    public String urlClientConfig;
    public MyCallback<Long> callbackUpdateTimeLagPing;
    public String fbBindAccountUrl;
    public String ggBindAccountUrl;
    public byte statusFlags;
    public String appleBindAccountUrl;
    public DzoGlobalEnum.TypeServerSDK serverType;
    public String publicKey;
    public boolean isCreated;
    public String extraConfig;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String appId3;
    public Thread workerThread;
    public String packageName;
    public Thread iapThread;
    public String accessToken;
    public boolean isPingThreadRunning;
    public String gameKey;
    public String appleAccessTokenUrl;
    public boolean hasReport;
    public Thread logThread;
    public String gameServerName;
    public String deviceModel;
    public String groupEndpoint;
    public String advertisingId2;
    public String trackEventUrl;
    public String callbackUrl;
    public String broadcastMessage;
    public DzoInitCallback initCallback;
    public final String appIdentifier;
    public final String clientIdentifier;
    public final String serviceIdentifier;
    public final String deviceIdentifier;
    public final String environment;
    public final String gameIdentifier;
    public final String signIdentifier;
    public final String advertisingIdentifier;
    public final String languageIdentifier;
    public long coinBalance;
    public int loginCount;
    public DzoPermission permission;

    /**
     * Pairs a button label with the MyCallback to run for it. The ping handler passes one of these
     * to Utilities.CreateDialog as the accept button.
     */
    public static class DzoDialogButton {
        public String text;
        public MyCallback callback;

        public DzoDialogButton(String text, MyCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }

    public class DzoBannerDetail {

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

        @Expose
        public long serverTime;

        @Expose
        public String action;

        public boolean active;

        public Bitmap bitmap;

        public DzoBannerDetail(String url, String redirectUrl, int showType) {
            this.url = url;
            this.redirectUrl = redirectUrl;
            // The banner can be shown at once. Removal comes 24*60*60*1000 = 86,400,000 ms later;
            // that product still fits in an int.
            this.nextTimeToShowAgain = System.currentTimeMillis();
            // Banner expires one day after creation
            this.timeToRemove = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            this.showType = showType;
            this.active = true;
        }

        public Bitmap GetBitMap() {
            return bitmap;
        }

        public boolean IsActive() {
            return active;
        }

        public void SetActive(boolean active) {
            this.active = active;
        }

        public void SetBitMap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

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
        iapThread = new Thread(new Runnable() {
            public long startTime;
            public long delayMillis;
            public boolean requestDone = false;

            @Override
            public void run() {
                // delayMillis starts at 0, as a long field does, so the first ping goes out
                // without waiting. Later waits come from the server reply or from the 300,000 ms
                // fallbacks.
                while (isServerOk(DzoSDK.this)) {
                    try {
                        getIapThread(DzoSDK.this);
                        Thread.sleep(delayMillis);
                        if (!isServerOk(DzoSDK.this)) {
                            return;
                        }
                        // With no pending bind id the loop stops and clears the running flag, so a
                        // later call can start a fresh thread.
                        if (Utilities.IsEmpty(getPendingBindId(DzoSDK.this))) {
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
                        object.addProperty("publicKey", getLanguageKey(DzoSDK.this));
                        object.addProperty("serviceID", getLastLoginMethod(DzoSDK.this));
                        object.addProperty("SDK_Token", getPendingBindId(DzoSDK.this));
                        object.addProperty("advertisingID", getCountryKey(DzoSDK.this));
                        // Sign is the MD5 of token, device key, fixed salt and the seconds string,
                        // joined in that order. Changing the order or the time value changes the
                        // hash.
                        object.addProperty("Sign", Encryptor.GetMd5Hash(getPendingBindId(DzoSDK.this) + getDeviceKey(DzoSDK.this) + "YOUR_SIGN_SALT" + currentTime2));
                        object.addProperty("SDK_Ver", getOsVersionKey(DzoSDK.this));
                        object.addProperty("SDK_SubVer", getSdkVersionKey(DzoSDK.this));
                        object.addProperty("ClientTime", currentTimeInSeconds);

                        String jsonString = new com.google.gson.Gson().toJson(object);
                        LogClass.d(TAG, ">>> SendRequestTrackAppPing <<<\n" + "URL: " + getPendingMessage(DzoSDK.this));
                        // Both the response and the error callback set requestDone back to true;
                        // the wait loop below polls it.
                        requestDone = false;
                        Utilities.PostMethodRequest(currentActivity, getPendingMessage(DzoSDK.this), jsonString, response -> {
                            // Record the time taken for the request
                            setSessionTime(DzoSDK.this, System.currentTimeMillis() - startTime);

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
                                            setPermissionList(DzoSDK.this, bList);
                                            sendQueuedEvents(DzoSDK.this, bList);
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
                                                if (getPopupState(DzoSDK.this) == 1) {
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
                                                if (getPopupState(DzoSDK.this) == 1) {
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
                                                if (isAppReady(DzoSDK.this)) {
                                                    forwardAddAlertContent(DzoSDK.this, toastContent);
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
                        // requestDone or isServerOk turns false.
                        while (!requestDone) {
                            getIapThread(DzoSDK.this);
                            Thread.sleep(100);
                            if (!isServerOk(DzoSDK.this)) {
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
        iapThread.start();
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
            // PlayPark builds get an empty installReferer; other builds point it at the voice
            // server on port 8520.
            installReferer = "";
        } else {
            prefixUrl = "https://api.vendor.example";
            if (serverType == DzoGlobalEnum.TypeServerSDK.TEST) {
                SERVER_FOCUS = "/SDK_Test/";
                installReferer = "https://voice-sdk-test.vendor.example:8520";
            } else {
                SERVER_FOCUS = "/SDK/";
                installReferer = "https://voice-sdk.vendor.example:8520";
            }
        }

        // buildTarget must not be null here, since toString() is called on it.
        LogClass.d(TAG, "Init URL | PrefixUrl: " + prefixUrl + " | BuildTarget: " + buildTarget.toString() + "| SERVER_FOCUS = " + SERVER_FOCUS);

        if (buildTarget == DzoGlobalEnum.BuildTarget.PlayPark) {
            appId3 = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/fb/AccessToken";
            packageName = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/gg/AccessToken";
            appleAccessTokenUrl = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/apple/AccessToken";
            accessToken = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/loginPlayID";
            fbBindAccountUrl = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/fb/BindAccount";
            ggBindAccountUrl = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/gg/BindAccount";
            appleBindAccountUrl = prefixUrl + SERVER_FOCUS + "v1/PPAuthen/apple/BindAccount";
        } else {
            // FB Login
            appId3 = prefixUrl + SERVER_FOCUS + "v1/Authen/fb/AccessToken";
            // GG Login
            packageName = prefixUrl + SERVER_FOCUS + "v1/Authen/gg/AccessToken";
            // Apple Login
            appleAccessTokenUrl = prefixUrl + SERVER_FOCUS + "v1/Authen/apple/AccessToken";
            // DzoID Login
            accessToken = prefixUrl + SERVER_FOCUS + "v1/Authen/loginDzoID";
        }

        // Ping token
        checkVersionUrl = prefixUrl + SERVER_FOCUS + "v1/Authen/pingToken";
        // Guest Login
        gameKey = prefixUrl + SERVER_FOCUS + "v1/Authen/loginGuest";
        // User info
        gameServerName = prefixUrl + SERVER_FOCUS + "v1/Authen/getUserInfo";
        // Layout page
        deviceModel = prefixUrl + SERVER_FOCUS + "Pages/layout.html";
        // Manifest
        groupEndpoint = prefixUrl + SERVER_FOCUS + "asset/manifest/";
        // Referer tracking
        advertisingId2 = prefixUrl + SERVER_FOCUS + "TrackingApp/Referer";
        // Track Event
        trackEventUrl = prefixUrl + SERVER_FOCUS + "TrackingApp/TrackingEvent";
        // Ping
        clientId = prefixUrl + SERVER_FOCUS + "TrackingApp/Ping";

        // Logout
        callbackUrl = prefixUrl + SERVER_FOCUS + "v1/Authen/Logout";
        // Voice Chat
        broadcastMessage = prefixUrl + SERVER_FOCUS + "v1/VoiceChat/";
        // Close page
        appKey = prefixUrl + SERVER_FOCUS + "Pages/close.html";
        // Close page
        appId = prefixUrl + SERVER_FOCUS + "Pages/close.html";
        // Notification
        sendTokenUrl = prefixUrl + SERVER_FOCUS + "asset/notification";
        // Maintenance
        maintenanceUrl = prefixUrl + SERVER_FOCUS + "asset/maintenance";
        // Event score request
        bannerUrl2 = prefixUrl + SERVER_FOCUS + "v1/Payment/EventScoreRequest";
        // Forced logout page
        logUrl = prefixUrl + SERVER_FOCUS + "Pages/forgelogout.html";
        // Forced restart page
        forceRestartUrl = prefixUrl + SERVER_FOCUS + "Pages/forgerestart.html";
        // Set role info
        bindIdFacebook = prefixUrl + SERVER_FOCUS + "v1/Authen/SetRoleInfo";
        // Gift code tracking
        encryptKey = prefixUrl + SERVER_FOCUS + "TrackingApp/TrackingUseGiftCode";
        // Referer tracking
        appsFlyerTrackingUrl = prefixUrl + SERVER_FOCUS + "TrackingApp/Referer";
        // Deeplink page
        clientVersion = prefixUrl + SERVER_FOCUS + "Pages/Deeplink.aspx";
        // Share Facebook
        deviceId = prefixUrl + SERVER_FOCUS + "Pages/sharefb.html";
        // Repair page
        deviceId2 = prefixUrl + SERVER_FOCUS + "Pages/repair.html";
        // Payment type check
        gameId = prefixUrl + SERVER_FOCUS + "v1/Payment/MultiPayment_CheckType";
        // Client config
        urlClientConfig = prefixUrl + SERVER_FOCUS + "asset/Clientconfig";
    }
}
