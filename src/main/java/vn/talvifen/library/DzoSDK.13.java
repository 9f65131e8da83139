package vn.talvifen.library;

import android.app.Activity;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import vn.talvifen.library.UI.DzoBroadcast;
import vn.talvifen.library.UI.DzoBroadcast_Style_01;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;
import vn.talvifen.library.callback.DzoBroadcastCallback;
import vn.talvifen.library.callback.DzoLogInCallback;

public final class DzoSDK {
    public static String TAG = "DzoSDK";

    // region Variables
    public static Activity currentActivity;
    public static DzoBroadcastCallback broadcastCallback;
    public String lastLoginName;
    public byte platform;
    public String hashID;
    public ProductPurchasing productPurchasing;
    public String dataCheckKey;
    public boolean dataCheckFlag;
    public boolean isManifestLoaded;
    public boolean isMaintenancePassed;
    public boolean isInitialized;
    public String referCode;
    public String userId;
    public String userName;
    public String url_fbShareReferCode_LinkInstallApp;
    public String checkVersionUrl;
    public boolean isAlertEnabled;
    public byte uiStyle;
    public boolean isBroadcastEnabled;
    public byte broadcastStyle;
    public String sdkVersion;
    public String sdkSubVersion;
    public String bundleId2;
    public String publicKey;
    public String serviceId;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String serverGameId;
    public String gameVersion;
    public String deviceId3;
    public String advertisingId;
    public String deviceInfoJson;
    public String appVersion;
    public Thread broadcastThread;
    public String broadcastMessage;
    public boolean isSdkReady;
    public Thread workerThread;
    public DzoGlobalEnum.TypeLogin loginType;
    public String fbShareHashTag;
    public String appName;
    public final String appKey;
    public final String appId;
    public final String clientId;
    public final String bundleId;
    public final String environment;
    public final String inviteFbUrl;
    public final String gameName;
    public final String loginUrl;
    public final String sdkPublicKey;
    public final String sdkServiceId;
    public final String configTag;
    public long dzoCoin;
    public Hashtable<String, DzoBroadcast> dzoBroadcast_Style_00;
    public Hashtable<String, DzoBroadcast_Style_01> dzoBroadcast_Style_01;
    public Hashtable<String, DzoIconRepair> iconRepairs;
    public Hashtable<String, DzoIconRepair_Style_01> iconRepairStyle01;
    public List<String> alertContents;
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
    // endregion

    // region Dzo_Broadcast
    public final void showBroadcast() {
        if (currentActivity == null) {
            return;
        }

        if (!isBroadcastEnabled) {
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

        // The loop runs until isOverlayVisible reports false; hideBroadcast does not interrupt it.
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
                            if (!isOverlayVisible(DzoSDK.this)) {
                                return;
                            }

                            getUpdateThread(DzoSDK.this);

                            Thread.sleep(intervalWork);

                            if (!isOverlayVisible(DzoSDK.this)) {
                                return;
                            }
                        }

                        // A queued alert bypasses the interval timer and is shown as soon as any
                        // current banner is gone.
                        boolean hasAlert = isAppReady(DzoSDK.this) && getCachedByte(DzoSDK.this) == 0
                                && getCachedString(DzoSDK.this).size() > 0;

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

                        if (getIconState(DzoSDK.this) == 1) {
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
                                    getUpdateThread(DzoSDK.this);

                                    Thread.sleep(1000);

                                    if (!isOverlayVisible(DzoSDK.this)) {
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
                                    getUpdateThread(DzoSDK.this);

                                    Thread.sleep(1000);

                                    if (!isOverlayVisible(DzoSDK.this)) {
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

                        if (!isOverlayVisible(DzoSDK.this)) {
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
                                        String mainMessage = (String) getCachedString(DzoSDK.this).get(0);
                                        message = mainMessage;

                                        getCachedString(DzoSDK.this).remove(0);
                                    }

                                    if (getIconState(DzoSDK.this) == 1) {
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

    public static void callUpdateValue(DzoSDK sdk, String value) {
        sdk.updateValue(value);
    }

    public static void callApplyValue(DzoSDK sdk, String value) {
        sdk.applyValue(value);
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
                    resetLoginState(DzoSDK.this);
                }
            }

            /**
             * @param result Information login
             */
            @Override
            public void callbackResult(DzoLogInCallback.Result result) {
                LoadingDialog.GetInstance().Hide();
                handleLoginResult(DzoSDK.this, result);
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
        LogClass.d(TAG, ">>> VerifyToken <<<\nURL: " + checkVersionUrl);

        Utilities.PostMethodRequest(
                currentActivity,
                checkVersionUrl,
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

        if (!isBroadcastEnabled) {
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
                    if (getPopupState(DzoSDK.this) == 1) {
                        DzoFloatMenu_Style_01.state = DzoFloatMenu_Style_01.State.Hide;

                        LogClass.d(TAG, "Hide Dzo Floating");

                        if (getFloatMenuStyles(DzoSDK.this) == null) {
                            setFloatMenuStyles(DzoSDK.this, new Hashtable());
                        } else {
                            // Keys are copied so removing entries inside the loop is allowed.
                            // clear() afterwards also drops keys whose value was null.
                            Object[] keys = getFloatMenuStyles(DzoSDK.this).keySet().toArray();

                            for (int i = 0; i < keys.length; i++) {
                                DzoFloatMenu_Style_01 value = (DzoFloatMenu_Style_01) getFloatMenuStyles(DzoSDK.this).get(keys[i]);
                                if (value != null) {
                                    value.Hide();
                                    getFloatMenuStyles(DzoSDK.this).remove(keys[i]);
                                }
                            }

                            getFloatMenuStyles(DzoSDK.this).clear();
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
}
