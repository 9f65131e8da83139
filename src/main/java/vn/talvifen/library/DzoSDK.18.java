package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import java.util.ArrayList;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.IAP.calbback.DzoIAPInitProductsCallback;
import vn.talvifen.library.callback.DzoLogInCallback;
import vn.talvifen.library.callback.DzoViPayCallback;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

public final class DzoSDK {
    //0. Variables
    //0.1 Const
    public static String TAG = "DzoSDK";
    public static String PREF_NAME = "DzoSDK";

    //0.2 Static
    public static Activity currentActivity;

    //0.3 Normal
    public byte adMode;
    public byte configMode;
    public byte platform;
    public String gameKey;

    public String deviceInfoJson;

    public boolean isCreated;
    public boolean isInitialized;
    public boolean isManifestLoaded;
    public boolean isMaintenancePassed;

    public LoginObjectRequest pendingLoginRequest;
    public DzoLogInCallback logInCallback;

    // Request data
    public String sdkVersion;
    public String sdkSubVersion;
    public String bundleId2;
    public String publicKey;
    public String serviceId;
    public String serverGameId;
    public String deviceId3;
    public String advertisingId;
    public String sdkToken;
    public String dataCheckKey;
    public boolean dataCheckFlag;

    // Login endpoints (Dzo, FB, Google, Apple)
    public String accessToken;
    public String appId3;
    public String packageName;
    public String appleLoginUrl;

    //0.4 Banner
    public boolean bannersSaved;
    public DzoBannerData bannerData;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;

    public boolean isSdkReady;

    //0.3 Verify
    public boolean isReferrerSent;
    public String appsFlyerTrackingUrl;
    public String appName;

    public final String baseValue;
    public final String fixedValue;
    public final String presetValue;
    public final String defaultValue;
    public final String initialValue;
    public final String reservedValue;
    public final String constantValue;
    public final String originValue;
    public final String setupValue;

    public Thread.UncaughtExceptionHandler handleAppCrash;

    //0.7 Classes
    public class DzoBannerDetail {
        //Json
        @Expose
        public String action;
        @Expose
        public String url;
        @Expose
        public String redirectUrl;
        @Expose
        public int showType;
        @Expose
        public long serverTime;
        @Expose
        public long nextTimeToShowAgain;
        @Expose
        public long timeToRemove;

        //Local
        public boolean active;
        public Bitmap bitmap;

        public DzoBannerDetail(String url, String redirectUrl, int showType) {
            this.url = url;
            this.redirectUrl = redirectUrl;
            this.nextTimeToShowAgain = System.currentTimeMillis();
            this.timeToRemove = System.currentTimeMillis() + 86400000L; //24 hour
            this.showType = showType;
            active = true;
        }

        public Bitmap GetBitMap(){return bitmap; }

        public boolean IsActive() { return active; }

        public void SetActive(boolean value) { active = value; }

        public void SetBitMap(Bitmap value){ bitmap = value; }
    }

    public class DzoBannerData {
        // Json
        public ArrayList<DzoBannerDetail> listBannerDetail;

        public DzoBannerData() { listBannerDetail = new ArrayList<>(); }
    }

    public static class LoginObjectRequest {
        public DzoGlobalEnum.TypeLogin typeLogin;

        public DzoGlobalEnum.TypeLogin GetTypeLogin() { return typeLogin; }
    }

    public static class LoginObjectRequest_Dzo extends LoginObjectRequest {
        public String id, pass;

        public LoginObjectRequest_Dzo(String id, String pass) {
            super();
            typeLogin = DzoGlobalEnum.TypeLogin.Dzo;
            this.id = id;
            this.pass = pass;
        }
    }

    public static class LoginObjectRequest_FB extends LoginObjectRequest {
        public String fbToken;
        public LoginObjectRequest_FB(String fbToken) {
            super();
            typeLogin = DzoGlobalEnum.TypeLogin.FB;
            this.fbToken = fbToken;
        }
    }


    public static class LoginObjectRequest_Google extends LoginObjectRequest{

        public String idToken;
        public String email;

        public LoginObjectRequest_Google(String idToken, String email) {
            super();
            typeLogin = DzoGlobalEnum.TypeLogin.Google;
            this.idToken = idToken;
            this.email = email;
        }
    }

    public static class LoginObjectRequest_Apple extends LoginObjectRequest {
        public String idToken, email;
        public LoginObjectRequest_Apple(String token, String email) {
            super();
            typeLogin = DzoGlobalEnum.TypeLogin.Apple;
            this.idToken = token;
            this.email = email;
        }
    }

    //1. Main Methods
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        if (DzoFeatureControl.GetInstance().CheckIfAvailable(DzoGlobalEnum.TypeFeature.Send_Log_Error_Crash_Debug))
            Thread.setDefaultUncaughtExceptionHandler(handleAppCrash);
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
            loginUrl = accessToken;
            jObjectRequest.addProperty("loginID", ((LoginObjectRequest_Dzo) pendingLoginRequest).id);
            jObjectRequest.addProperty("password", Encryptor.GetMd5Hash(((LoginObjectRequest_Dzo) pendingLoginRequest).pass));
            jObjectRequest.addProperty("dzoViPass", Encryptor.EncryptString(publicKey, ((LoginObjectRequest_Dzo) pendingLoginRequest).pass));
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.FB) {
            loginUrl = appId3;
            jObjectRequest.addProperty("fb_token", ((LoginObjectRequest_FB) pendingLoginRequest).fbToken);
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Guest) {
            loginUrl = gameKey;
        } else if (pendingLoginRequest.GetTypeLogin() == DzoGlobalEnum.TypeLogin.Google) {
            loginUrl = packageName;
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
                    result.message = jObjectResponse.get("msg").getAsString();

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
                new MyCallback() {
                    @Override
                    public void callResult(Object result) {
                        IAPManager.DzoIAP_Map data = (IAPManager.DzoIAP_Map) result;
                        String outMessageReport = data.getString("message");
                        String orderID = data.getString("orderID");
                        String eventName = data.getString("eventName");
                        String eventSign = data.getString("eventSign");
                        String instanceID = data.getString("instanceID");

                        DzoVi_EventScoreRequest eventScoreRequest = new DzoVi_EventScoreRequest();
                        eventScoreRequest.productID = productID;
                        eventScoreRequest.roleID = roleID;
                        eventScoreRequest.orderID = orderID;
                        eventScoreRequest.messageReport = outMessageReport;
                        eventScoreRequest.eventName = eventName;
                        eventScoreRequest.eventSign = eventSign;
                        eventScoreRequest.instanceID = instanceID;

                        DzoSDK.this.requestEventScore(eventScoreRequest, eventScoreCallback);
                    }
                },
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
                new MyCallback() {
                    @Override
                    public void callResult(Object result) {
                        IAPManager.DzoIAP_Map data = (IAPManager.DzoIAP_Map) result;
                        String outMessageReport = data.getString("message");
                        String orderID = data.getString("orderID");
                        String eventName = data.getString("eventName");
                        String eventSign = data.getString("eventSign");
                        String instanceID = data.getString("instanceID");

                        DzoViPayRequest dzoViPayRequest = new DzoViPayRequest();
                        dzoViPayRequest.productID = productID;
                        dzoViPayRequest.roleID = roleID;
                        dzoViPayRequest.orderID = orderID;
                        dzoViPayRequest.messageReport = outMessageReport;
                        dzoViPayRequest.eventName = eventName;
                        dzoViPayRequest.eventSign = eventSign;
                        dzoViPayRequest.instanceID = instanceID;

                        DzoSDK.this.requestDzoVi(dzoViPayRequest, dzoViCallback);
                    }
                },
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

}
