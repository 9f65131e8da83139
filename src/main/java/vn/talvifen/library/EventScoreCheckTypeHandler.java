/*
 * Runs on the UI thread once EventScoreCheckTypeCallback posts it, parsing the check response JSON
 * into DzoCheckMultiPuchase_Response. On status 0 with a matching type, it calls
 * DzoSDK.callRequestEventScore with the response's order id and the parent's stored ids and
 * callback. On any other outcome it shows a toast and writes a log entry. The parent's fields are
 * read only at this point, so they must still hold the original request's values.
 */
package vn.talvifen.library;

import android.widget.Toast;

import com.google.gson.Gson;

import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.DzoSDK.DzoCheckMultiPuchase_Response;

/**
 * Score-purchase handler for the check response. Failures are only toasted and logged, so the
 * event-score callback is reached only through requestViEventScore.
 */
class EventScoreCheckTypeHandler implements Runnable {
    /**
     * Only toString of this object is read; a null here throws and is reported by the catch with "
     * - 2".
     */
    public final Object responseObj;
    public final EventScoreCheckTypeCallback parent;

    public EventScoreCheckTypeHandler(EventScoreCheckTypeCallback parent, Object obj) {
        this.parent = parent;
        this.responseObj = obj;
    }

    @Override
    public void run() {
        String multiPurchaseTypeValueReturn;
        try {
            if (!Utilities.IsEmpty(this.responseObj.toString())) {
                DzoCheckMultiPuchase_Response response = new Gson().fromJson(this.responseObj.toString(), DzoCheckMultiPuchase_Response.class);
                // Only status 0 with type SCORE_PURCHASE continues. Every other outcome stops
                // here.
                if (response.status == 0) {
                    // The expected value is cast to byte before comparing, e.g. an enum value of
                    // 130 would be compared as -126.
                    if (response.purchaseType == ((byte) TypeMultiPurchase.SCORE_PURCHASE.GetValue())) {
                        // The early return keeps the failure toasts below from also showing after
                        // the handoff.
                        DzoSDK.callRequestEventScore(this.parent.sdk, response.dzoOrderId, this.parent.appId, this.parent.userId, this.parent.serverId, this.parent.roleId, this.parent.callback);
                        return;
                    }
                    // The mismatch toast shows the received type and the expected enum value side
                    // by side.
                    multiPurchaseTypeValueReturn = "[PurchaseTypeDoesNotMatch: " + response.purchaseType + " => " + TypeMultiPurchase.SCORE_PURCHASE.GetValue() + " => ]";
                    Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                    LogClass.e( DzoSDK.TAG, "MultiPurchase_v2 | CheckType | Set Data Error: PurchaseType Does Not Match. Must be SCORE_PURCHASE");
                    return;
                }
                // A non-zero status shows the server's msg unchanged after "[S]", without the
                // localized prefix used on the other paths.
                multiPurchaseTypeValueReturn = response.msg;
                Toast.makeText(DzoSDK.currentActivity, "[S] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
                LogClass.e( DzoSDK.TAG, "MultiPurchase_v2 | Handle Error: purchaseType is invalid | " + response.status + " - " + response.msg);
                return;
            }
            // Empty response, marked by suffix " - 1". The exception path uses " - 2".
            multiPurchaseTypeValueReturn = "[" + (byte) TypeMultiPurchase.SCORE_PURCHASE.GetValue() + " - 1]";
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] " + multiPurchaseTypeValueReturn, Toast.LENGTH_SHORT).show();
            LogClass.e( DzoSDK.TAG, "MultiPurchase_v2 | CheckType | Set Data Error: response is null");
        } catch (Exception e) {
            // The exception text goes only to the log; the user sees the localized message with
            // suffix " - 2".
            multiPurchaseTypeValueReturn = "MultiPurchase_v2 | CheckType | Set Data Error: " + e.toString();
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.SCORE_PURCHASE.GetValue() + " - 2]", Toast.LENGTH_SHORT).show();
            LogClass.e( DzoSDK.TAG, multiPurchaseTypeValueReturn);
        }
    }
}
