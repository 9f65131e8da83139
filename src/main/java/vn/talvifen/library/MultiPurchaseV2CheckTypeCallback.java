/*
 * Stores the app, user, server and role ids with the caller's in-app purchase callback. On a check
 * result, it posts MultiPurchaseV2CheckTypeHandler to the UI thread, which either hands these
 * values to IAPManager or reports a failure. The handler reads the fields after callResult
 * returns, so they are final and set once in the constructor.
 */
package vn.talvifen.library;

import android.widget.Toast;

import vn.talvifen.library.DzoGlobalEnum.IAP_Purchase_ErrorCode_Type;
import vn.talvifen.library.DzoGlobalEnum.TypeMultiPurchase;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback.Result;
import vn.talvifen.library.IAP.calbback.DzoIAPPurchaseCallback.Result.Status;

/**
 * Callback for the in-app multi-purchase check. It keeps the purchase identifiers for the handoff
 * to IAPManager.
 */
class MultiPurchaseV2CheckTypeCallback extends MyCallback {
    public final String appId;
    public final String userId;
    public final String serverId;
    public final String roleId;
    /**
     * May be null; every use is guarded, so with a null callback failures reach the user only as
     * toasts.
     */
    public final DzoIAPPurchaseCallback callback;
    public final DzoSDK sdk;

    public MultiPurchaseV2CheckTypeCallback(DzoSDK sdk, String appId, String userId, String serverId, String roleId, DzoIAPPurchaseCallback dzoIAPPurchaseCallback) {
        this.sdk = sdk;
        this.appId = appId;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.callback = dzoIAPPurchaseCallback;
    }

    @Override
    public void callResult(Object obj) {
        // Handling moves to the UI thread, where the toasts and the purchase run. If posting
        // throws, the failure is reported here with suffix " - 3".
        try {
            DzoSDK.currentActivity.runOnUiThread(new MultiPurchaseV2CheckTypeHandler(this, obj));
        } catch (Exception e) {
            String error = "MultiPurchase_v2 | CheckType | Set Data Error: " + e.toString();
            // The byte cast prints the INAPP_PURCHASE value as a signed byte inside the " - 3"
            // tag.
            Toast.makeText(DzoSDK.currentActivity, LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [" + (byte) TypeMultiPurchase.INAPP_PURCHASE.GetValue() + " - 3]", Toast.LENGTH_SHORT).show();
            if (this.callback != null) {
                final Result result = new Result();
                result.status = Status.CheckLogicError;
                // Posting failures carry the generic Unknown code, with the exception text in msg.
                result.errorCode = IAP_Purchase_ErrorCode_Type.Unknown.GetValue();
                result.msg = error;
                if (this.callback != null) {
                    this.callback.callbackOnResult(result);
                }
            }
        }
    }
}
