/*
 * Parses the check payload on the UI thread and passes the whole parsed response, whatever its
 * status or type, to DzoSDK.callRequestMultiPurchase together with the request details. An empty
 * payload and any exception each end with a localized toast and, for a non-null callback, a
 * CheckLogicError result. Codes 1 and 2 tell these two cases apart and match the "[1]" and "[2]"
 * tags in the toast.
 */
package vn.talvifen.library;

import android.widget.Toast;

import com.google.gson.Gson;

import vn.talvifen.library.callback.DzoMultiPurchaseCallback;

// Calling in : MultiPurchase
class MultiPurchaseCheckTypeHandler implements Runnable  {
    public final MultiPurchaseCheckTypeCallback parent;
    public final Object payload;
    public MultiPurchaseCheckTypeHandler(MultiPurchaseCheckTypeCallback _prt, Object _payload) {parent = _prt; payload = _payload;}
    @Override
    public void run() {
        try {
            // A null payload throws on toString and reaches the catch, so it reports code 2 rather
            // than 1.
            if(!Utilities.IsEmpty(payload.toString())) {
                Gson gson = new Gson();
                // Status and purchase type are not checked here before the call, unlike in the V2
                // and score handlers.
                DzoSDK.DzoCheckMultiPuchase_Response response = gson.fromJson(payload.toString(), DzoSDK.DzoCheckMultiPuchase_Response.class);

                // call to Purchase
                DzoSDK.callRequestMultiPurchase(parent.sdk, parent.sku, parent.itemId, parent.roleId, parent.gameTransaction, response, parent.callback);


            }
            else
            {
                String msg = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [1]";
                Toast.makeText(DzoSDK.currentActivity, msg, Toast.LENGTH_SHORT).show();

                if(parent.callback != null) {
                    DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                    result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                    result.errorCode = 1;
                    result.msg = "MultiPurchase | CheckType | Set Data Error: response is null";
                    parent.callback.callbackOnResult(result);
                }
            }
        }catch (Exception ex) {

            // notify to user
            String msg = "MultiPurchase | CheckType | Set Data Error: " + ex.toString();

            // The exception detail goes only into the callback's msg; the toast shows just the
            // generic text and "[2]".
            String msgUI = LocalizeUtil.GetStringLocalize(LocalizeStringKeyEnum.Message_Purchase_Failed) + " [-1] [2]";
            Toast.makeText(DzoSDK.currentActivity, msgUI, Toast.LENGTH_SHORT).show();

            if(parent.callback != null) {
                DzoMultiPurchaseCallback.Result result = new DzoMultiPurchaseCallback.Result();
                result.status = DzoMultiPurchaseCallback.Result.Status.CheckLogicError;
                result.errorCode = 2;
                result.msg = msg;
                parent.callback.callbackOnResult(result);
            }
        }
    }
}
