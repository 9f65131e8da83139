/*
 * Parses the JSON returned by a multi-purchase type check and decides whether an in-app purchase
 * may go ahead. When the status is 0 and the type matches INAPP_PURCHASE, it passes the order id,
 * the ids stored on the parent callback and Utilities.dataCheckPurchase on to IAPManager. Any
 * other outcome shows a toast and, if the parent holds a callback, sends it a Result with status
 * CheckLogicError. The failure cases are a type mismatch, a non-zero status, an empty response and
 * an exception.
 */
package vn.talvifen.library;

import android.widget.Toast;

import com.google.gson.Gson;

import vn.talvifen.library.DzoGlobalEnum.IAP_Purchase_ErrorCode_Type;
import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.DzoSDK.DzoCheckMultiPuchase_Response;
import vn.talvifen.library.IAP.IAPManager;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback.Result;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback.Result.Status;

class MultiPurchaseV2CheckTypeHandler implements Runnable {
    public final Object responseObj;
    public final MultiPurchaseV2CheckTypeCallback parent;

    public MultiPurchaseV2CheckTypeHandler(MultiPurchaseV2CheckTypeCallback parent, Object obj) {
        this.parent = parent;
        this.responseObj = obj;
    }

    @Override
    public void run() {
        String multiPurchaseTypeValueReturn;
        try {
            // A null responseObj makes toString throw, which lands in the catch with toast
            // sub-code 2 rather than the empty-response path.
            if (!Utilities.IsEmpty(this.responseObj.toString())) {
                DzoCheckMultiPuchase_Response response = new Gson().fromJson(this.responseObj.toString(), DzoCheckMultiPuchase_Response.class);
                // Status 0 is the only value that proceeds; any other status falls through to the
                // server-message branch below.
                if (response.status == 0) {
                    // The enum value is narrowed to byte before the comparison.
                    if (response.purchaseType == ((byte) TypeMultiPurchase.INAPP_PURCHASE.GetValue())) {
                        // Returning here skips every toast; later progress and errors are reported
                        // by IAPManager through the same callback.
                        IAPManager.GetInstance().Purchase_BaseOnMultiPurchase(response.dzoOrderId, this.parent.appId, this.parent.userId, this.parent.serverId, this.parent.roleId, Utilities.dataCheckPurchase, this.parent.callback);
                        return;
                    }
                    // The text holds the received type followed by the expected INAPP value, for
                    // example "[PurchaseTypeDoesNotMatch: 5 => " plus that value plus " => ]".
                    multiPurchaseTypeValueReturn = "[PurchaseTypeDoesNotMatch: " + response.purchaseType + " => " + TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " => ]";
                    Result result = new Result();
                    result.status = Status.CheckLogicError;
                    result.errorCode = IAP_Purchase_ErrorCode_Type.IAP_CheckLogic_PurchaseTypeDoesNotMatch.GetValue();
                    result.msg = "MultiPurchase_v2 | CheckType | Set Data Error: PurchaseType Does Not Match. Must be INAPP_PURCHASE";
                    // The toast is shown even when no callback is set; the callback only adds the
                    // structured Result.
                    Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                    if (this.parent.callback != null) {
                        this.parent.callback.callbackOnResult(result);
                        return;
                    }
                    return;
                }
                // With a non-zero status, the server's own msg is shown with an "[S]" prefix
                // instead of the localized failure text.
                multiPurchaseTypeValueReturn = response.msg;
                Toast.makeText(DzoSDK.currentActivity, "[S] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                if (this.parent.callback != null) {
                    final Result result2 = new Result();
                    result2.status = Status.CheckLogicError;
                    result2.errorCode = IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                    // Only this error Result carries the response's order id, so the caller can
                    // relate the failure to its order.
                    result2.dzoOrderId = response.dzoOrderId;
                    result2.msg = "MultiPurchase_v2 | Handle Error: purchaseType is invalid | " + response.status + " - " + response.msg;
                    this.parent.callback.callbackOnResult(result2);
                    return;
                }
                return;
            }
            // An empty response yields sub-code 1, an exception sub-code 2, and a failure to post
            // the handler in the sibling callbacks sub-code 3.
            multiPurchaseTypeValueReturn = "[" + (byte) TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " - 1]";
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
            if (this.parent.callback != null) {
                Result result3 = new Result();
                result3.status = Status.CheckLogicError;
                result3.errorCode = IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                result3.msg = "MultiPurchase_v2 | CheckType | Set Data Error: response is null";
                if (this.parent.callback != null) {
                    this.parent.callback.callbackOnResult(result3);
                }
            }
        } catch (Exception e) {
            multiPurchaseTypeValueReturn = "MultiPurchase_v2 | CheckType | Set Data Error: " + e.toString();
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " - 2]", Toast.LENGTH_SHORT).show();
            if (this.parent.callback != null) {
                Result result4 = new Result();
                result4.status = Status.CheckLogicError;
                result4.errorCode = IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                result4.msg = multiPurchaseTypeValueReturn;
                if (this.parent.callback != null) {
                    this.parent.callback.callbackOnResult(result4);
                }
            }
        }
    }
}
