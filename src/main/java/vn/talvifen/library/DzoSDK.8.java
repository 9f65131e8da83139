package vn.talvifen.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import vn.talvifen.library.UI.DzoFloatMenu;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.UI.DzoIconRepair;
import vn.talvifen.library.UI.DzoIconRepair_Style_01;

/**
 * Holds SDK configuration and state as public fields and drives the floating menu, the repair
 * icon, the login popup and the account-bind requests.
 */
public final class DzoSDK {

    /**
     * A dialog button label paired with the callback run when that button is pressed.
     */
    public static class DzoDialogButton {
        public String text;
        public MyCallback callback;

        public DzoDialogButton(String text, MyCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }

    public static String TAG = "DzoSDK";

    /**
     * Static and shared by every instance; every UI call and request in this class goes through
     * whichever activity is stored here.
     */
    public static Activity currentActivity;

    public String appKey;
    public String accessToken;
    public String packageName;
    public byte platform;
    public String dataCheckKey;
    public boolean dataCheckFlag;
    public boolean isCreated;
    public boolean isInitialized;
    public String loginUrl;
    // Bind URL for Facebook accounts
    public String urlBindFacebook;
    public boolean isReady;
    // Bind URL for Google accounts
    public String urlBindGoogle;
    // Bind URL for Apple accounts
    public String urlBindApple;
    public boolean isPending;
    public String sdkVersion;
    public String sdkSubVersion;
    public String bundleId;
    public boolean isLocked;
    public String publicKey;
    public String serviceId;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String serverGameId;
    public String appId;
    public String deviceId;
    public String clientId;
    public String advertisingId;
    public String environment;
    public String deviceInfoJson;
    public boolean isShown;
    public String sdkStateText;
    public String sdkToken;
    public boolean isActive;
    public boolean isDone;
    public String trackingParam;
    public Bitmap logoBitmap;
    public String userId;
    public final String sdkName;
    public final String sdkKey;
    public final String storeKey;
    public final String userKey;
    public final String tokenKey;
    public final String serverKey;
    public final String deviceKey;
    public final String languageKey;
    public final String versionKey;
    public boolean iconRepairEnabled;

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
                    if (getPopupState(DzoSDK.this) == 1) // Style 01
                    {
                        // The state is set to Show on every call, even when this activity already
                        // has a menu.
                        DzoFloatMenu_Style_01.state = DzoFloatMenu_Style_01.State.Show; // Show Float
                        LogClass.d(DzoSDK.TAG, "Show Dzo Floating");

                        // The map is created lazily on first use.
                        if (getFloatMenuStyles(DzoSDK.this) == null) {
                            setFloatMenuStyles(DzoSDK.this, new Hashtable());
                        }

                        // Entries are keyed by activity class name, not by instance. Any activity
                        // of a class already in the map finds its entry and gets no new menu.
                        for (Map.Entry entry : (Set<Map.Entry>) getFloatMenuStyles(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            LogClass.d(DzoSDK.TAG, "Add New Dzo Floating");
                            DzoFloatMenu_Style_01 floatMenu = new DzoFloatMenu_Style_01(currentActivity);
                            getFloatMenuStyles(DzoSDK.this).put(currentActivity.getClass().getName(), floatMenu);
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
                    if (getOverlayState(DzoSDK.this) == 1)
                    {// Style 01
                        // Once the state is Show, every later call returns here for any activity,
                        // until something sets the state back.
                        if (DzoIconRepair_Style_01.state == DzoIconRepair_Style_01.State.Show) {
                            return; // Icon Repair (Just Show One Time)
                        }

                        DzoIconRepair_Style_01.state = DzoIconRepair_Style_01.State.Show; // Show Icon Repair (Just Show One Time)
                        if (getIconRepairStyles(DzoSDK.this) == null) {
                            setIconRepairStyles(DzoSDK.this, new Hashtable());
                        }

                        LogClass.d(DzoSDK.TAG, "Show Icon Repair");
                        for (Map.Entry entry : (Set<Map.Entry>) getIconRepairStyles(DzoSDK.this).entrySet()) {
                            if (((String) entry.getKey()).equals(currentActivity.getClass().getName())) {
                                isContain = true;
                                break;
                            }
                        }

                        if (!isContain) {
                            DzoIconRepair_Style_01 iconRepair_style_01 = new DzoIconRepair_Style_01(currentActivity);
                            getIconRepairStyles(DzoSDK.this).put(currentActivity.getClass().getName(), iconRepair_style_01);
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
                        LogClass.d(TAG, ">>> ShowPopupLogin");
                        DzoPopupLogin.getInstance().show();
                    }
                });
            }
        };
        handler.postDelayed(runnable, 100L);
    }

}
