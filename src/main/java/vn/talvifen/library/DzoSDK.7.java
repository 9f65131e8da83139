package vn.talvifen.library;

import android.app.Activity;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.IAP.IAPPaymentResend;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptData;
import vn.talvifen.library.PurchaseReceipt.DzoPurchaseReceiptDetail;
import vn.talvifen.library.callback.DzoBroadcastCallback;
import vn.talvifen.library.callback.DzoIconHomeCallback;
import vn.talvifen.library.callback.DzoTag18PlusCallback;

/**
 * Entry point of the SDK. Static fields hold the activity and UI callbacks shared by all
 * instances, while instance fields hold per-session state read by VerifyIAPPay.
 */
public final class DzoSDK {
    // <editor-fold desc="# Main Variable">
    public static String TAG = "DzoSDK";
    /**
     * Used for toasts, the verify request and UI-thread tracking; it must be non-null while a
     * verification is running.
     */
    public static Activity currentActivity;
    public static DzoIconHomeCallback iconHomeCallback;
    public static DzoBroadcastCallback broadcastCallback;
    public static DzoTag18PlusCallback tag18PlusCallback;

    public byte platform;
    public String appId3;
    /**
     * VerifyIAPPay refuses to run until this is true.
     */
    public boolean isInitialized;
    public String sdkStateText;
    /**
     * Checked after isInitialized; VerifyIAPPay also refuses to run while this is false.
     */
    public boolean connected;
    /**
     * Verify endpoint. An empty value makes VerifyIAPPay fail with the Url_Verify_Null code.
     */
    public String configUrl;
    public boolean isEnded;
    public boolean isInstallTracked;
    public boolean isBannerLoaded;
    public boolean isIconHomeShown;
    public boolean isTag18PlusShown;
    public boolean isBroadcastShown;
    public String sdkVersion;
    public byte sdkState;
    public boolean bannersSaved;
    public String sdkSubVersion;
    public String bundleId2;
    public String publicKey;
    public String serviceId;
    public boolean isPushEnabled;
    public String currentLanguage;
    public String deviceId3;
    public String advertisingId;
    /**
     * Store of purchase receipts searched by transaction ID and by purchase token after a
     * successful verify.
     */
    public DzoPurchaseReceiptData purchaseReceiptData;
    public String sessionId;
    public String sdkToken;
    public boolean isSdkReady;
    public Thread workerThread;
    public boolean isLoginShown;
    public boolean isLoginDone;

    public final String gameName;
    public final String clientId2;
    public final String appId2;
    public final String loginUrl;
    public final String environment;
    public final String serverUrl;
    public final String apiVersion;
    public final String packageName;
    public final String channelId;
    public final String storeName;
    public final String language;
    public final String region;

    /**
     * Must be non-null whenever configUrl is non-empty, since VerifyIAPPay calls CheckPermission
     * on it.
     */
    public DzoPermission permission;
    //</editor-fold>

    //<editor-fold desc="# In-App Purchase (IAP)">
    public void VerifyIAPPay(final DzoPurchaseReceiptDetail purchaseReceiptDetail, boolean trackPurchase, final DzoIAPPurchaseCallback callback) {
        // Checks run in order: initialized, connected, then URL and permission. Every failure
        // still fills paymentResendData so the caller can resend the purchase.
        // purchaseReceiptDetail is dereferenced on every path and must be non-null.
        if (!this.isInitialized) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: Not Init DzoSDK yet!");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_SDKNotBeInstalled.GetValue();
            result.msg = "VerifyIAPPay Error: Not Init DzoSDK yet!";
            result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                    purchaseReceiptDetail.sku,
                    purchaseReceiptDetail.itemID,
                    purchaseReceiptDetail.roleID,
                    purchaseReceiptDetail.gameTransaction,
                    purchaseReceiptDetail.purchaseData);
            // Toasts on every path use the static currentActivity, so it must be set before this
            // method is called.
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            // The callback is optional. When present it is called exactly once on every path,
            // including asynchronously from the request handlers.
            if (callback != null)
                callback.callbackOnResult(result);
            return;
        }
        if (!this.connected) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: Not Connect DzoSDK yet!");
            DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_SDKNotBeConnected.GetValue();
            result.msg = "VerifyIAPPay Error: Not Connect DzoSDK yet!";
            result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                    purchaseReceiptDetail.sku,
                    purchaseReceiptDetail.itemID,
                    purchaseReceiptDetail.roleID,
                    purchaseReceiptDetail.gameTransaction,
                    purchaseReceiptDetail.purchaseData);
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
            if (callback != null)
                callback.callbackOnResult(result);
            return;
        }
        // The && short-circuits, so CheckPermission runs only when configUrl is non-empty. If
        // either test fails, control falls through to the failure result after this block.
        if (!Utilities.IsEmpty(this.configUrl) && this.permission.CheckPermission(DzoGlobalEnum.AppPermissionType.app_inapp_payment.toString())) {
            // Tracking errors are swallowed so that a failed tracking call never blocks
            // verification.
            if (trackPurchase) {
                try {
                    TrackEventGame_IAPSuccessOnStore("Google Store", purchaseReceiptDetail.serverGameID, purchaseReceiptDetail.dzoOrderId, purchaseReceiptDetail.sku, purchaseReceiptDetail.itemID, purchaseReceiptDetail.roleID, purchaseReceiptDetail.gameTransaction, purchaseReceiptDetail.purchaseData);
                } catch (Exception e) {
                }
            }
            // The dialog shown here is hidden first thing in both the response and the error
            // handler.
            LoadingDialog.GetInstance().Show();
            // Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000. The same value goes
            // out as ClientTime and feeds both the sign and the bundleID encryption, so all three
            // agree.
            long currentTimeNumber = System.currentTimeMillis() / 1000;
            String currentTimeNumberAsString = String.valueOf(currentTimeNumber);
            // The purchaseData key is the MD5 of publicKey + deviceId3 + a fixed salt, so it
            // differs for each device and public key.
            String keyValue = this.publicKey + this.deviceId3 + "YOUR_PURCHASE_KEY_SALT";
            JsonObject queryJsonData = new JsonObject();
            queryJsonData.addProperty("publicKey", this.publicKey);
            queryJsonData.addProperty("serviceID", this.serviceId);
            queryJsonData.addProperty("deviceId", this.deviceId3);
            queryJsonData.addProperty("advertisingID", this.advertisingId);
            queryJsonData.addProperty("sign", computeSign(this.publicKey, this.deviceId3, "YOUR_SIGN_SECRET", currentTimeNumberAsString, "", ""));
            queryJsonData.addProperty("serverGameID", purchaseReceiptDetail.serverGameID);
            queryJsonData.addProperty("SDK_Ver", this.sdkVersion);
            queryJsonData.addProperty("SDK_SubVer", this.sdkSubVersion);
            queryJsonData.addProperty("ClientTime", currentTimeNumber);
            queryJsonData.addProperty("platform", this.platform);
            queryJsonData.addProperty("bundleID", Encryptor.EncryptStringForBundleID(this.sdkVersion, currentTimeNumberAsString, this.bundleId2));
            queryJsonData.addProperty("sdkToken", this.sdkToken);
            queryJsonData.addProperty("productID", purchaseReceiptDetail.sku);
            queryJsonData.addProperty("purchaseData", Encryptor.EncryptString(Encryptor.GetMd5Hash(keyValue), purchaseReceiptDetail.purchaseData));
            queryJsonData.addProperty("ItemID", purchaseReceiptDetail.itemID);
            queryJsonData.addProperty("RoleID", purchaseReceiptDetail.roleID);
            queryJsonData.addProperty("GameTransaction", purchaseReceiptDetail.gameTransaction);
            queryJsonData.addProperty("dzoOrderId", purchaseReceiptDetail.dzoOrderId);

            Gson gson = new Gson();
            String myReq = gson.toJson(queryJsonData);
            LogClass.d(TAG, ">>> VerifyIAPPay <<<\nURL: " + this.configUrl);
            Utilities.PostMethodRequest(currentActivity, this.configUrl, myReq, response -> {
                LoadingDialog.GetInstance().Hide();
                LogClass.d(TAG, ">>> VerifyIAPPay Response: " + response.toString());
                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                        purchaseReceiptDetail.sku,
                        purchaseReceiptDetail.itemID,
                        purchaseReceiptDetail.roleID,
                        purchaseReceiptDetail.gameTransaction,
                        purchaseReceiptDetail.purchaseData);

                // The response must be a JSON object with an integer "status". "msg" is read
                // inside try blocks, so a missing or non-string value falls back to "".
                JsonObject jsonObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                // Only Success and Success_Payment_OtherAccount are parsed further; any other
                // status is reported as a server error.
                int status = jsonObject.get("status").getAsInt();
                if (status == DzoIAPPurchaseCallback.Result.Status.Success.GetValue()) {
                    boolean error = false;
                    String myMsgData = "";
                    String money = "";
                    String currency = "";
                    try {
                        myMsgData = jsonObject.get("msg").getAsString();
                    } catch (Exception e) {
                    }
                    if (!Utilities.IsEmpty(myMsgData)) {
                        // String.split drops trailing empty fields, so "50000|GPA.1|gem_100|||"
                        // yields 3 elements and takes the short-format branch, not the six-field
                        // one.
                        String[] arrayData = myMsgData.split("\\|");
                        if (arrayData.length >= 3) {
                            // Six or more fields carry separate tracking money and currency in
                            // fields 4 and 5. These feed only the purchase event, while the result
                            // keeps fields 0 and 3.
                            if (arrayData.length >= 6) {
                                // Format: Money|TransactionID|SKU|Currency|TrackMoney|TrackCurrency
                                result.status = DzoIAPPurchaseCallback.Result.Status.Success;
                                result.msg = "[PURCHASE] Verify Success!";
                                result.money = arrayData[0];
                                result.transactionID = arrayData[1];
                                result.sku = arrayData[2];
                                // The order ID comes from the receipt sent in the request, not
                                // from the server message.
                                result.dzoOrderId = purchaseReceiptDetail.dzoOrderId;

                                // VND is the default currency whenever the server gives none or an
                                // empty one.
                                result.currency = "VND";
                                try {
                                    result.currency = arrayData[3];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse currency error: " + e);
                                    result.currency = "VND";
                                }
                                if (Utilities.IsEmpty(result.currency)) {
                                    result.currency = "VND";
                                }

                                try {
                                    money = arrayData[4];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse TrackMoney error: " + e);
                                }
                                try {
                                    currency = arrayData[5];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse TrackCurrency error: " + e);
                                }
                            } else if (arrayData.length >= 3) {
                                // Format: Money|TransactionID|SKU[|Currency]
                                result.status = DzoIAPPurchaseCallback.Result.Status.Success;
                                result.msg = "[PURCHASE] Verify Success!";
                                result.money = arrayData[0];
                                result.transactionID = arrayData[1];
                                result.sku = arrayData[2];
                                result.dzoOrderId = purchaseReceiptDetail.dzoOrderId;
                                result.currency = "VND";
                                // For "50000|GPA.1|gem_100" index 3 is out of range, so the catch
                                // keeps "VND" and the result reports money "50000" in VND. An
                                // empty fourth field is caught by the check below.
                                try {
                                    result.currency = arrayData[3];
                                } catch (Exception e) {
                                    LogClass.e(TAG, "VerifyIAPPay | IAP | Parse currency error: " + e);
                                    result.currency = "VND";
                                }
                                if (Utilities.IsEmpty(result.currency)) {
                                    result.currency = "VND";
                                }
                                // The short format has no tracking fields, so the purchase event
                                // reuses the result's money and currency.
                                money = result.money;
                                currency = result.currency;
                            } else {
                                LogClass.e(TAG, "[PURCHASE] Verify error Parse!");
                                result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                                result.msg = "[PURCHASE] Verify error Parse!";
                                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_Parse.GetValue();
                                error = true;
                            }
                            if (!error) {
                                LogClass.d(TAG, "[PURCHASE] Verify success!");
                                // The purchase event is sent only when both values are non-empty
                                // and money parses as a float. "12,5" fails to parse, is logged,
                                // and the verification result stays a success.
                                if (!Utilities.IsEmpty(money) && !Utilities.IsEmpty(currency)) {
                                    try {
                                        float pValue = Float.parseFloat(money);
                                        // money and currency are reassigned above, so they are
                                        // copied into effectively final locals that the Runnable
                                        // can capture.
                                        String pCurrency = currency;
                                        currentActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                trackEventGamePurchase("Google Store", purchaseReceiptDetail.sku, purchaseReceiptDetail.itemID, 1, pValue, pCurrency);
                                            }
                                        });
                                    } catch (Exception e) {
                                        LogClass.e(TAG, "VerifyIAPPay | IAP | String To Integer error: " + money + " " + currency);
                                    }
                                }
                                try {
                                    // The stored receipt is looked up by the server's transaction
                                    // ID first and, failing that, by the purchase token of the
                                    // receipt just verified. If neither matches, nothing is
                                    // confirmed.
                                    DzoPurchaseReceiptDetail mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceipt(result.transactionID);
                                    if (mPurchaseReceiptDetail == null) {
                                        mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceiptByTokenPurchase(purchaseReceiptDetail.tokenPurchase);
                                        if (mPurchaseReceiptDetail != null) {
                                            // A receipt not yet done is moved to
                                            // ConfirmPendingPurchase and SaveLogIAP is called
                                            // before the confirm starts, so the new state is in
                                            // place before any confirm callback runs.
                                            if (!mPurchaseReceiptDetail.isDone) {
                                                mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                                SaveLogIAP();
                                            }
                                            // When the IAP manager is installed the purchase is
                                            // confirmed now and the returned receipt, if non-null,
                                            // is verified again. Otherwise the work goes to the
                                            // confirm-pending thread.
                                            if (IAPManager.GetInstance().IsInstalled()) {
                                                IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                    @Override
                                                    public void callResult(DzoPurchaseReceiptDetail data) {
                                                        if (data != null) {
                                                            verifyPurchaseReceipt(DzoSDK.this, data);
                                                        }
                                                    }
                                                });
                                            } else {
                                                DzoSDK.this.startConfirmPendingThread();
                                            }
                                        }
                                    } else {
                                        // Same handling as the token lookup above, applied to the
                                        // receipt found by transaction ID.
                                        if (!mPurchaseReceiptDetail.isDone) {
                                            mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                            SaveLogIAP();
                                        }
                                        if (IAPManager.GetInstance().IsInstalled()) {
                                            IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                @Override
                                                public void callResult(DzoPurchaseReceiptDetail data) {
                                                    if (data != null) {
                                                        verifyPurchaseReceipt(DzoSDK.this, data);
                                                    }
                                                }
                                            });
                                        } else {
                                            DzoSDK.this.startConfirmPendingThread();
                                        }
                                    }
                                } catch (Exception e) {
                                    LogClass.e(TAG, "[Error] VerifyIAPPay | IAP | Set Confirm Pending Purchase:  --- " + e);
                                }
                            }
                        } else {
                            LogClass.e(TAG, "[PURCHASE] Verify error Parse!");
                            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                            result.msg = "[PURCHASE] Verify error Parse!";
                            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_Parse.GetValue();
                        }
                    } else {
                        LogClass.e(TAG, "[PURCHASE] VerifyIAPPay error: msgData is null");
                        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                        result.msg = "[PURCHASE] VerifyIAPPay error: msgData is null";
                        result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_0_Error_MsgIsNull.GetValue();
                    }
                } else if (status == DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount.GetValue()) {
                    String myMsgData = "";
                    try {
                        myMsgData = jsonObject.get("msg").getAsString();
                    } catch (Exception e) {
                    }
                    if (!Utilities.IsEmpty(myMsgData)) {
                        String[] arrayData = myMsgData.split("\\|");
                        // Other-account messages need at least four fields: money, transaction ID,
                        // SKU and last hash ID. No currency is read, dzoOrderId is not set, and no
                        // purchase event is tracked on this path.
                        if (arrayData.length >= 4) {
                            result.status = DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount;
                            result.money = arrayData[0];
                            result.transactionID = arrayData[1];
                            result.sku = arrayData[2];
                            result.lastHashID = arrayData[3];
                            // An empty last hash ID is accepted; it is only logged when present.
                            if (!Utilities.IsEmpty(result.lastHashID)) {
                                LogClass.e(TAG, "[PURCHASE] Successfully paid the previous transaction to ID: " + result.lastHashID);
                            }

                            LogClass.d(TAG, "[PURCHASE] Verify for Other Account success!");
                            result.msg = "[PURCHASE] Verify for Other Account success!";
                            try {
                                DzoPurchaseReceiptDetail mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceipt(result.transactionID);
                                if (mPurchaseReceiptDetail == null) {
                                    mPurchaseReceiptDetail = DzoSDK.this.purchaseReceiptData.GetPurchaseReceiptByTokenPurchase(purchaseReceiptDetail.tokenPurchase);
                                    if (mPurchaseReceiptDetail != null) {
                                        if (!mPurchaseReceiptDetail.isDone) {
                                            mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                            SaveLogIAP();
                                        }
                                        if (IAPManager.GetInstance().IsInstalled()) {
                                            IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                                @Override
                                                public void callResult(DzoPurchaseReceiptDetail data) {
                                                    if (data != null) {
                                                        verifyPurchaseReceipt(DzoSDK.this, data);
                                                    }
                                                }
                                            });
                                        } else {
                                            DzoSDK.this.startConfirmPendingThread();
                                        }
                                    }
                                } else {
                                    if (!mPurchaseReceiptDetail.isDone) {
                                        mPurchaseReceiptDetail.myState = DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase;
                                        SaveLogIAP();
                                    }
                                    if (IAPManager.GetInstance().IsInstalled()) {
                                        IAPManager.GetInstance().ConfirmPendingPurchase(mPurchaseReceiptDetail, new MyCallback<DzoPurchaseReceiptDetail>() {
                                            @Override
                                            public void callResult(DzoPurchaseReceiptDetail data) {
                                                if (data != null) {
                                                    verifyPurchaseReceipt(DzoSDK.this, data);
                                                }
                                            }
                                        });
                                    } else {
                                        DzoSDK.this.startConfirmPendingThread();
                                    }
                                }
                            } catch (Exception e) {
                                LogClass.e(TAG, "[Error] VerifyIAPPay | IAP | Set Confirm Pending Purchase: " + e);
                            }
                        } else {
                            LogClass.e(TAG, "[PURCHASE] VerifyIAPPay for Other Account error Parse");
                            result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                            result.msg = "[PURCHASE] VerifyIAPPay for Other Account error Parse";
                            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_200_Error_Parse.GetValue();
                        }
                    } else {
                        LogClass.e(TAG, "[PURCHASE] VerifyIAPPay for Other Account error: msgData is null");
                        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                        result.msg = "[PURCHASE] VerifyIAPPay for Other Account error: msgData is null";
                        result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Status_200_Error_MsgIsNull.GetValue();
                    }
                } else {
                    LogClass.e(TAG, "[PURCHASE] VerifyIAPPay error!");
                    result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                    result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_Error_Others.GetValue();
                    // A non-empty server message is shown with a "[S] " prefix. Otherwise the
                    // localized text carries the result status, error code and raw server status
                    // in brackets.
                    try {
                        String message = jsonObject.get("msg").getAsString();
                        if (Utilities.IsEmpty(message))
                            message = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "] [" + status + "]";
                        else
                            message = "[S] " + message;
                        result.msg = message;
                    } catch (Exception e) {
                        result.msg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.status.GetValue() + "] [" + result.errorCode + "] [" + status + "]";
                    }
                }
                // The toast reflects the final status: a localized text on success, a fixed text
                // for the other-account case, and the result message for errors.
                if (result.status == DzoIAPPurchaseCallback.Result.Status.Success) {
                    Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Successful), Toast.LENGTH_SHORT).show();
                } else if (result.status == DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount) {
                    Toast.makeText(currentActivity, "Verify Success Payment Other Account", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(currentActivity, result.msg, Toast.LENGTH_SHORT).show();
                }
                if (callback != null)
                    callback.callbackOnResult(result);

            }, error -> {
                // The error object may be null, so the message is built without it in that case.
                LoadingDialog.GetInstance().Hide();
                String errorMessage;
                if (error != null)
                    errorMessage = "[PURCHASE] VerifyIAPPay Network Error: " + error.toString();
                else
                    errorMessage = "[PURCHASE] VerifyIAPPay Network Error!";
                LogClass.e(TAG, errorMessage);
                DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
                result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
                result.msg = errorMessage;
                // Network failures also carry paymentResendData, letting the caller retry the same
                // purchase.
                result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_NetworkError.GetValue();
                result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                        purchaseReceiptDetail.sku,
                        purchaseReceiptDetail.itemID,
                        purchaseReceiptDetail.roleID,
                        purchaseReceiptDetail.gameTransaction,
                        purchaseReceiptDetail.purchaseData);
                Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
                if (callback != null)
                    callback.callbackOnResult(result);
            });
            return;
        }
        // Reached only when configUrl is empty or the app lacks the in-app payment permission.
        DzoIAPPurchaseCallback.Result result = new DzoIAPPurchaseCallback.Result();
        result.status = DzoIAPPurchaseCallback.Result.Status.ErrorProcessToServer;
        result.paymentResendData = new IAPPaymentResend(purchaseReceiptDetail.dzoOrderId,
                purchaseReceiptDetail.sku,
                purchaseReceiptDetail.itemID,
                purchaseReceiptDetail.roleID,
                purchaseReceiptDetail.gameTransaction,
                purchaseReceiptDetail.purchaseData);
        if (Utilities.IsEmpty(this.configUrl)) {
            LogClass.e(TAG, ">>> VerifyIAPPay Error: URL_VERIFY_INAPP_PAY = NULL!");
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_Url_Verify_Null.GetValue();
            result.msg = "VerifyIAPPay Error: URL_VERIFY_INAPP_PAY = NULL!";
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Verify_Error) + " [" + result.errorCode + "]", Toast.LENGTH_SHORT).show();
        } else {
            LogClass.e(TAG, ">>> VerifyIAPPay Fail: You have no Permission");
            result.errorCode = DzoGlobalEnum.IAP_Purchase_ErrorCode_Type.SDK_Verify_CheckLogic_App_Has_No_Permission.GetValue();
            result.msg = "VerifyIAPPay Fail: You have no Permission";
            Toast.makeText(currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_AppHaveNoPermission) + " [app_inapp_payment]", Toast.LENGTH_SHORT).show();
        }
        if (callback != null)
            callback.callbackOnResult(result);
    }
    //</editor-fold>

    //<editor-fold desc="# Static Accessors">
    public static DzoTag18PlusCallback getTag18PlusCallback() {
        // Returns the shared static callback. It may be null if none was registered.
        return tag18PlusCallback;
    }

    public static DzoIconHomeCallback getIconHomeCallback() {
        return iconHomeCallback;
    }

    public static DzoBroadcastCallback getBroadcastCallback() {
        return broadcastCallback;
    }

    /**
     * Each setter returns the value it assigned, so it can be used inline, e.g. if
     * (setConnected(sdk, true)) both sets and tests the flag.
     */
    public static boolean setLoginDone(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isLoginDone = bnew;
        return bnew;
    }

    public static boolean setLoginShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isLoginShown = bnew;
        return bnew;
    }

    public static boolean setPushEnabled(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isPushEnabled = bnew;
        return bnew;
    }

    public static boolean setBannerLoaded(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isBannerLoaded = bnew;
        return bnew;
    }

    public static boolean setConnected(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.connected = bnew;
        return bnew;
    }

    public static boolean setInstallTracked(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isInstallTracked = bnew;
        return bnew;
    }

    public static boolean setEnded(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isEnded = bnew;
        return bnew;
    }

    public static boolean setBannersSaved(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.bannersSaved = bnew;
        return bnew;
    }

    public static boolean setIconHomeShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isIconHomeShown = bnew;
        return bnew;
    }

    public static boolean setTag18PlusShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isTag18PlusShown = bnew;
        return bnew;
    }

    public static boolean setBroadcastShown(DzoSDK dzoSDK, boolean bnew) {
        dzoSDK.isBroadcastShown = bnew;
        return bnew;
    }
    //</editor-fold>
}
