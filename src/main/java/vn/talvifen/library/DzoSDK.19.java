package vn.talvifen.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import java.util.concurrent.locks.Lock;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.UI.DzoMultiPurchaseDialogConfirm;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;
import vn.talvifen.library.callback.DzoViPayCallback;

public final class DzoSDK {
    public static String PREF_NAME = "DzoSDK";
    public static String TAG = "DzoSDK";
    public static Activity currentActivity;

    public boolean isInitialized;
    public boolean connected;
    public boolean dataCheckFlag;
    public boolean isSdkReady;

    public String dataCheckKey;
    public String serviceID;
    public String sdkVersion;
    public String subSdkVersion;
    public String sdkToken;
    public String publicKey;
    public String serverGameId;
    public String bundleID;
    public String advertisingId;
    public final String appId2;
    public String appId3;
    public String deviceId3;
    public final String presetValue;
    public final String presetKey;
    public final String environment;

    public String gameId;
    public byte platform;

    public Lock myLock;
    public Thread logThread;
    public Thread workerThread;

    public byte configFlag;

    public class DzoCheckMultiPuchase_Response {
        @Expose public int status;
        @Expose public String msg;
        @Expose public String dzoOrderId;
        @Expose public int purchaseType; //TypeMultiPurchase
        @Expose public String extendValue;
    }

    public final void startMultiPurchase(String sku, String itemID, String roleID, String gameTransaction, final MyCallback callbackment_success, final MyCallback callbackment_error) {
        String url = gameId;

        if(!isInitialized) {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Init DzoSDK yet!");
            return;
        }
        else if(!connected) {
            LogClass.e(TAG, ">>> MultiPurchase Error: Not Connect DzoSDK yet!");
            return;
        }

        final String ClientTime = String.valueOf(System.currentTimeMillis() / 1000L);
        String sign = computeSign(publicKey, deviceId3, "<SIGN_SALT>", ClientTime, "", "");

        JsonObject json = new JsonObject();
        json.addProperty("publicKey", publicKey);
        json.addProperty("serviceID", serviceID);
        json.addProperty("deviceId", deviceId3);
        json.addProperty("advertisingID", advertisingId);
        json.addProperty("sign", sign);
        json.addProperty("serverGameID", serverGameId);
        json.addProperty("SDK_Ver", sdkVersion);
        json.addProperty("SDK_SubVer", subSdkVersion);
        json.addProperty("ClientTime", Long.parseLong(ClientTime));
        json.addProperty("platform", platform);

        String bundleID_encrypt = Encryptor.EncryptStringForBundleID(sdkVersion, ClientTime, bundleID);
        json.addProperty("bundleID", bundleID_encrypt);

        String objectStringDataCheck = dataCheckKey + "|" + dataCheckFlag + "|" + bundleID;
        String payloadEncrypted_DataCheck = Encryptor.EncryptStringForDataCheck(sdkVersion, ClientTime, objectStringDataCheck);
        json.addProperty("dataCheck", payloadEncrypted_DataCheck);

        json.addProperty("sdkToken", sdkToken);
        json.addProperty("productID", sku);
        json.addProperty("ItemID", itemID);
        json.addProperty("RoleID", roleID);
        json.addProperty("GameTransaction", gameTransaction);

        Gson gson = new Gson();
        String jsonString = gson.toJson(json);


        String logText = ">>> MultiPurchase <<<\n" +
                "URL: " + url +
                "\nJsonString: " + jsonString;
        LogClass.d(TAG, logText);


        LoadingDialog.GetInstance().Show();
        Utilities.PostMethodRequest(currentActivity, url, jsonString,
                strResponse -> {
                    LoadingDialog.GetInstance().Hide();

                    LogClass.d(TAG, ">>> MultiPurchase | CheckType | Response: " + strResponse.toString());

                    if(callbackment_success != null) {
                        callbackment_success.callResult(strResponse);
                    }
                },
                err -> {
                    LoadingDialog.GetInstance().Hide();
                    if(callbackment_error != null) {
                        callbackment_error.callResult(err);
                    }
                });
    }

    public final void handleMultiPurchase(final String sku, final String itemID, final String roleID, final String gameTransaction, DzoCheckMultiPuchase_Response response_data, final DzoMultiPurchaseCallback callback) {
        final String TYPE_LOG = "MultiPurchase | ";

        boolean extendValueContent = false;
        try {
            if(!Utilities.IsEmpty(response_data.extendValue)) {
                String keyMD5 = Encryptor.GetMd5Hash(publicKey + deviceId3 + "<DECRYPT_SALT>");
                String dataDecrypt = Encryptor.DecryptString(keyMD5, response_data.extendValue);

                LogClass.d(TAG, ">>> HandleMultiPurchase | dataDecrypt: " + dataDecrypt);

                String[] aryData = dataDecrypt.split("\\|");
                if (aryData != null && aryData.length > 0) {
                    extendValueContent = Boolean.parseBoolean(aryData[0]);
                }
            }
        }
        catch(Exception ex) {
            LogClass.e(TAG, "[Error] HandleMultiPurchase: " + ex);
        }


        if(response_data.status == 0) {
            // Xác định kiểu: mua bằng InApp, DzoVi hay là mua bằng Điểm
            if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE.GetValue()) {
                IAPManager.GetInstance().Purchase_BaseOnMultiPurchase(response_data.dzoOrderId, sku, itemID, roleID, gameTransaction, 123456789, new DzoIAPPurchaseCallback() {
                    @Override
                    public void callbackOnResult(Result result) {
                        if (result.status == Result.Status.Success) {
                            String msg = TYPE_LOG + "In-App Purchase Success --- money: " + result.money + " | transactionID: " + result.transactionID
                                    + " | dzoOrderId: " + result.dzoOrderId + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID;
                            LogClass.d(TAG, msg);

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.Success;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = result.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.money = result.money;
                                resultResponse.transactionID = result.transactionID;
                                resultResponse.lastHashID = result.lastHashID;
                                resultResponse.msg = TYPE_LOG + "IAP | Purchase Successful";

                                callback.callbackOnResult(resultResponse);
                            }
                        } else if (result.status == Result.Status.Success_Payment_OtherAccount) {
                            String msg = TYPE_LOG + "In-App Purchase Success_Payment_OtherAccount --- money: " + result.money + " | transactionID: " + result.transactionID
                                    + " | dzoOrderId: " + result.dzoOrderId + " | sku: " + result.sku + " | lastHashID: " + result.lastHashID;
                            LogClass.d(TAG, msg);

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.IAP_Success_Payment_OtherAccount;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = result.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.money = result.money;
                                resultResponse.transactionID = result.transactionID;
                                resultResponse.lastHashID = result.lastHashID;
                                resultResponse.errorCode = result.errorCode;
                                resultResponse.msg = TYPE_LOG + "IAP | Purchase status: Success_Payment_OtherAccount";

                                callback.callbackOnResult(resultResponse);
                            }
                        } else if (result.status == Result.Status.CheckLogicError) {
                            LogClass.d(TAG, TYPE_LOG + "In-App Purchase | Call method error: --- errorCode: " + result.errorCode);

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = result.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.money = result.money;
                                resultResponse.transactionID = result.transactionID;
                                resultResponse.lastHashID = result.lastHashID;
                                resultResponse.errorCode = result.errorCode;
                                resultResponse.msg = TYPE_LOG + "IAP | Call method error";

                                callback.callbackOnResult(resultResponse);
                            }
                        } else if (result.status == Result.Status.ErrorProcessToStore) {
                            LogClass.d(TAG, TYPE_LOG + "In-App Purchase | Process to Store error: --- errorCode: " + result.errorCode);

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.ProcessToServerError;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = result.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.money = result.money;
                                resultResponse.transactionID = result.transactionID;
                                resultResponse.lastHashID = result.lastHashID;
                                resultResponse.errorCode = result.errorCode;
                                resultResponse.msg = TYPE_LOG + "In-App Purchase | Process to Store Error";

                                callback.callbackOnResult(resultResponse);
                            }
                        } else if (result.status == Result.Status.User_Canceled) {
                            LogClass.d(TAG, TYPE_LOG + "In-App Purchase | User Canceled!");

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.IAP_User_Canceled;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = response_data.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.msg = TYPE_LOG + "In-App Purchase | User Canceled!";

                                callback.callbackOnResult(resultResponse);
                            }
                        } else {
                            String msg = TYPE_LOG + "In-App Purchase | " +
                                    "Purchase Success but verify to server error. You must save this receiptData and re-send to server." +
                                    "\nsku: " + result.paymentResendData.sku + " | itemID: " + result.paymentResendData.itemID + " | roleID: " + result.paymentResendData.roleID + " | gameTransaction: " + result.paymentResendData.gameTransaction +
                                    " | errorCode" + result.errorCode + " | jsonStringPayment: " + result.paymentResendData.jsonStringPayment;
                            LogClass.e(TAG, msg);

                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                                resultResponse.dzoOrderId = result.dzoOrderId;
                                resultResponse.sku = result.sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.money = result.money;
                                resultResponse.transactionID = result.transactionID;
                                resultResponse.lastHashID = result.lastHashID;
                                resultResponse.errorCode = result.errorCode;
                                resultResponse.msg = TYPE_LOG + "In-App Purchase | Purchase Success but verify to server error";

                                callback.callbackOnResult(resultResponse);
                            }
                        }
                    }
                });
            }
            else if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE.GetValue()) { // Purchase (by.vi)
                purchaseDzoViProduct(response_data.dzoOrderId, sku, itemID, roleID, gameTransaction, new DzoViPayCallback() {
                    @Override
                    public void callbackResult(int result, String msg, String transactionID, String resultSku, String resultGameTransaction) {
                        LogClass.d(TAG, TYPE_LOG + "Result ViDzoPay status: " + result + " | msg: " + msg + " | transactionID: "+ transactionID + " | sku: "+ resultSku + " | gameTransaction: " + resultGameTransaction);

                        if(result == 0) {
                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.Success;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE;
                                resultResponse.dzoOrderId = response_data.dzoOrderId;
                                resultResponse.transactionID = transactionID;
                                resultResponse.sku = sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.msg = TYPE_LOG + "ViDzoPay | Purchase Successful";

                                callback.callbackOnResult(resultResponse);
                            }
                        }
                        else {
                            if (callback != null) {
                                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.Failed;
                                resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE;
                                resultResponse.dzoOrderId = response_data.dzoOrderId;
                                resultResponse.transactionID = transactionID;
                                resultResponse.sku = sku;
                                resultResponse.itemID = itemID;
                                resultResponse.roleID = roleID;
                                resultResponse.gameTransaction = gameTransaction;
                                resultResponse.errorCode = result;
                                resultResponse.msg = TYPE_LOG + "ViDzoPay | Purchase Failed. ErrorCode: " + resultResponse.errorCode;

                                callback.callbackOnResult(resultResponse);
                            }
                        }
                    }
                });
            }
            else if(response_data.purchaseType == DzoGlobalEnum.TypeMultiPurchase.SCORE_PURCHASE.GetValue()) { // Purchase (by Score)
                if(Utilities.IsEmpty(response_data.msg)) {
                    response_data.msg = "";
                }

                MyCallback callbackment_OK = new MyCallback() {
                    @Override
                    public void callResult() {
                    }
                };

                MyCallback callbackment_Cancel = null;
                if(extendValueContent) {
                    callbackment_Cancel = new MyCallback() {
                        @Override
                        public void callResult() {
                        }
                    };
                }


                MyCallback callbackment_Close = new MyCallback() {
                    @Override
                    public void callResult() {
                        if (callback != null) {
                            DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                            resultResponse.status = DzoMultiPurchaseCallback.Result.Status.IAP_User_Canceled;
                            resultResponse.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.Parse(response_data.purchaseType);
                            resultResponse.dzoOrderId = response_data.dzoOrderId;
                            resultResponse.sku = sku;
                            resultResponse.itemID = itemID;
                            resultResponse.roleID = roleID;
                            resultResponse.gameTransaction = gameTransaction;
                            resultResponse.msg = TYPE_LOG + resultResponse.typeMultiPurchase + " | " + "User Canceled!";

                            callback.callbackOnResult(resultResponse);
                        }
                    }
                };

                DzoMultiPurchaseDialogConfirm.GetInstance().Show(response_data.msg, callbackment_OK, callbackment_Cancel, callbackment_Close);
            }
            else { // Không xác định đuọc kiểu mua
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1]" + " [5]", Toast.LENGTH_SHORT).show();

                if(callback != null) {
                    DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                    resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                    resultResponse.dzoOrderId = response_data.dzoOrderId;
                    resultResponse.errorCode = 5;
                    resultResponse.msg = TYPE_LOG + "Handle Error: purchaseType = TypeMultiPurchase.NOT_DEFINE";

                    callback.callbackOnResult(resultResponse);
                }
            }
        }
        else {
            Toast.makeText(currentActivity, "[S] " + response_data.msg, Toast.LENGTH_SHORT).show();

            if(callback != null) {
                DzoMultiPurchaseCallback.Result resultResponse = new DzoMultiPurchaseCallback.Result();
                resultResponse.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                resultResponse.dzoOrderId = response_data.dzoOrderId;
                resultResponse.errorCode = 4;
                resultResponse.msg = TYPE_LOG + "Handle Error: purchaseType is invalid | " + response_data.status + " - " + response_data.msg;

                callback.callbackOnResult(resultResponse);
            }
        }
    }

    public final void setDzoToken(String SdkToken) {
        if(currentActivity == null) {
            LogClass.e(TAG, getNullActivityHint());
            return;
        }
        else if(this.sdkToken.equals(SdkToken)) return;

        this.sdkToken = SdkToken;
        SharedPreferences dzoPref = currentActivity.getSharedPreferences(DzoSDK.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dzoPref.edit();
        editor.putString("KEY_DZO_TOKEN", this.sdkToken);
        editor.apply();
        LogClass.d(TAG, ">>> SetDzoToken: updated");
    }

}
