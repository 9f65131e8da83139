/*
 * Turns the store outcome of a multi-purchase into a DzoMultiPurchaseCallback result for the game.
 * StorePurchaseStart passes itself as parent when it starts the store purchase. Each branch here
 * therefore reads the item, role and game transaction back from that parent, and takes the order
 * ID, SKU, money and hashes from the store result. Each outcome is logged and then, when the
 * parent holds a callback, forwarded with its type marked as an in-app purchase. With a null
 * callback the outcome is only logged.
 */
package vn.talvifen.library;

import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

// Calling in : MultiPurchase
class StorePurchaseResult implements DzoIAPPurchaseCallback {
    /**
     * The request that started this purchase; its fields fill the parts of every forwarded result
     * that the store result does not carry.
     */
    public final StorePurchaseStart parent;
    public StorePurchaseResult(StorePurchaseStart _prt) {parent = _prt;}
    @Override
    public void callbackOnResult(DzoIAPPurchaseCallback.Result result) {
        // Status mapping: Success goes to Success, Success_Payment_OtherAccount to
        // IAP_Success_Payment_OtherAccount, CheckLogicError to CheckLogicError,
        // ErrorProcessToStore to ProcessToServerError and User_Canceled to IAP_User_Canceled; any
        // other status falls to the last branch, which also reports CheckLogicError.
        if (result.status == DzoIAPPurchaseCallback.Result.Status.Success) {
            LogClass.d(DzoSDK.TAG, "MultiPurchase | In-App Purchase Success --- " +
                    "money: " + result.money +
                    " | transactionID: " + result.transactionID +
                    " | dzoOrderId: " + result.dzoOrderId +
                    " | sku: " + result.sku +
                    " | lastHashID: " + result.lastHashID);

            // This branch copies no error code, unlike the others, so the forwarded errorCode
            // keeps the Result's default.
            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.Success;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                mpResult.dzoOrderId = result.dzoOrderId;
                mpResult.transactionID = result.transactionID;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.money = result.money;
                mpResult.lastHashID = result.lastHashID;
                mpResult.msg = "MultiPurchase | IAP | Purchase Successful";
                parent.callback.callbackOnResult(mpResult);
            }
        }
        else if(result.status == DzoIAPPurchaseCallback.Result.Status.Success_Payment_OtherAccount) {
            LogClass.d(DzoSDK.TAG, "MultiPurchase | In-App Purchase Success_Payment_OtherAccount --- " +
                    "money: " + result.money +
                    " | transactionID: " + result.transactionID +
                    " | dzoOrderId: " + result.dzoOrderId +
                    " | sku: " + result.sku +
                    " | lastHashID: " + result.lastHashID);

            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                // Same fields as a success plus the store's error code, under a status of its own
                // so the game can tell this case from a plain success.
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.IAP_Success_Payment_OtherAccount;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                mpResult.dzoOrderId = result.dzoOrderId;
                mpResult.transactionID = result.transactionID;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.money = result.money;
                mpResult.lastHashID = result.lastHashID;
                mpResult.errorCode = result.errorCode;
                mpResult.msg = "MultiPurchase | IAP | Purchase status: Success_Payment_OtherAccount";
                parent.callback.callbackOnResult(mpResult);
            }
        }
        else if(result.status == DzoIAPPurchaseCallback.Result.Status.CheckLogicError) {
            LogClass.d(DzoSDK.TAG, "MultiPurchase | In-App Purchase | Call method error: " +
                    "--- errorCode: " + result.errorCode);

            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                mpResult.dzoOrderId = result.dzoOrderId;
                mpResult.transactionID = result.transactionID;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.money = result.money;
                mpResult.lastHashID = result.lastHashID;
                mpResult.errorCode = result.errorCode;
                mpResult.msg = "MultiPurchase | IAP | Call method error";
                parent.callback.callbackOnResult(mpResult);
            }
        }
        else if(result.status == DzoIAPPurchaseCallback.Result.Status.ErrorProcessToStore) {
            LogClass.d(DzoSDK.TAG, "MultiPurchase | In-App Purchase | Process to Store error: " +
                    "--- errorCode: " + result.errorCode);

            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                // The store-side failure reaches the game under the ProcessToServerError status,
                // so a caller switching on the status must match that name.
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.ProcessToServerError;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                mpResult.dzoOrderId = result.dzoOrderId;
                mpResult.transactionID = result.transactionID;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.money = result.money;
                mpResult.lastHashID = result.lastHashID;
                mpResult.errorCode = result.errorCode;
                mpResult.msg = "MultiPurchase | In-App Purchase | Process to Store Error";
                parent.callback.callbackOnResult(mpResult);
            }
        }
        else if(result.status == DzoIAPPurchaseCallback.Result.Status.User_Canceled) {
            LogClass.d(DzoSDK.TAG, "MultiPurchase | In-App Purchase | User Canceled!");

            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.IAP_User_Canceled;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                // On cancel the order ID comes from the parent's check response rather than the
                // store result; transactionID, money, lastHashID and errorCode are not set, so
                // they keep the Result's defaults.
                mpResult.dzoOrderId = parent.response.dzoOrderId ;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.msg = "MultiPurchase | In-App Purchase | User Canceled!";
                parent.callback.callbackOnResult(mpResult);
            }
        }
        else {
            // purchase went through but server verification failed; the resend data is logged
            LogClass.e(DzoSDK.TAG, "MultiPurchase | In-App Purchase | Purchase Success but verify to server error. You must save this receiptData and re-send to server.\n" +
                    "sku: " +  result.paymentResendData.sku +
                    " | itemID: " +  result.paymentResendData.itemID +
                    " | roleID: " + result.paymentResendData.roleID +
                    " | gameTransaction: " + result.paymentResendData.gameTransaction +
                    " | errorCode" + result.errorCode +
                    " | jsonStringPayment: " + result.paymentResendData.jsonStringPayment);

            // The game sees the same CheckLogicError status as for a call-method error; only the
            // message and the error code set here tell the two apart, and the resend data logged
            // above is not passed on.
            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result mpResult = new DzoMultiPurchaseCallback.Result();
                mpResult.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                mpResult.typeMultiPurchase = DzoGlobalEnum.TypeMultiPurchase.INAPP_PURCHASE;
                mpResult.dzoOrderId = result.dzoOrderId;
                mpResult.transactionID = result.transactionID;
                mpResult.sku = result.sku;
                mpResult.itemID = parent.itemId;
                mpResult.roleID = parent.roleId;
                mpResult.gameTransaction = parent.gameTransaction;
                mpResult.money = result.money;
                mpResult.lastHashID = result.lastHashID;
                mpResult.errorCode = result.errorCode;
                mpResult.msg = "MultiPurchase | In-App Purchase | Purchase Success but verify to server error";
                parent.callback.callbackOnResult(mpResult);
            }
        }
    }
}
