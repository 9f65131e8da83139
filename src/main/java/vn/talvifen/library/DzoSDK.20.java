package vn.talvifen.library;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;
import vn.talvifen.library.callback.DzoViPayCallback;
import vn.talvifen.library.callback.DzoVi_EventScoreRequest_Callback;

// Purchase requests, event tracking and log writing of the DzoSDK.
public final class DzoSDK {


    // region Const

    public static String TAG = "DzoSDK";
    public static Activity currentActivity;

    // endregion Const

    // region Field

    public final String appId2;
    public final String gameCode;
    public final String clientId2;
    public final String regionCode;
    public final String environment;
    public final String languageCode;
    public final String channelCode;
    public final String partnerCode;
    public final String storeCode;
    public final String distributorCode;

    public String sdkToken;
    public String serverGameId;
    public String publicKey;

    public String deviceId3;
    public String sdkVersion;
    public String sdkSubVersion;
    public byte platform;
    public String bundleId2;
    public String serviceId;
    public String advertisingId;

    // Log data
    public DzoGlobalClass.LogData logData2;
    public boolean isLogWritingDisabled;
    public String dataCheckKey;
    public boolean dataCheckFlag;
    public Lock logLock;
    public Thread workerThread;

    // API Url
    public String loginUrl;
    public String urlViPayment;
    public String bannerUrl2;
    public String trackEventUrl;

    // DzoPermission
    public DzoPermission permission;

    // Purchasing
    public ProductPurchasing productPurchasing;
    public DzoViPayCallback viPayCallback;

    public byte adMode;
    public byte loginMode;
    public boolean isSdkReady;
    public long dzoCoin;
    public boolean isInitialized;
    public boolean isCreated;
    public boolean connected;
    public boolean isUserLoggedIn;
    public boolean isProcessing;

    // AppsFlyer
    public boolean appsFlyerEnabled;
    public String appsFlyerParam1;

    // Firebase
    public boolean firebaseEnabled;

    // endregion Field

    // region Log


    public void writeLog(String newLine) {
        if (isLogWritingDisabled) return;

        if (logData2 == null) {
            logData2 = new DzoGlobalClass.LogData();
        }

        try {
            if ( Utilities.IsEmpty(newLine)) return;

            if (logLock.tryLock()) {
                try {
                    DzoGlobalClass.LogDetail logContent = new DzoGlobalClass.LogDetail();
                    logContent.content = Encryptor.EncryptString(GetInstance().GetSecrectKey(), newLine);
                    logData2.listDetail.add(logContent);

                    // Keep the list bounded: drop the 10 oldest entries once it grows past 200
                    if (logData2.listDetail.size() > 200) {
                        for (int i = 1; i <= 10; i++) {
                            logData2.listDetail.remove(0);
                        }
                    }
                } finally {
                    logLock.unlock();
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
                final String data = gson.toJson(firebaseData);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
                firebaseAnalytics.logEvent(action, firebaseData);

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

        if (Utilities.IsEmpty(bannerUrl2)) {
            LogClass.e(TAG, ">>> PurchaseDzoVi_EventScoreRequest Error: URL_PURCHASE_DZOCOIN = NULL!");
            return;
        }

        LoadingDialog dialog = LoadingDialog.GetInstance();
        dialog.Show();

        String tempUrl = bannerUrl2;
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
            callback.callResult(true);
        } catch (Exception ex) {
            String error = "[Error] Process SendAPILogsDetail ex: " + ex;
            LogClass.e(TAG, error);

            if (callback != null) {
                callback.callResult(false);
            }
        }
    }

    // endregion Public Method
}
