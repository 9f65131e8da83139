/*
 * Runs on the UI thread after DzoViPayCheckTypeCallback posts it. It parses the check response
 * JSON into DzoCheckMultiPuchase_Response and ends in one of four ways: a handoff to
 * DzoSDK.callRequestViPay, or one of three toast-and-log paths. Only the handoff passes on the
 * stored app, user, server and role ids and the caller's pay callback.
 */
package vn.talvifen.library;

import android.widget.Toast;

import com.google.gson.Gson;

import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.DzoSDK.DzoCheckMultiPuchase_Response;

/**
 * Vi-payment handler. Status 0 with type DZOVI_PURCHASE goes on to requestViPayment. Other
 * outcomes are toasted and logged without calling the pay callback.
 */
class DzoViPayCheckTypeHandler implements Runnable {
    /**
     * Only the string form of this object is read, so any object whose toString gives the JSON
     * works.
     */
    public final Object responseObj;
    public final DzoViPayCheckTypeCallback parent;

    public DzoViPayCheckTypeHandler(DzoViPayCheckTypeCallback parent, Object obj) {
        this.parent = parent;
        this.responseObj = obj;
    }

    @Override
    public void run() {
        String multiPurchaseTypeValueReturn;
        try {
            // A null response throws on toString and is caught below. An empty one is reported
            // with suffix " - 1".
            if (!Utilities.IsEmpty(this.responseObj.toString())) {
                DzoCheckMultiPuchase_Response response = new Gson().fromJson(this.responseObj.toString(), DzoCheckMultiPuchase_Response.class);
                if (response.status == 0) {
                    // The expected value is taken straight from GetValue with no byte cast, unlike
                    // the score and in-app handlers.
                    if (response.purchaseType == TypeMultiPurchase.DZOVI_PURCHASE.GetValue()) {
                        // The order id comes from the server response, not from the caller, and
                        // the return keeps the failure toasts below from also showing.
                        DzoSDK.callRequestViPay(this.parent.sdk, response.dzoOrderId, this.parent.appId, this.parent.userId, this.parent.serverId, this.parent.roleId, this.parent.callback);
                        return;
                    }
                    multiPurchaseTypeValueReturn = "[PurchaseTypeDoesNotMatch: " + response.purchaseType + " => " + TypeMultiPurchase.DZOVI_PURCHASE.GetValue() + " => ]";
                    Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                    LogClass.e( DzoSDK.TAG, "MultiPurchase_v2 | CheckType | Set Data Error: PurchaseType Does Not Match. Must be DZOVI_PURCHASE");
                    return;
                }
                // A non-zero status shows the server's own msg after "[S]" with no localized text,
                // and the log records both status and msg.
                multiPurchaseTypeValueReturn = response.msg;
                Toast.makeText(DzoSDK.currentActivity, "[S] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                LogClass.e(DzoSDK.TAG, "MultiPurchase_v2 | Handle Error: purchaseType is invalid | " + response.status + " - " + response.msg);
                return;
            }
            // The byte cast prints the type value as a signed byte, e.g. a value of 200 would show
            // as -56 in the suffix.
            multiPurchaseTypeValueReturn = "[" + (byte) TypeMultiPurchase.DZOVI_PURCHASE.GetValue() + " - 1]";
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, "MultiPurchase_v2 | CheckType | Set Data Error: response is null");
        } catch (Exception e) {
            // Malformed JSON that Gson rejects also lands here; the exception text goes to the
            // log, and the user sees only the localized message with " - 2".
            multiPurchaseTypeValueReturn = "MultiPurchase_v2 | CheckType | Set Data Error: " + e.toString();
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.DZOVI_PURCHASE.GetValue() + " - 2]", Toast.LENGTH_SHORT).show();
            LogClass.e(DzoSDK.TAG, multiPurchaseTypeValueReturn);
        }
    }
}
