package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.Hashtable;
import org.json.JSONObject;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.UI.DzoFloatMenu_Style_01;
import vn.talvifen.library.callback.DzoLogInCallback;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;
import vn.talvifen.library.callback.DzoShareCallback;
import vn.talvifen.library.callback.DzoViPayCallback;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

public final class DzoSDK {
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

    public class DzoPermission {
        public ArrayList<String> permissions = new ArrayList<String>();

        public void AddParram(String str) {
            if (this.permissions == null) this.permissions = new ArrayList<String>();
            this.permissions.add(str);
        }

        /**
         * Returns a copy, so callers changing the list do not affect the stored permissions.
         */
        public ArrayList<String> GetParams() {
            if (this.permissions == null) this.permissions = new ArrayList<String>();

            ArrayList<String> rtValues = new ArrayList<>();
            for (int i = 0; i < this.permissions.size(); i++) {
                rtValues.add(this.permissions.get(i));
            }

            return rtValues;
        }

        public boolean CheckPermission(String strPermission) {
            // Exact, case-sensitive match; false when nothing was loaded.
            if (this.permissions == null || this.permissions.size() == 0) return false;
            return this.permissions.contains(strPermission);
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
        public int status;
        public String msg;

        public String url_home;
        public String url_register;
        public String url_vi_payment;
        public String url_verify_inapp_payment;
        public String url_resetpassword;
        public String url_banner[];

        public String termsOfUse_Url;

        public String fbApp_FanpageID;
        public String fbApp_GroupID;
        public String fbApp_CheckLikeFB;

        public String broadCastInfo;
        public String resultCheckversion;

        public String app_permission;

        public String pathsDataCheck[];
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
    //endregion

    //region VARIABLES
    public static String TAG = "DzoSDK";

    /**
     * Static, so every DzoSDK instance shares it; setCurrentActivity on any instance changes it
     * for all.
     */
    public static Activity currentActivity;

    public final String gameName;
    public final String gameCode;
    public String publicKey;
    public String serviceId;

    public String bundleId;
    public byte platform;

    public final String partnerName;
    public String deviceId;
    public String advertisingId;

    public String serverGameId;
    public String gameKey;
    public String extraParam;
    public DzoGlobalEnum.Language language;
    public String roleId;
    public String hashId;
    public int loginCount;
    public long lagPingValue;


    public String sdkVersion;
    public String sdkSubVersion;

    public final String partnerCode;
    public final String channelName;
    public final String channelCode;
    public final String buildName;
    public final String buildCode;
    public final String environment;
    public boolean isInitialized;

    public MaintenanceInfo maintenanceInfo;
    public boolean isMaintenancePassed;

    public ManifestInfo manifestInfo;
    public boolean isManifestLoaded;

    public String maintenanceUrl;
    public String manifestUrl;
    public String urlHome;
    public String urlRegister;

    public String urlViPayment;
    public String urlVerifyInAppPayment;
    public String appVersion;

    public String dataCheckKey;
    public boolean dataCheckFlag;

    public String urlResetPassword;
    public BroadCastInfo broadCastInfo;
    public ResultCheckversion resultCheckVersion;
    public DzoPermission permission;

    public DzoIAPPurchaseCallback iapPurchaseCallback;
    public Hashtable<String, DzoFloatMenu_Style_01> floatMenuStyle01s;

    public long dzoCoin;
    public static String PREF_NAME = "DzoSDK";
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

    public static void callProcessPurchaseReceipt(DzoSDK sdk, DzoPurchaseReceiptDetail detail) {
        sdk.processPurchaseReceipt(detail);
    }

    public static void callHandleLoginResult(DzoSDK sdk, DzoLogInCallback.Result result) {
        sdk.handleLoginResult(result);
    }

    public static Hashtable setFloatMenuStyle01s(DzoSDK sdk, Hashtable hashtable) {
        sdk.floatMenuStyle01s = hashtable;
        return hashtable;
    }

    public static long setLagPingValue(DzoSDK sdk, long value) {
        sdk.lagPingValue = value;
        return value;
    }

    public static void callProcessList(DzoSDK sdk, ArrayList list) {
        sdk.processList(list);
    }

    public static void callRequestEventScore(DzoSDK sdk, String s, String s1, String s2, String s3, String s4,
            DzoVi_EventScoreRequest_Callback callback) {
        sdk.requestEventScore(s, s1, s2, s3, s4, callback);
    }

    public static void callRequestViPay(DzoSDK sdk, String s, String s1, String s2, String s3, String s4,
            DzoViPayCallback callback) {
        sdk.requestViPay(s, s1, s2, s3, s4, callback);
    }

    public static void callRequestMultiPurchase(DzoSDK sdk, String s, String s1, String s2, String s3,
            DzoCheckMultiPuchase_Response response, DzoMultiPurchaseCallback callback) {
        sdk.requestMultiPurchase(s, s1, s2, s3, response, callback);
    }

    public void setCurrentActivity(Activity value) {
        DzoSDK.currentActivity = value;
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
                            urlVerifyInAppPayment = manifestInfo.url_verify_inapp_payment;
                            urlResetPassword = manifestInfo.url_resetpassword;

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
    //endregion
}
