package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.UI.DzoBanners;
import vn.talvifen.library.UI.DzoPopupShowClip;

final public class DzoSDK {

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
                    if(!Utilities.IsEmpty(getTokenKey(DzoSDK.this))) {
                        if (purchaseReceiptData != null && purchaseReceiptData.listPurchaseReceiptDetail != null && purchaseReceiptData.listPurchaseReceiptDetail.size() > 0) {
                            List<DzoPurchaseReceiptDetail> listReceiptPending = purchaseReceiptData.GetListReceiptPending(false);

                            if (listReceiptPending != null && listReceiptPending.size() > 0) {
                                LogClass.d(TAG, "Start Check List Receipt Purchase | count: " + listReceiptPending.size());
                                // Receipts are sent one at a time, and the loop stops as soon as
                                // isPingReady turns false. Any receipts not yet sent stay pending
                                // for a later call.
                                for (int i = 0; i < listReceiptPending.size() && isPingReady(DzoSDK.this); i++) {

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
                                            if (getViPayCallback(DzoSDK.this) != null)
                                                getViPayCallback(DzoSDK.this).callbackOnResult(result);
                                            else
                                                LogClass.e(TAG, "callbackResendIAPPurchase is not registered. Pls call method DzoSDK.GetInstance().Regist_ResendIAPPurchaseCallback(DzoIAPPurchaseCallback _callback)");

                                            flagDone[0] = true;
                                        }
                                    });

                                    // Cho cho lan verify 1 receipt ket thuc
                                    while (true) {
                                        try {
                                            do {
                                                getAuthThread(DzoSDK.this);
                                                Thread.sleep(100);
                                            } while (isPingReady(DzoSDK.this) && !flagDone[0]);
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
        // bindIdFacebook is the endpoint this request posts to; nothing is sent without it.
        if(Utilities.IsEmpty(bindIdFacebook)){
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

        LogClass.d(TAG, ">>> Send API SetRoleInfo <<<\nURL: " + bindIdFacebook + "\nJsonString: " + jsonString);
        Utilities.PostMethodRequest(currentActivity, bindIdFacebook, jsonString,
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

        bannerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogClass.d(TAG, ">>> SetStartInGame <<<");
                // Marked started first, so the guard above holds while the remaining tasks run.
                setStartedInGame(DzoSDK.this, true);

                runPingTask(DzoSDK.this);

               // ShowBanners returns quickly because it starts its own worker, so the retry, log
               // and IAP tasks are not delayed by its waits.
               ShowBanners();

                runRetry(DzoSDK.this);

                runLogTask(DzoSDK.this);

                runIapTask(DzoSDK.this);

                setStartInGameRunning(DzoSDK.this, false);
            }
        });
        // Set before start so a call made while the thread is still starting is rejected.
        startInGameRunning = true;
        bannerThread.start();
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
                            getSecondaryThread(DzoSDK.this);
                            // Waits 1.5 s, then re-checks every second while the clip popup is
                            // shown or the web view is open, as long as isTokenTimerOn holds.
                            // Errors during the wait are ignored, so the banners still show.
                            Thread.sleep(1500);
                            while(isTokenTimerOn(DzoSDK.this) && (DzoPopupShowClip.GetInstance().state == DzoPopupShowClip.State.Show || WebViewActivity.isActive)){
                                getSecondaryThread(DzoSDK.this);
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
        DzoPopupMaintenace.getInstance().show3(type, title, text);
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

    /**
     * This is an inner (non-static) class, so every instance needs an enclosing DzoSDK.
     */
    public class DzoBannerDetail
    {
        @Expose public String url;
        @Expose public String redirectUrl;
        @Expose public long serverTime;
        @Expose public long nextTimeToShowAgain;
        @Expose public long timeToRemove;
        @Expose public String action;
        @Expose public int showType;

        public boolean active;
        public Bitmap bitmap;

        public DzoBannerDetail(String paramUrl, String paramRedirectUrl, int paramShowType){
            url = paramUrl;
            redirectUrl = paramRedirectUrl;
            // A new banner can be shown at once.
            nextTimeToShowAgain = System.currentTimeMillis();
            // The literals are long, so the product is 86,400,000 ms, which is 24 h, with no int
            // overflow.
            timeToRemove = System.currentTimeMillis() + 1440L*60L*1000L;    // 24h
            showType = paramShowType;
            active = true;
        }

        public Bitmap GetBitMap(){
            return bitmap;
        }
        public boolean IsActive() {
            return active;
        }
        public void SetActive(boolean value){
            active = value;
        }
        public void SetBitMap(Bitmap value){
            bitmap = value;
        }
    }

    public final String environment;
    public final String appId2;
    public final String gameCode;
    public final String clientId;
    public final String partnerCode;
    public final String channelId;
    public final String distributorId;
    public final String buildVersion;
    public String serviceId;
    public String bundleId2;
    public String advertisingId;
    public String publicKey;
    public String deviceId3;
    public String sdkVersion;
    public String sdkSubVersion;
    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public int lastStatusCode;
    public String configUrl;
    public String loginUrl;
    public DzoGlobalEnum.BuildTarget buildTarget;
    public String maintenanceUrl;
    public String checkVersionUrl;
    public String trackEventUrl;
    public String callbackUrl;
    public String sendTokenUrl;
    public String logUrl;
    public String bannerUrl2;
    public String tokenKey;
    public String firebaseToken;

    public String serverGameId;
    public String roleId;
    public String sdkToken;
    public String bindIdFacebook;
    public byte platform;

    public DzoBannerData bannerData;
    public ArrayList<DzoBannerDetail> listBannersDetailNeedToShow;
    public DzoPurchaseReceiptData purchaseReceiptData;

    /**
     * This is static and shared by all instances. Most public methods return early while it is
     * null.
     */
    public static Activity currentActivity;

    public boolean showBannersRunning;

    public Thread bannerThread;

    public Thread workerThread;

    public boolean resendingReceipts;

    public Thread resendReceiptThread;

    public boolean startedInGame;
    public boolean startInGameRunning;

    public boolean isCreated;

    // ---------
    public ResultCheckversion resultCheckVersion;
    public boolean isManifestLoaded;
    public boolean isMaintenancePassed;
    public BroadCastInfo broadCastInfo;
    public boolean connected;
    public DzoGlobalEnum.TypeServerSDK serverType;

    public boolean isInitialized;

}
